/*
 * Reports whether the device has a connected network right now, by asking the system connectivity
 * service through the application-wide context.
 */
package com.example.spc.earnmoneyusingvideo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.spc.earnmoneyusingvideo.DecompiledClass.MyApplication;

public class ConnectivityReceiver {

    /**
     * Whether the device has a connected network now.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
