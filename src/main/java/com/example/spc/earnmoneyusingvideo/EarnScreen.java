package com.example.spc.earnmoneyusingvideo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * An earning screen: one message and one button, whose work is the screen's own.
 */
public abstract class EarnScreen extends BaseActivity implements View.OnClickListener {

    protected Preferenc preferenc;
    private TextView message;

    protected void setUp(String messageText, String actionText) {
        setContentView(R.layout.earn_screen);
        preferenc = new Preferenc(this);
        message = findViewById(R.id.message);
        message.setText(messageText);
        Button action = findViewById(R.id.action);
        action.setText(actionText);
        action.setOnClickListener(this);
    }

    protected void say(String text) {
        message.setText(text);
    }

    /**
     * Adds the coins to the balance and says so, with the new balance.
     */
    protected void earn(int coins, String what) {
        int balance = preferenc.getInt("reward_coins", 0) + coins;
        preferenc.putInt("reward_coins", balance);
        say(what + "\nBalance: " + balance + " coins");
    }
}
