package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

/**
 * Each spin wins one prize of the list at random.
 */
public class Spin_And_Win extends BaseActivity {

    private static final int[] PRIZES = {5, 10, 20, 50};
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_screen);
        final Preferenc preferenc = new Preferenc(this);
        final TextView message = (TextView) findViewById(R.id.message);
        message.setText("Balance: " + preferenc.getInt("reward_coins", 0) + " coins");
        Button spin = (Button) findViewById(R.id.action);
        spin.setText("Spin");
        spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prize = PRIZES[random.nextInt(PRIZES.length)];
                int balance = preferenc.getInt("reward_coins", 0) + prize;
                preferenc.putInt("reward_coins", balance);
                message.setText("You won " + prize + " coins\nBalance: " + balance + " coins");
            }
        });
    }
}
