/*
 * Check-in screen built on EarnScreen: each click compares today's date with the last stored
 * check-in date and pays only when the two differ.
 */
package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One check-in a calendar day earns 10 coins.
 */
public class DailytAttandance extends EarnScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("Check in every day for 10 coins", "Check in");
    }

    @Override
    public void onClick(View v) {
        // The date uses the device's default time zone, and the fixed US locale keeps the digits
        // in one form, so stored and fresh strings compare equal.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis()));
        if (today.equals(preferenc.getString("last_check_in"))) {
            say("You have already checked in today");
            return;
        }
        preferenc.putString("last_check_in", today);
        earn(10, "Checked in: 10 coins added");
    }
}
