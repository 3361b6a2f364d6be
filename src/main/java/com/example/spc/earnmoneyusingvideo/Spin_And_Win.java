/*
 * Picks a prize from a fixed table on each tap and pays it through EarnScreen's earn. There is no
 * limit on how often it can be spun.
 */
package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;

import java.util.Random;

/**
 * Each spin wins one prize of the list at random.
 */
public class Spin_And_Win extends EarnScreen {

    private static final int[] PRIZES = {5, 10, 20, 50};
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("Spin to win 5, 10, 20 or 50 coins", "Spin");
    }

    @Override
    public void onClick(View v) {
        // nextInt(4) gives 0 to 3 evenly, so each prize comes up one time in four.
        int prize = PRIZES[random.nextInt(PRIZES.length)];
        earn(prize, "You won " + prize + " coins");
    }
}
