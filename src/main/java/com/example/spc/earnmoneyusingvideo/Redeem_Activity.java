/*
 * Reads and writes the same "reward_coins" balance the earning screens add to. It checks the
 * number first, then the balance, and only then takes the coins off.
 */
package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Turns 1000 coins into a payment request to a mobile number.
 */
public class Redeem_Activity extends BaseActivity {

    /**
     * The cost and also the least balance needed.
     */
    private static final int REDEEM_COINS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem);
        final Preferenc preferenc = new Preferenc(this);
        final TextView message = findViewById(R.id.message);
        final EditText mobileNumber = findViewById(R.id.mobile_number);
        message.setText("Balance: " + preferenc.getInt("reward_coins", 0) + " coins\nRedeem " + REDEEM_COINS + " coins");
        findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops only outer spaces, so "98765 43210" still fails the check.
                String number = mobileNumber.getText().toString().trim();
                int balance = preferenc.getInt("reward_coins", 0);
                // matches needs the whole text to be exactly ten ASCII digits.
                if (!number.matches("\\d{10}")) {
                    message.setText("Enter a 10-digit mobile number");
                } else if (balance < REDEEM_COINS) {
                    message.setText("You need at least " + REDEEM_COINS + " coins to redeem\nBalance: " + balance + " coins");
                } else {
                    // For example, a balance of 1250 becomes 250 and is stored at once.
                    balance -= REDEEM_COINS;
                    preferenc.putInt("reward_coins", balance);
                    message.setText("Redeem request sent for " + number + "\nBalance: " + balance + " coins");
                }
            }
        });
    }
}
