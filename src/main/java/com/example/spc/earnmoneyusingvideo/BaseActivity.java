package com.example.spc.earnmoneyusingvideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shared by the app's screens: one typeface for all their text, and the user's picture, which the
 * prefs keep as Base64 text.
 */
public class BaseActivity extends AppCompatActivity {

    public Typeface typeface = Typeface.DEFAULT;

    /**
     * Sets the typeface on every TextView (buttons included) anywhere under the group.
     */
    public void setMyFont(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setMyFont((ViewGroup) child);
            }
        }
    }

    /**
     * Returns null when the text holds no image.
     */
    public Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
