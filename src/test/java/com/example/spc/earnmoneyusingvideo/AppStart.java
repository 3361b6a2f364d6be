package com.example.spc.earnmoneyusingvideo;

import android.widget.ImageView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubVideoServer;

/**
 * The start command (see README): the stub video API server, then the app from its launcher
 * activity through its Application class and manifest, with Robolectric as the Android host. It
 * leaves a screenshot of the home screen in target/screenshots/home.png. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubVideoServer server = AppRun.startServer();
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The paid users' pictures load in the background.
            AppRun.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((ImageView) activity.findViewById(R.id.thumbnail)).getDrawable() != null;
                }
            });
            System.out.println("Home screen: " + AppRun.screenshot(activity, "home").getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
