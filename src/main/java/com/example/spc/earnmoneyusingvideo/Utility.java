/*
 * Holds the app's shared helpers: dp and pixel conversion, theme lookups, the one HTTP client
 * through which every video API call is posted, video list parsing and the share path for
 * downloaded videos. Sharing checks the target app, finds the file through createFile, and sends a
 * FileProvider content URI in an ACTION_SEND intent. The two share tables are read with the same
 * share type.
 */
package com.example.spc.earnmoneyusingvideo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.example.spc.earnmoneyusingvideo.DecompiledClass.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    /**
     * Each post path is added to the end of this base.
     */
    private static final String BASE_URL = "http://videoapi.example/api/";
    /**
     * Share targets by type: 1 WhatsApp, 2 Instagram, 3 Facebook, 4 Hike, 5 Messenger. Types 0
     * and 6 go to any app the user picks.
     */
    private static final String[] SHARE_PACKAGES = {null, "com.whatsapp", "com.instagram.android",
            "com.facebook.katana", "com.bsb.hike", "com.facebook.orca", null};
    /**
     * Read in step with SHARE_PACKAGES. Both hold seven entries, so the type must be 0 to 6, or
     * the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] SHARE_APP_NAMES = {null, "WhatsApp", "Instagram", "Facebook",
            "Hike", "Messenger", null};
    /**
     * Made on the first post and reused by every later one.
     */
    private static AsyncHttpClient client;

    /**
     * The file of that name in the app's downloads folder, or null when storage can't be had.
     */
    public static File createFile(String fileName) {
        // The app-specific downloads folder is null when external storage is not available. mkdirs
        // makes it on first use.
        File folder = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null || (!folder.exists() && !folder.mkdirs())) {
            return null;
        }
        // The file itself is neither created nor checked, so callers test exists() themselves.
        return new File(folder, fileName);
    }

    public static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rounded to the nearest pixel: 10 dp at density 2.0 gives 20, and 3 dp at 1.5 gives 4.5,
        // which rounds to 5.
        return Math.round(dp * metrics.density);
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The inverse, with no rounding: 20 px at density 2.0 gives 10.0.
        return px / metrics.density;
    }

    public static int getClickableBG(Context context) {
        return getThemeResource(context, android.R.attr.selectableItemBackground);
    }

    public static int getClickableBGBorderLessIfGreaterThen21(Context context) {
        // The borderless attribute exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            return getThemeResource(context, android.R.attr.selectableItemBackgroundBorderless);
        }
        return getClickableBG(context);
    }

    private static int getThemeResource(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        // Gives 0 when the theme does not define the attribute. The array is recycled after this
        // single read.
        int resource = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return resource;
    }

    /**
     * POSTs to the video API. The standard http.proxyHost/http.proxyPort settings apply here too.
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        // Read on every post, so a proxy set after the client was made still applies. The port
        // defaults to 80 when only the host is set.
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null) {
            client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
        client.post(BASE_URL + url, params, responseHandler);
    }

    public static String getJsonStringFromBase64(String base64) {
        // The decoded bytes are read as UTF-8.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * A video entry needs id, title, thumbnail, video, tags, likes and size.
     */
    public static ArrayList<ModelVideo> parseVideos(JSONArray array) throws JSONException {
        // An empty array gives an empty list. One entry missing a key, or with a size that is not
        // a number, throws JSONException and no list is returned.
        ArrayList<ModelVideo> videos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            videos.add(new ModelVideo.Builder()
                    .withVideoID(object.getString("id"))
                    .withTitle(object.getString("title"))
                    .withThumbImage(object.getString("thumbnail"))
                    .withVideoPath(object.getString("video"))
                    .withTags(object.getString("tags"))
                    .withLikes(object.getString("likes"))
                    .withFileSize(object.getLong("size"))
                    .build());
        }
        return videos;
    }

    /**
     * Types 0 and 6 need no particular app. For the others a missing app is named in a toast.
     */
    public static boolean checkIfAppInstallForAction(Context context, int type) {
        // A null package means no particular app, so types 0 and 6 always pass.
        if (SHARE_PACKAGES[type] == null) {
            return true;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only test used.
            context.getPackageManager().getPackageInfo(SHARE_PACKAGES[type], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, SHARE_APP_NAMES[type] + " is not installed", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Shares the downloaded file of that name with the app of the share type.
     */
    public static void shareVideo(Context context, int type, String fileName) {
        // A missing app stops here after its toast, before any file lookup.
        if (!checkIfAppInstallForAction(context, type)) {
            return;
        }
        File file = createFile(fileName);
        // When the file is not downloaded, or storage can't be had, nothing happens and no message
        // is shown.
        if (file == null || !file.exists()) {
            return;
        }
        // The authority is the package name plus ".fileprovider", so the app's FileProvider must
        // be declared with that authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The flag lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (SHARE_PACKAGES[type] != null) {
            intent.setPackage(SHARE_PACKAGES[type]);
        } else {
            // For types 0 and 6 the chooser wraps the send intent, which still carries the stream
            // and its grant.
            intent = Intent.createChooser(intent, "Share video");
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * After a download, asks a user who has not rated the app yet to rate it.
     */
    public static void showAppRaterOnDownload(final Activity activity) {
        // Once "rate_complete" holds 1 the dialog never appears. Until then it shows after every
        // download.
        if (new Preferenc(activity).getInt("rate_complete", 0) == 1) {
            return;
        }
        // "Later" only dismisses the dialog, so it returns after the next download.
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + activity.getString(R.string.app_name))
                .setMessage("Enjoying the videos? Please rate us.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.rateApp(activity);
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
