package com.devbrackets.android.exomedia.core.video.scale;

/** Stand-in for ExoMedia's ScaleType (not served for the support library): the value the app uses. */
public enum ScaleType {
    FIT_CENTER
}
