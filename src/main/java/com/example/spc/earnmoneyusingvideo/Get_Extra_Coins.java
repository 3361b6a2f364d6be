/*
 * Keeps the minute of the last claim in the shared reward preferences. Each tap compares that
 * minute with the current one before adding coins through EarnScreen's earn.
 */
package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;

/**
 * 5 coins can be claimed once an hour.
 */
public class Get_Extra_Coins extends EarnScreen {

    private static final int WAIT_MINUTES = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("Claim 5 extra coins every hour", "Claim");
    }

    @Override
    public void onClick(View v) {
        // Whole minutes since the epoch, which fit easily in an int.
        int now = (int) (System.currentTimeMillis() / 60000);
        // -1: never claimed.
        int lastClaim = preferenc.getInt("extra_coin_minute", -1);
        // For example, a claim at minute 1000 and a tap at 1045 give 45 < 60, so the message reads
        // "Come back in 15 minutes". At 1060 the difference is not below 60, so the claim goes
        // through.
        if (lastClaim >= 0 && now - lastClaim < WAIT_MINUTES) {
            say("Come back in " + (WAIT_MINUTES - (now - lastClaim)) + " minutes");
            return;
        }
        preferenc.putInt("extra_coin_minute", now);
        earn(5, "5 coins added");
    }
}
