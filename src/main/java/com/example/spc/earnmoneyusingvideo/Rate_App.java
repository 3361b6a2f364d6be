package com.example.spc.earnmoneyusingvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Opens the app's store page to rate it.
 */
public class Rate_App extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_screen);
        ((TextView) findViewById(R.id.message)).setText("Like the app? Rate it on the store");
        Button rate = (Button) findViewById(R.id.action);
        rate.setText("Rate now");
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.rateApp(Rate_App.this);
            }
        });
    }
}
