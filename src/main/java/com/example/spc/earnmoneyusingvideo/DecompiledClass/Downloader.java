/*
 * Static registry plus AsyncTask that fetches a video over HTTP into a file named by
 * Utility.createFile. startAction registers the task under its video id, tells the optional start
 * listener, then runs it on the thread pool. The task streams bytes and reports a percent to an
 * optional progress listener. Back on the main thread it removes itself from the map, stores the
 * video through DatabaseHandler, posts a notification and, for non-zero types, shares the file.
 * cancelTask removes the entry and cancels the task, and onCancelled deletes the partial file.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.R;
import com.example.spc.earnmoneyusingvideo.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads videos in the background, one task a video, keyed by the video's id. A finished file
 * is listed in the Download tab, announced by a notification and, for a share type, shared.
 */
public class Downloader {

    /**
     * An entry lives from startAction until onPostExecute or cancelTask removes it, and
     * isDownloadRunning reads exactly that; starting the same id again replaces the entry.
     */
    private static final HashMap<String, DownloadTask> downloadingTasks = new HashMap<>();
    /**
     * Single static slot: setting a new listener replaces the old one, and null turns the callback
     * off.
     */
    private static OnDownloadingStartListener onDownloadingStartListener;

    public interface OnDownloadingStartListener {
        void onDownloadStart(ModelVideo model);
    }

    public static void setOnDownloadingStartListener(OnDownloadingStartListener listener) {
        onDownloadingStartListener = listener;
    }

    public static HashMap<String, DownloadTask> getDownloadingTasksMap() {
        return downloadingTasks;
    }

    public static DownloadTask getDownloadingTask(String videoID) {
        return downloadingTasks.get(videoID);
    }

    public static boolean isDownloadRunning(String videoID) {
        return downloadingTasks.containsKey(videoID);
    }

    public static void cancelTask(String videoID) {
        // Removing first makes isDownloadRunning false at once; cancel(true) may interrupt the
        // worker, and onCancelled then runs instead of onPostExecute.
        DownloadTask task = downloadingTasks.remove(videoID);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Type 0 only downloads; types 1 to 6 share the file once it is down (see Utility.shareVideo).
     */
    public static void startAction(ModelVideo model, int type, DatabaseHandler db) {
        DownloadTask task = new DownloadTask(model, type, db);
        // In the map before the listener hears of it, so the listener can attach to the task.
        downloadingTasks.put(model.getVideoID(), task);
        if (onDownloadingStartListener != null) {
            onDownloadingStartListener.onDownloadStart(model);
        }
        // THREAD_POOL_EXECUTOR lets several downloads run in parallel rather than one after
        // another on the serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class DownloadTask extends AsyncTask<Void, Integer, File> {
        private final ModelVideo model;
        private final int type;
        private final DatabaseHandler db;
        private final String fileName;
        private OnProgressDownloadInterface onProgressDownloadInterface;

        DownloadTask(ModelVideo model, int type, DatabaseHandler db) {
            this.model = model;
            this.type = type;
            this.db = db;
            // Last path segment of the video path, so "/clips/a.mp4" gives "a.mp4"; with no slash,
            // lastIndexOf returns -1 and the whole string is used.
            this.fileName = model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1);
        }

        public void setOnProgressDownloadInterface(OnProgressDownloadInterface onProgressDownloadInterface) {
            this.onProgressDownloadInterface = onProgressDownloadInterface;
        }

        /**
         * Returns the finished file, or null when the download failed or was cancelled; a file
         * left unfinished is deleted.
         */
        @Override
        protected File doInBackground(Void... params) {
            File file = Utility.createFile(fileName);
            // A null from createFile ends the task without any network access, and onPostExecute
            // then shows the failure toast.
            if (file == null) {
                return null;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(model.getVideoPath()).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    // This is -1 when the server sends no length, and in that case no progress is
                    // published.
                    long total = connection.getContentLength();
                    InputStream input = connection.getInputStream();
                    OutputStream output = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int count;
                        // isCancelled is checked before each read, so a cancel takes effect after
                        // at most one more 8 KB chunk.
                        while (!isCancelled() && (count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                            done += count;
                            if (total > 0) {
                                // done * 100 is computed as a long, so large files do not
                                // overflow; 4 MB of 8 MB gives 50.
                                publishProgress((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        output.close();
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }
                // A cancel that lands after the loop still falls through to the delete and a null
                // result.
                if (!isCancelled()) {
                    return file;
                }
            } catch (Exception e) {
                // Network and I/O errors are only logged; execution continues to the delete and
                // the null result.
                e.printStackTrace();
            }
            file.delete();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread; updates published before a listener is attached are
            // dropped.
            if (onProgressDownloadInterface != null) {
                onProgressDownloadInterface.onProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread and frees the id first, so isDownloadRunning is already
            // false when onFinish fires.
            downloadingTasks.remove(model.getVideoID());
            Context context = MyApplication.getInstance();
            if (file != null) {
                // The size comes from the written file and replaces any size the model held before
                // it is stored.
                model.setFileSize(file.length());
                db.addFav(model);
                showNotification(context);
                if (type != 0) {
                    Utility.shareVideo(context, type, fileName);
                }
            } else {
                // A null result covers a missing file, a non-200 response, an exception, or a
                // cancel noticed after the loop.
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
            // onFinish fires on both success and failure, but not after a cancel, which goes to
            // onCancelled instead.
            if (onProgressDownloadInterface != null) {
                onProgressDownloadInterface.onFinish();
            }
        }

        @Override
        protected void onCancelled(File file) {
            // The local file from doInBackground is out of reach here, so the same name is
            // resolved again through createFile and any partial data is deleted.
            File partFile = Utility.createFile(fileName);
            if (partFile != null) {
                partFile.delete();
            }
        }

        private void showNotification(Context context) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API level 26, and a notification posted there
            // needs one.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(MyApplication.ANDROID_CHANNEL_ID,
                        "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The id's hash serves as both the notification id and the PendingIntent request code,
            // so each video gets its own notification; ids with equal hashes would share one.
            int id = model.getVideoID().hashCode();
            Intent intent = new Intent(context, NotificationClickReceiver.class);
            intent.putExtra("file_name", fileName);
            intent.putExtra(NotificationClickReceiver.EXTRA_NOTIFICATION_ID, id);
            intent.putExtra(NotificationClickReceiver.EXTRA_MODEL, model);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the
            // same request code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            manager.notify(id, new NotificationCompat.Builder(context, MyApplication.ANDROID_CHANNEL_ID)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle("Download complete")
                    .setContentText(model.getTitle())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
