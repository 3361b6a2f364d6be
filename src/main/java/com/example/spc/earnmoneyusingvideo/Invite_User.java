/*
 * Each tap of the button builds a plain-text send intent and always passes it through a chooser.
 */
package com.example.spc.earnmoneyusingvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shares an invite with the app's store link through the system share sheet.
 */
public class Invite_User extends EarnScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("Invite your friends to watch videos and earn coins", "Invite");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is made from this install's own package name, so a build under another package
        // id shares its own store page.
        intent.putExtra(Intent.EXTRA_TEXT, "Watch videos and earn coins with " + getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + getPackageName());
        // The chooser asks every time, even where the user has set a default app for sending text.
        startActivity(Intent.createChooser(intent, "Invite with"));
    }
}
