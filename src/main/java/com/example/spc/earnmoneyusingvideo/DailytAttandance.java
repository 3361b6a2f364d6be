package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One check-in a calendar day earns 10 coins.
 */
public class DailytAttandance extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_screen);
        final Preferenc preferenc = new Preferenc(this);
        final TextView message = (TextView) findViewById(R.id.message);
        message.setText("Check in every day for 10 coins");
        Button checkIn = (Button) findViewById(R.id.action);
        checkIn.setText("Check in");
        checkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis()));
                if (today.equals(preferenc.getString("last_check_in"))) {
                    message.setText("You have already checked in today");
                    return;
                }
                int balance = preferenc.getInt("reward_coins", 0) + 10;
                preferenc.putInt("reward_coins", balance);
                preferenc.putString("last_check_in", today);
                message.setText("Checked in: 10 coins added\nBalance: " + balance + " coins");
            }
        });
    }
}
