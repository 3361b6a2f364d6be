package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 5 coins can be claimed once an hour.
 */
public class Get_Extra_Coins extends BaseActivity {

    private static final int WAIT_MINUTES = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_screen);
        final Preferenc preferenc = new Preferenc(this);
        final TextView message = (TextView) findViewById(R.id.message);
        message.setText("Claim 5 extra coins every hour");
        Button claim = (Button) findViewById(R.id.action);
        claim.setText("Claim");
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int now = (int) (System.currentTimeMillis() / 60000);
                // -1: never claimed.
                int lastClaim = preferenc.getInt("extra_coin_minute", -1);
                if (lastClaim >= 0 && now - lastClaim < WAIT_MINUTES) {
                    message.setText("Come back in " + (WAIT_MINUTES - (now - lastClaim)) + " minutes");
                    return;
                }
                int balance = preferenc.getInt("reward_coins", 0) + 5;
                preferenc.putInt("reward_coins", balance);
                preferenc.putInt("extra_coin_minute", now);
                message.setText("5 coins added\nBalance: " + balance + " coins");
            }
        });
    }
}
