/*
 * Plays one ModelVideo full screen, adds coins after a fixed watch time, and lets the viewer
 * download or share the clip or switch to a related video. onCreate reads the model from saved
 * state or the launching intent, wires the views and calls initData. initData shows the thumbnail,
 * sets up the download and share controls and fetches related videos; LoadVideo then plays a local
 * copy or the remote path and starts the coin timer once the player is prepared. Every share or
 * download button goes through downloadFile with a numeric type, guarded by the shared
 * isDownloadActionClicked debounce and a storage permission check whose result callback reruns the
 * same type. Choosing a related video swaps the model field and reruns initData, so every helper
 * reads whichever model is current.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.example.spc.earnmoneyusingvideo.AdsClass;
import com.example.spc.earnmoneyusingvideo.BaseActivity;
import com.example.spc.earnmoneyusingvideo.MainActivity;
import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.example.spc.earnmoneyusingvideo.PrefManager;
import com.example.spc.earnmoneyusingvideo.Preferenc;
import com.example.spc.earnmoneyusingvideo.R;
import com.example.spc.earnmoneyusingvideo.Utility;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class VideoPlayerActivity extends BaseActivity {
    private static final String TAG = "VideoPlayerActivity";
    /**
     * Passed to Downloader.startAction with each new download; this class never reads it itself.
     */
    private DatabaseHandler db;
    private ModelVideo model;
    private VideoView video_view;
    private ProgressBar progressBarRelated;
    private LinearLayout layoutShare;
    private View layoutScrollContainer, layoutProgress;
    private RecyclerView recyclerViewRelated;
    private RelatedVideoAdapter adapterRelated;
    /**
     * The same instance is handed to adapterRelated, so appending to it and calling
     * notifyDataSetChanged is what fills the related list. RelatedItemClickListener clears it
     * before a refetch.
     */
    private ArrayList<ModelVideo> list = new ArrayList<>();
    private ImageView imgBack, imageViewThumbDetails, imgPlayIco, imgShareWhatsapp,
            imgCancelDownload;
    private CircleProgressBar line_progress;
    private PrefManager prefManager;
    /**
     * Holds an ActivityInfo orientation constant for the orientation listener. Its default of 0
     * equals SCREEN_ORIENTATION_LANDSCAPE, so the first portrait reading from the sensor counts as
     * a change.
     */
    private int savedOrientation;
    private FloatingActionMenu fab_menu;
    private FloatingActionButton fab1, fab2, fab3, fab4;
    private View imgShareAction;
    /**
     * Debounce flag shared by every download and share button. It is set when a click is accepted
     * and cleared by startDownloadActionHandler after a delay, so further taps inside that window
     * are ignored.
     */
    private boolean isDownloadActionClicked = false;
    private CircleProgressBar mPointProgreesbar;// for show point progressbar
    private FloatingActionButton mFloatingActionButtonCoin, imgDownloadVideoDetails1;// for coins display
    /**
     * Stores the running reward_coins total that the coin timer in SetPoint adds to.
     */
    Preferenc preferenc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags go on before setContentView, so the first layout already uses the
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avd);
        // Reuses the ad helper stored on MainActivity when one exists and asks it to show an ad.
        // Otherwise this activity creates the helper and only loads both ad types, so no ad is
        // shown on this entry.
        if(MainActivity.adsClass != null){
            MainActivity.adsClass.show_facebook_ad();
        } else {
            MainActivity.adsClass  = new AdsClass(VideoPlayerActivity.this);
            MainActivity.adsClass.loadFacebookFullScreenAd();
            MainActivity.adsClass.loadGoogleFullScreenAd();
        }
        preferenc = new Preferenc(VideoPlayerActivity.this);
        mPointProgreesbar = findViewById(R.id.mPointProgreesbar);
        imgDownloadVideoDetails1 = findViewById(R.id
                .imgDownloadVideoDetails1);
        mFloatingActionButtonCoin = findViewById(R.id
                .mFloatingActionButtonCoin);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fab3 = findViewById(R.id.fab3);
        fab4 = findViewById(R.id.fab4);
        fab_menu = findViewById(R.id.fab_menu);
        fab_menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
            }
        });
        // All four menu buttons share one listener type that maps the clicked view to a share
        // type.
        fab1.setOnClickListener(onButtonClick());
        fab2.setOnClickListener(onButtonClick());
        fab3.setOnClickListener(onButtonClick());
        fab4.setOnClickListener(onButtonClick());
        // Tapping the menu while it is open just closes it.
        fab_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View id) {
                if (fab_menu.isOpened()) {
                    fab_menu.close(true);
                }
            }
        });
        // A recreated activity restores the model that onSaveInstanceState saved under the same
        // video_id key. After a rotation the video currently shown stays, even when it is a
        // related video rather than the one in the launching intent.
        if (savedInstanceState != null) {
            model = (ModelVideo) savedInstanceState.getSerializable("video_id");
        } else {
            model = (ModelVideo) getIntent().getSerializableExtra("video_id");
        }
        // model must be non-null from here on; toString() throws if neither source carried a
        // video_id entry.
        Log.d("myVid", model.toString());
        prefManager = new PrefManager(VideoPlayerActivity.this);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        db = new DatabaseHandler(VideoPlayerActivity.this);
        layoutScrollContainer = findViewById(R.id.layoutScrollContainer);
        layoutShare = findViewById(R.id.layoutShare);
        recyclerViewRelated = findViewById(R.id.recyclerViewRelated);
        imageViewThumbDetails = findViewById(R.id.imageViewThumbDetails);
        video_view = findViewById(R.id.video_view);
        imgPlayIco = findViewById(R.id.imgPlayIco);
        progressBarRelated = findViewById(R.id.progressBarRelated);
        imgShareWhatsapp = findViewById(R.id.imgShareWhatsapp);
        layoutProgress = findViewById(R.id.layoutProgress);
        line_progress = findViewById(R.id.line_progress);
        // Context.getColor(int) exists only from API 23, so older devices keep the bar's default
        // text colour.
        if (Build.VERSION.SDK_INT >= 23) {
            line_progress.setProgressTextColor(getColor(R.color.colorAccent));
        }
        imgCancelDownload = findViewById(R.id.imgCancelDownload);
        imgShareAction = findViewById(R.id.imgShareAction);
        adapterRelated = new RelatedVideoAdapter(VideoPlayerActivity.this, list);
        recyclerViewRelated.setAdapter(adapterRelated);
        recyclerViewRelated.setLayoutManager(new LinearLayoutManager(VideoPlayerActivity.this,
                LinearLayoutManager.VERTICAL, false));
        // initData runs before LoadVideo and leaves the thumbnail visible and the video hidden.
        // LoadVideo then reverses that state and starts playback at once.
        initData();
        // Posted so it runs after the first layout pass, when the container's position on screen
        // is known.
        layoutScrollContainer.post(new ScrollContainerMeasureRunnable());
        video_view.setOnErrorListener(new PlaybackErrorListener());
        video_view.setOnCompletionListener(new PlaybackCompletionListener());
        // Each time the sensor crosses between the portrait band and any other angle,
        // savedOrientation flips and the requested orientation returns to SCREEN_ORIENTATION_USER.
        // That lifts the portrait lock onBackPressed sets in landscape. Example: after back is
        // pressed in landscape the screen locks to portrait; once the phone is held upright,
        // isPortrait is true while savedOrientation is still LANDSCAPE, so it becomes PORTRAIT and
        // the next physical turn rotates the screen again.
        mOrientationEventListener = new OrientationEventListener
                (getApplicationContext()) {
            @Override
            public void onOrientationChanged(int mOrientation) {
                boolean mPortrait = isPortrait(mOrientation);
                if (!mPortrait && savedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    savedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (mPortrait && savedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };
        // The listener is enabled only when the device can report orientation; onDestroy disables
        // it.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        // Tapping the thumbnail plays the current model through ThumbnailClickListener, which,
        // unlike LoadVideo, does not start the coin timer.
        findViewById(R.id.imageViewThumbDetails).setOnClickListener(new
                ThumbnailClickListener());
        LoadVideo();
    }

    /**
     * Builds a fresh listener on each call. It compares the clicked view with the fab fields, so
     * fab1 maps to type 4, fab2 to 3, fab3 to 2, and fab4 or any other view to 1. Exceptions from
     * the download path are swallowed, and when one is thrown the fab_menu.close call is skipped.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (v == fab1) {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(4);
                            startDownloadActionHandler(2000);
                        }
                    } else if (v == fab2) {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(3);
                            startDownloadActionHandler(2000);
                        }
                    } else if (v == fab3) {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(2);
                            startDownloadActionHandler(2000);
                        }
                    } else if (v == fab4) {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(1);
                            startDownloadActionHandler(2000);
                        }
                    } else {
                        if (!isDownloadActionClicked) {
                            isDownloadActionClicked = true;
                            downloadFile(1);
                            startDownloadActionHandler(2000);
                        }
                    }
                    // Runs after every click, whether accepted or debounced, so the menu collapses
                    // either way.
                    fab_menu.close(true);
                } catch (Exception e) {
                }

            }
        };
    }

    /**
     * Starts playback of the current model. It prefers a downloaded copy with a non-empty file and
     * otherwise uses getVideoPath(). Playback and the coin timer both start from the prepared
     * callback, so the 15 seconds count from when the video is ready, not from when the URI is
     * set.
     */
    private void LoadVideo() {
        if (video_view.isPlaying()) {
            video_view.pause();
        }
        // reset() drops any source loaded earlier before the new URI is set.
        video_view.reset();
        imageViewThumbDetails.setVisibility(View.GONE);
        imgPlayIco.setVisibility(View.GONE);
        video_view.setVisibility(View.VISIBLE);
        // The local name is everything after the last '/'. For videos/clip.mp4 it is clip.mp4; a
        // path with no '/' keeps the whole string, because lastIndexOf returns -1 and the
        // substring starts at 0.
        File file = Utility.createFile(model.getVideoPath().substring(model.getVideoPath()
                .lastIndexOf('/') + 1));
        Uri myVideoUri;
        // A file that exists but is empty falls back to the remote path.
        if (file != null && file.exists() && file.length() > 0) {
            myVideoUri = Uri.fromFile(file);
        } else {
            String myVideoPathDecoded = model.getVideoPath();
            myVideoUri = Uri.parse(myVideoPathDecoded);
        }
        System.out.println("myVideoPathDecoded.................................." + myVideoUri);
        video_view.setVideoURI(myVideoUri);
        // Aspect-ratio measuring together with FIT_CENTER keeps the video's proportions inside the
        // view instead of stretching it.
        video_view.setMeasureBasedOnAspectRatioEnabled(true);
        video_view.setScaleType(ScaleType.FIT_CENTER);
        video_view.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                video_view.start();
                SetPoint();
            }
        });
    }

    CountDownTimer mCountDownTimer;
    /**
     * Tick count that the coin timer turns into a percentage.
     */
    int iPro = 0;
    /**
     * Created in onCreate and disabled in onDestroy.
     */
    OrientationEventListener mOrientationEventListener;

    /**
     * Resets the coin bar and replaces mCountDownTimer with a new timer. The reward is added only
     * in onFinish, so cancelling earlier adds nothing.
     */
    private void SetPoint() {
        //for Show point after 15 second in  Video detail screen
        mPointProgreesbar.setProgress(0);
        // mCountDownTimer holds only the latest timer. onBackPressed, a switch to a related video
        // and onDestroy cancel that one.
        mCountDownTimer = new CountDownTimer(15000, 1000) {
            /* 15 seconds in total, ticking once per second */
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + iPro + millisUntilFinished);
                iPro++;
                // Integer percent of 15 ticks. On the first run after launch, iPro 1 gives 100/15
                // = 6, iPro 7 gives 46 and iPro 15 gives 100.
                mPointProgreesbar.setProgress(iPro * 100 / (15));
            }

            @Override
            public void onFinish() {
                iPro++;
                // Set to 100 no matter how many ticks arrived, since CountDownTimer does not
                // promise a tick for every interval.
                mPointProgreesbar.setProgress(100);
                Log.e(TAG, "CoinAdded: ");
                mFloatingActionButtonCoin.setImageResource(R.drawable.iconcoin_true);
                // after 15 seconds show the points should be added
                Toast.makeText(VideoPlayerActivity.this, "You get 25 coins.", Toast.LENGTH_SHORT)
                        .show();
                // after 15 seconds add the coins in the coin wallet.
                preferenc.putInt("reward_coins", preferenc.getInt("reward_coins", 0) + 25);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Returns the screen to its pre-play state for the current model: thumbnail and play icon
     * visible, video hidden, progress cleared. It runs from onCreate and again whenever a related
     * video is chosen, so each step has to tolerate a second run; the listeners it sets simply
     * replace the old ones.
     */
    private void initData() {
        video_view.setVisibility(View.INVISIBLE);
        imageViewThumbDetails.setVisibility(View.VISIBLE);
        imgPlayIco.setVisibility(View.VISIBLE);
        layoutProgress.setVisibility(View.GONE);
        line_progress.setProgress(0);
        // Refreshes the adapter at once, so a list that was just cleared shows empty while the
        // fetch below runs.
        adapterRelated.notifyDataSetChanged();
        setHeaderImage();
        setDownload();
        setAction();
        // The share row is trimmed to the screen width after layout, when its child count is
        // final.
        layoutShare.post(new ShareLayoutRunnable());
        // If Downloader still has a task for this video ID, the progress row stays visible.
        if (Downloader.isDownloadRunning(model.getVideoID())) {
            layoutProgress.setVisibility(View.VISIBLE);
        }
        adapterRelated.setOnClickListenerItem(new RelatedItemClickListener());
        // Fetched last, so the request uses the model that is already in place.
        getVideoDetails();
    }

    /**
     * Loads the model's thumbnail into the header view with Picasso, which sets the image once it
     * has loaded.
     */
    private void setHeaderImage() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Picasso.with(VideoPlayerActivity.this)
                .load(model.getThumbImage())
                .into(imageViewThumbDetails);
    }

    /**
     * Shows the share menu if a local copy exists and the download button if not. Any existing
     * file counts here, even an empty one, unlike LoadVideo's non-empty check. It then rewires the
     * download, share and cancel buttons, and it reruns after a download finishes or is cancelled,
     * which swaps the two controls.
     */
    private void setDownload() {
        File file = Utility.createFile(model.getVideoPath().substring(model.getVideoPath()
                .lastIndexOf('/') + 1));
        if (file != null && file.exists()) {
            imgDownloadVideoDetails1.setVisibility(View.GONE);
            fab_menu.setVisibility(View.VISIBLE);
        } else {
            imgDownloadVideoDetails1.setVisibility(View.VISIBLE);
            fab_menu.setVisibility(View.GONE);
        }
        imgDownloadVideoDetails1.setOnClickListener(new
                DownloadButtonClickListener());
        // This share button uses type 1 with the usual 2-second debounce.
        imgShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDownloadActionClicked) {
                    isDownloadActionClicked = true;
                    downloadFile(1);
                    startDownloadActionHandler(2000);
                }
            }
        });
        imgCancelDownload.setBackgroundResource(Utility
                .getClickableBGBorderLessIfGreaterThen21(this));
        // Cancel acts only while Downloader has a task for this video. It stops the task, clears
        // the bar, deletes whatever file was written and calls setDownload so the download button
        // comes back.
        imgCancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Downloader.isDownloadRunning(model.getVideoID())) {
                    Downloader.cancelTask(model.getVideoID());
                    layoutProgress.setVisibility(View.GONE);
                    line_progress.setProgress(0);
                    File file = Utility.createFile(model.getVideoPath().substring(model
                            .getVideoPath().lastIndexOf('/') + 1));
                    System.out.println("VideoDetail..................CAF..." + file);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    setDownload();
                }
            }
        });
        // Registered again on every setDownload call. The started model passed in is ignored;
        // initProgressDownload looks up the task for the current model, so a download of another
        // video attaches nothing.
        Downloader.setOnDownloadingStartListener(new
                Downloader.OnDownloadingStartListener() {
            @Override
            public void onDownloadStart(ModelVideo modelDownload) {
                initProgressDownload();
            }
        });
        // Also called directly, to attach to a task that was already running.
        initProgressDownload();
    }

    /**
     * Returns the part after the last '/', or an empty string for paths of four characters or
     * fewer. Example: a/b.mp4 gives b.mp4 and abcd gives an empty string. A null path throws from
     * length() before the try is reached.
     */
    String getfilename(String videoPath) {
        if (videoPath.length() > 4) {
            try {
                return videoPath.substring(videoPath.lastIndexOf('/') + 1);
            } catch (Exception ex) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Single entry point for download and share. type selects the target (0 from the download
     * button, 1 to 6 from the share buttons) and also serves as the permission request code, so
     * onRequestPermissionsResult can rerun the same action. The order is: ad, permission, target
     * app check, running-download check, then either share an existing file or start a new
     * download.
     */
    private void downloadFile(int type) {
        // Runs on every call, including the rerun after a permission grant, so a grant leads to a
        // second ad attempt.
        if(MainActivity.adsClass != null){
            MainActivity.adsClass.show_facebook_ad();
        } else {
            MainActivity.adsClass  = new AdsClass(VideoPlayerActivity.this);
            MainActivity.adsClass.loadGoogleFullScreenAd();
            MainActivity.adsClass.loadFacebookFullScreenAd();
        }
        // A false return means a dialog or permission request is already showing; the action
        // resumes only through onRequestPermissionsResult.
        if (!checkPermission(this, type)) {
            return;
        } else {
            // Utility.checkIfAppInstallForAction decides whether the action for this type can go
            // ahead; if it returns false, nothing else happens here.
            if (!Utility.checkIfAppInstallForAction(this, type)) {
                return;
            }
        }

        // One task per video ID: a second request while one is running is dropped.
        if (Downloader.isDownloadRunning(model.getVideoID())) {
            return;
        }
        String videoPathDecoded = model.getVideoPath().substring(model.getVideoPath()
                .lastIndexOf('/') + 1);
        File file = Utility.createFile(videoPathDecoded);
        // An existing file skips the download and goes straight to sharing with the same type.
        if (file != null && file.exists()) {
            Utility.shareVideo(VideoPlayerActivity.this, type, videoPathDecoded);
            return;
        }
        // postLike comes from the Utility class in this class's own package, not the imported one,
        // and is sent with the device's unique key before each new download.
        com.example.spc.earnmoneyusingvideo.DecompiledClass.Utility.postLike(model.getVideoID(),
                prefManager.getUniqueKey());
        Utility.showAppRaterOnDownload(VideoPlayerActivity.this);
        // Downloader receives the model, type and db, and the progress row is shown at 0 straight
        // away.
        Downloader.startAction(model, type, db);
        layoutProgress.setVisibility(View.VISIBLE);
        line_progress.setProgress(0);
    }

    /**
     * Returns true at once below API 23 or when storage write is granted. Otherwise it returns
     * false after one of three prompts. A rationale dialog's Grant asks again. When the stored
     * flag says the permission was asked before and the system offers no rationale, a dialog opens
     * the app settings. Failing both, the permission is requested directly.
     */
    private boolean checkPermission(final Activity activity, final int mPosition) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage("This app needs storage permission.");
                    alertBuilder.setPositiveButton("Grant", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // mPosition, the action type, becomes the request code that the result
                            // callback reuses.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE}, mPosition);
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertBuilder.show();
                } else if (prefManager.getPermissionStatus(Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                    alertBuilder.setTitle("Need Storage Permission");
                    alertBuilder.setMessage("This app needs storage permission.");
                    alertBuilder.setPositiveButton("Grant", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings
                                    .ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertBuilder.show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest
                            .permission.WRITE_EXTERNAL_STORAGE}, mPosition);
                }
                // Recorded after any of the three paths, so the next call where the system offers
                // no rationale opens the settings dialog instead of requesting again.
                prefManager.setPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                return false;
            }
        }
        return true;
    }


    /**
     * requestCode carries the action type from checkPermission. The check reads the live
     * permission state rather than grantResults, so the action reruns whenever storage write is
     * granted at this point.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            downloadFile(requestCode);
        }
    }

    /**
     * Attaches this screen's progress callbacks to the running task for the current video, if
     * there is one. onProgress restyles the download button and fills line_progress. onFinish
     * hides the progress row and reruns setDownload, which shows the share menu once the file
     * exists.
     */
    private void initProgressDownload() {
        if (Downloader.getDownloadingTasksMap().containsKey(model.getVideoID())) {
            layoutProgress.setVisibility(View.VISIBLE);
            Downloader.getDownloadingTask(model.getVideoID()).setOnProgressDownloadInterface(new
                    OnProgressDownloadInterface
                    () {
                @Override
                public void onProgress(int mProgress) {
                    try {
                        // setBackgroundTintList needs API 21; on older devices the button is
                        // hidden instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // for color the download button
                            imgDownloadVideoDetails1.setBackgroundTintList(ColorStateList
                                    .valueOf(Color.parseColor("#f204a7")));
                            // tint the download button icon
                            imgDownloadVideoDetails1.setColorFilter(ContextCompat.getColor
                                    (VideoPlayerActivity.this, R.color.fbColor), PorterDuff.Mode
                                    .SRC_IN);
                        } else {
                            imgDownloadVideoDetails1.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        System.out.println(ex.toString());
                    }
                    try {
                        line_progress.setProgress(mProgress);
                        line_progress.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        System.out.println(ex.toString());
                    }
                }

                @Override
                public void onFinish() {
                    line_progress.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.GONE);
                    setDownload();
                }
            });
        }
    }

    /**
     * Wires the row of share icons. Each passes its own fixed type from 1 to 6 to downloadFile
     * with the same 2-second debounce. If an id is absent from the layout, findViewById returns
     * null and setOnClickListener throws, so the icons after it are left unwired and the exception
     * is only printed.
     */
    private void setAction() {
        try {
            imgShareAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(6);
                        startDownloadActionHandler(2000);
                    }
                }
            });
            findViewById(R.id.imgWhtasAppAction).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(1);
                        startDownloadActionHandler(2000);
                    }
                }
            });

            findViewById(R.id.imgInstragramAction).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(2);
                        startDownloadActionHandler(2000);
                    }
                }
            });

            findViewById(R.id.imgFacebookAction).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(3);
                        startDownloadActionHandler(2000);
                    }
                }
            });

            findViewById(R.id.imgMessengerAction).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(5);
                        startDownloadActionHandler(2000);
                    }
                }
            });
            findViewById(R.id.imgHikeAction).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloadActionClicked) {
                        isDownloadActionClicked = true;
                        downloadFile(4);
                        startDownloadActionHandler(2000);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the debounce flag after mTime milliseconds on the looper of the calling thread, here
     * the main thread. Example: a tap at 0 ms with 2000 sets the flag, and taps before 2000 ms are
     * ignored.
     */
    private void startDownloadActionHandler(int mTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isDownloadActionClicked = false;
            }
        }, mTime);
    }

    /**
     * The action bar's home button behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always stops the coin timer first, so leaving early adds no coins. In landscape a back press
     * only locks the screen to portrait and stays on this activity; in portrait it leaves.
     */
    @Override
    public void onBackPressed() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Implements two adapter callback interfaces; for related videos only the item click does
     * anything.
     */
    class RelatedItemClickListener implements DownloadAdapter.OnClickListenerItem,
            RelatedVideoAdapter.OnClickListenerItem {


        /**
         * Ignores a null entry and a tap on the video already shown, compared by video ID. An
         * out-of-range position throws inside the try and is only printed.
         */
        @Override
        public void onClickedItem(int position) {
            try {
                ModelVideo model = list.get(position);
                if (model != null && model.getVideoID() != null && !model.getVideoID().equals
                        (VideoPlayerActivity.this.model.getVideoID())) {
                    if (video_view.isPlaying()) {
                        video_view.pause();
                    }
                    // to play the another video in VideoDetail screen
                    video_view.reset();
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    // Only the model and screen state change here. The list is emptied and initData
                    // fetches the new video's related videos; the new video waits on its thumbnail
                    // until tapped.
                    VideoPlayerActivity.this.model = model;
                    list.clear();
                    initData();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onDeleteButtonClicked(int position, ImageView imgDeleteDownload) {

        }
    }

    /**
     * Fetches the current video's related list from getVideoById/1 with the device key and video
     * ID. The body goes through Utility.getJsonStringFromBase64 before JSON parsing, and items are
     * added only when the success field is the string "true". onFinish runs after both success and
     * failure, hiding the spinner and refreshing the adapter.
     */
    private void getVideoDetails() {
        progressBarRelated.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.put("UniqueKey", prefManager.getUniqueKey());
        requestParams.put("VideoID", model.getVideoID());
        Utility.post("getVideoById/" + 1, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failure is only printed; the list stays as it was, which after a switch to a
                // related video means empty.
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object = new JSONObject(Utility.getJsonStringFromBase64(s));
                    if (object.getString("success").equals("true")) {
                        // Appends rather than replaces; the caller clears list beforehand when
                        // switching videos.
                        list.addAll(Utility.parseVideos(object.getJSONArray("related")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressBarRelated.setVisibility(View.GONE);
                adapterRelated.notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses type 0 with a 500 ms debounce, shorter than the 2000 ms of the share buttons. The toast
     * shows on every tap, including taps the debounce ignores.
     */
    class DownloadButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Toast.makeText(VideoPlayerActivity.this, "Downloading starting....", Toast.LENGTH_SHORT)
                    .show();
            if (!isDownloadActionClicked) {
                isDownloadActionClicked = true;
                downloadFile(0);
                startDownloadActionHandler(500);
            }
        }
    }

    /**
     * Passes the current child count, so manageShareView starts from the real number of icons.
     */
    class ShareLayoutRunnable implements Runnable {
        @Override
        public void run() {
            manageShareView(layoutShare.getChildCount());
        }
    }

    /**
     * Logs, in dp, the height from the container's top to the bottom of the display; nothing else
     * reads the value.
     */
    class ScrollContainerMeasureRunnable implements Runnable {
        @Override
        public void run() {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int location[] = new int[2];
            layoutScrollContainer.getLocationOnScreen(location);
            Log.d("myDp", "" + Utility.convertPixelsToDp(displaymetrics
                    .heightPixels - location[1], getApplicationContext()));
        }
    }

    /**
     * Removes icons from layoutShare until they fit the screen width minus 16 dp. Each pass drops
     * the second-to-last child, keeping the last one, and recurses with one fewer. Example: if 40
     * dp is 80 px and 16 dp is 32 px, seven children need 7 × 112 = 784 px; a 720 px screen gives
     * a limit of 688, so one child goes, and six need 672, which fits.
     */
    private void manageShareView(int childCount) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x - (Utility.convertDpToPixel(16, getApplicationContext()));
        int layoutWidth = getLayoutWidth(childCount);
        Log.d("width", "Screen : " + screenWidth + "   Layout : " + layoutWidth);
        if (layoutWidth > screenWidth) {
            layoutShare.removeViewAt(layoutShare.getChildCount() - 2);
            manageShareView(childCount - 1);
        } else {
            Log.d("width", "complete");
        }
    }

    /**
     * Treats each child as 40 dp wide plus 16 dp of spacing, 56 dp per child, instead of measuring
     * the children.
     */
    private int getLayoutWidth(int childCount) {
        return (Utility.convertDpToPixel(40, getApplicationContext()) * childCount) + Utility
                .convertDpToPixel(16, getApplicationContext()) * childCount;
    }


    /**
     * Chooses the source the same way as LoadVideo: a local non-empty file first, then the remote
     * path. Its prepared listener only starts playback and never calls SetPoint, so replays and
     * related videos started here add no coins.
     */
    class ThumbnailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (video_view.isPlaying()) {
                video_view.pause();
            }
            video_view.reset();
            imageViewThumbDetails.setVisibility(View.GONE);
            imgPlayIco.setVisibility(View.GONE);
            video_view.setVisibility(View.VISIBLE);
            File file = Utility.createFile(model.getVideoPath().substring(model.getVideoPath()
                    .lastIndexOf('/') + 1));
            Uri myVideoUri;
            if (file != null && file.exists() && file.length() > 0) {
                myVideoUri = Uri.fromFile(file);
            } else {
                String myVideoPathDecoded = model.getVideoPath();
                myVideoUri = Uri.parse(myVideoPathDecoded);
                Log.d("myVideoPathDecoded", myVideoPathDecoded);
            }
            System.out.println("myVideoPathDecoded...............................1..." + myVideoUri);
            video_view.setVideoURI(myVideoUri);
            video_view.setMeasureBasedOnAspectRatioEnabled(true);
            video_view.setScaleType(ScaleType.FIT_CENTER);
            // Replaces the prepared listener LoadVideo set, so a later prepare on this view no
            // longer triggers SetPoint.
            video_view.setOnPreparedListener(new ThumbnailPreparedListener());
        }

        class ThumbnailPreparedListener implements OnPreparedListener {
            @Override
            public void onPrepared() {
                video_view.start();
            }
        }

    }

    /**
     * On a playback error it shows a toast and calls onBackPressed, which leaves the activity in
     * portrait and only switches to portrait in landscape. The thumbnail state is then restored
     * for the landscape case, where the activity stays.
     */
    class PlaybackErrorListener implements OnErrorListener {
        @Override
        public boolean onError(Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to play video", Toast
                    .LENGTH_SHORT).show();
            onBackPressed();
            imageViewThumbDetails.setVisibility(View.VISIBLE);
            imgPlayIco.setVisibility(View.VISIBLE);
            video_view.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * Returns to the thumbnail, so tapping it replays the video through ThumbnailClickListener.
     */
    class PlaybackCompletionListener implements OnCompletionListener {
        @Override
        public void onCompletion() {
            imageViewThumbDetails.setVisibility(View.VISIBLE);
            imgPlayIco.setVisibility(View.VISIBLE);
            video_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the current model under video_id, the key onCreate checks first; ModelVideo has to be
     * Serializable for this to work.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("video_id", model);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only pauses; the source stays loaded, and onResume does not restart playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (video_view.isPlaying()) {
            video_view.pause();
        }
    }

    /**
     * Releases the player, stops orientation updates and cancels the coin timer, so no reward
     * arrives after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_view.release();
        mOrientationEventListener.disable();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * OrientationEventListener reports 0 to 359 degrees, or -1 when the device lies flat. Angles
     * within 45 degrees of upright, plus -1, count as portrait. Example: 30 and 340 are portrait;
     * 90 and 270 are not.
     */
    private boolean isPortrait(int mOrientation) {
        return (mOrientation < 45 || mOrientation > 315);
    }
}
