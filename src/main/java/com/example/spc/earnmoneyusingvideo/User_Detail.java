/*
 * Loads the stored name and picture into the form. A picked image is held in memory as Base64
 * text, and both values are written to the reward preferences only when Save is tapped.
 */
package com.example.spc.earnmoneyusingvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The user's name and picture, which the home screen's drawer shows.
 */
public class User_Detail extends BaseActivity {

    private static final int PICK_IMAGE = 1;
    private Preferenc preferenc;
    private ImageView userPicture;
    /**
     * The Base64 picture being edited, or "" when there is none. It starts from the stored value.
     */
    private String userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail);
        preferenc = new Preferenc(this);
        userPicture = findViewById(R.id.user_picture);
        final EditText name = findViewById(R.id.name);
        name.setText(preferenc.getString("user_name"));
        userImage = preferenc.getString("user_image");
        // An empty string means no picture has been stored yet.
        if (!userImage.equals("")) {
            userPicture.setImageBitmap(decodeBase64(userImage));
        }
        findViewById(R.id.pick_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Pick picture"), PICK_IMAGE);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = name.getText().toString().trim();
                // An empty name blocks the save of both name and picture.
                if (userName.isEmpty()) {
                    Toast.makeText(User_Detail.this, "Enter your name", Toast.LENGTH_SHORT).show();
                    return;
                }
                preferenc.putString("user_name", userName);
                // A picture picked but never saved is lost when the screen is left without Save.
                preferenc.putString("user_image", userImage);
                finish();
            }
        });
    }

    /**
     * The picked picture is shown, and kept as Base64 of a JPEG no wider than 256 pixels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first; then only this screen's own successful pick, with a content
        // URI, goes on.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // Opening the URI can throw FileNotFoundException, an IOException, which ends in the
            // "Could not read" toast.
            InputStream input = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            // decodeStream gives null for data it can't decode, so userImage keeps its earlier
            // value.
            if (bitmap == null) {
                Toast.makeText(this, "That file is not a picture", Toast.LENGTH_SHORT).show();
                return;
            }
            if (bitmap.getWidth() > 256) {
                // The height keeps the aspect ratio with integer division: 1024×768 becomes
                // 256×192, and 300×200 becomes 256×170.
                bitmap = Bitmap.createScaledBitmap(bitmap, 256, bitmap.getHeight() * 256 / bitmap.getWidth(), true);
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The Base64 text is built from these JPEG bytes, and the stored picture is later
            // decoded from it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
            userImage = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            userPicture.setImageBitmap(bitmap);
        } catch (IOException e) {
            Toast.makeText(this, "Could not read the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
