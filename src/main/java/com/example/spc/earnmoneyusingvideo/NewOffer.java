/*
 * Keeps a one-time flag in the reward preferences beside the coin balance, and pays through
 * EarnScreen's earn.
 */
package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;

/**
 * The new user's offer of 100 coins, claimed once.
 */
public class NewOffer extends EarnScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("New user offer: 100 coins", "Claim 100 coins");
    }

    @Override
    public void onClick(View v) {
        // An absent flag reads as 0, so a fresh install can claim.
        if (preferenc.getInt("new_offer_claimed", 0) == 1) {
            say("You have claimed this offer already");
            return;
        }
        // The flag is written before the coins, so a later tap is refused.
        preferenc.putInt("new_offer_claimed", 1);
        earn(100, "100 coins added");
    }
}
