package com.example.spc.earnmoneyusingvideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import stubserver.StubVideoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start command and the tests share: the stub video API server pointed at by the app's
 * fixed hosts, waiting on the app's background work, and screenshots.
 */
public class AppRun {

    /** The stub server for the length of one test. */
    public static class ServerRule extends ExternalResource {
        private StubVideoServer server;

        @Override
        protected void before() throws Exception {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public StubVideoServer get() {
            return server;
        }
    }

    public static StubVideoServer startServer() throws Exception {
        StubVideoServer server = new StubVideoServer();
        server.start();
        server.useAsProxy();
        return server;
    }

    /**
     * Runs the main thread's queue until the condition holds (network and disk work happen on other
     * threads), for 20 s at the most.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            // A frame's worth of the app's clock, so that layout and drawing run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    public static File screenshot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream output = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        output.close();
        return file;
    }
}
