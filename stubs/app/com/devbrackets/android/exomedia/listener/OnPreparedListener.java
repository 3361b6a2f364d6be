package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia's listener of the same name (not served for the support library). */
public interface OnPreparedListener {
    void onPrepared();
}
