package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The new user's offer of 100 coins, claimed once.
 */
public class NewOffer extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_screen);
        final Preferenc preferenc = new Preferenc(this);
        final TextView message = (TextView) findViewById(R.id.message);
        message.setText("New user offer: 100 coins");
        Button claim = (Button) findViewById(R.id.action);
        claim.setText("Claim 100 coins");
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenc.getInt("new_offer_claimed", 0) == 1) {
                    message.setText("You have claimed this offer already");
                    return;
                }
                int balance = preferenc.getInt("reward_coins", 0) + 100;
                preferenc.putInt("reward_coins", balance);
                preferenc.putInt("new_offer_claimed", 1);
                message.setText("100 coins added\nBalance: " + balance + " coins");
            }
        });
    }
}
