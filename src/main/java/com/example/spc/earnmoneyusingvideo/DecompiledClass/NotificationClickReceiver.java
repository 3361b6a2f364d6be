/*
 * Handles a notification tap by closing system dialogs and reading the file name, notification id
 * and serialized ModelVideo from the intent. When Utility.createFile returns a file for that name,
 * it opens VideoPlayerActivity with the model and cancels the notification.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.Utility;

import java.io.File;

public class NotificationClickReceiver extends BroadcastReceiver {

    public static final String EXTRA_NOTIFICATION_ID = "id";
    public static final String EXTRA_MODEL = "video_model";
    ModelVideo model;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Collapses the notification shade so the player does not open behind it.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        String file_name = intent.getStringExtra("file_name");
        // Defaults to 0 when the intent carries no id, so cancel would target notification 0.
        int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);



        System.out.println("onReceive.............................." + id);

        model = (ModelVideo) intent.getSerializableExtra(EXTRA_MODEL);
        System.out.println("onReceive.............................." + model.toString());


        File file = Utility.createFile(file_name);
        if (file != null) {
            Intent playerIntent = new Intent(context, VideoPlayerActivity.class);
            playerIntent.putExtra("video_id", model);
            // NEW_TASK is required to start an activity from a receiver's Context; CLEAR_TOP
            // closes any activities above an existing player instance in the task.
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(playerIntent);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(id);
        }
    }
}
