/*
 * The button's tap goes to MainActivity.rateApp with this screen. This screen itself grants no
 * coins.
 */
package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the app's store page to rate it.
 */
public class Rate_App extends EarnScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("Like the app? Rate it on the store", "Rate now");
    }

    @Override
    public void onClick(View v) {
        MainActivity.rateApp(this);
    }
}
