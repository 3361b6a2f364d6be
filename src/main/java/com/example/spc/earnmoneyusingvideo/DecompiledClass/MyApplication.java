/*
 * Keeps static references to the application instance and its Context, installs MultiDex and
 * starts StartAppSDK with an app id read from string resources; getInstance and getContext return
 * null until onCreate has run.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.example.spc.earnmoneyusingvideo.R;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MyApplication extends Application {

    public static final String ANDROID_CHANNEL_ID = "video.get.offer.song.ANDROID";
    private String TAG = getClass().getSimpleName();
    Toast toast;
    private static MyApplication mInstance;
    private static Context context;



    public static synchronized MyApplication getInstance() {

        return mInstance;
    }


    public void onCreate() {
        super.onCreate();
        if (context == null) {
            context = this;
        }
        mInstance = this;

        MultiDex.install(this);
        /**
         *  StartApp AppID
         */
        StartAppSDK.init(this, context.getResources().getString(R.string.StartApp), false);


    }

    public static Context getContext() {
        return context;
    }


}
