package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The video browser: it holds VideoFragmnets, which opens on the Download tab when the launching
 * intent's "is_download_fragment" is true.
 */
public class VideoStatus extends AppCompatActivity {

    public static VideoStatus videos;
    public static boolean is_download_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = this;
        is_download_fragment = getIntent().getBooleanExtra("is_download_fragment", false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VideoFragmnets())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (videos == this) {
            videos = null;
        }
        super.onDestroy();
    }
}
