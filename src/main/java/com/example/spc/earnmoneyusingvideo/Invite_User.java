package com.example.spc.earnmoneyusingvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shares an invite with the app's store link through the system share sheet.
 */
public class Invite_User extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_screen);
        ((TextView) findViewById(R.id.message)).setText("Invite your friends to watch videos and earn coins");
        Button invite = (Button) findViewById(R.id.action);
        invite.setText("Invite");
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Watch videos and earn coins with " + getString(R.string.app_name)
                        + ": https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Invite with"));
            }
        });
    }
}
