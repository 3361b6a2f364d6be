/*
 * Drives downloads through the real player, download tab and notification, against a stub video
 * API server started fresh for each test. Each test grants storage and clears FileProvider's
 * cached roots first. It then taps views or calls Downloader and waits on the main looper until
 * the background download ends. The checks cover the file on disk, the stored row, notifications,
 * toasts, dialogs and the next started activity.
 */
package com.example.spc.earnmoneyusingvideo;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.spc.earnmoneyusingvideo.DecompiledClass.DatabaseHandler;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.DownloadFragment;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.Downloader;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoPlayerActivity;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Robolectric's application for the current test, used for permissions, packages and
     * notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new stub server is started before each test and stopped after it, so counts such as likes
     * start from zero.
     */
    @Rule
    public final AppRun.ServerRule server = new AppRun.ServerRule();

    @Before
    public void setUp() throws Exception {
        // Downloads write to external storage, so the permission is granted before any test runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider caches its roots in a static map, which outlives each test's storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Clearing the map makes getUriForFile build its roots again from this test's folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Robolectric records the notifications posted here, so they can be inspected.
     */
    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void waitForDownload(final String id) throws Exception {
        // Also returns at once when no download with that id was ever started.
        AppRun.waitUntil(() -> !Downloader.isDownloadRunning(id));
    }

    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Once registered, getPackageInfo finds the package, so the share check passes.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static File downloaded(String name) throws Exception {
        // Writes three bytes under the name the app looks for, title plus ".mp4", without any
        // download.
        File file = Utility.createFile(name + ".mp4");
        FileOutputStream output = new FileOutputStream(file);
        output.write(new byte[]{1, 2, 3});
        output.close();
        return file;
    }

    @Test
    public void aDownloadFromThePlayerIsKeptListedAnnouncedAndLiked() throws Exception {
        // The third argument equals the byte count checked once the download ends.
        ModelVideo model = VideoPlayerTest.video("5", "Dance_Duet", 26624);
        VideoPlayerActivity player = VideoPlayerTest.openPlayer(model).get();
        player.findViewById(R.id.imgDownloadVideoDetails1).performClick();
        // The progress layout shows as soon as the tap is handled, before any data has arrived.
        assertEquals(View.VISIBLE, player.findViewById(R.id.layoutProgress).getVisibility());
        waitForDownload("5");

        // The full length shows the whole body was saved under the title's name.
        assertEquals(26624, Utility.createFile("Dance_Duet.mp4").length());
        assertEquals(View.GONE, player.findViewById(R.id.layoutProgress).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.fab_menu).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.imgDownloadVideoDetails1).getVisibility());
        // The first notification posted reports completion.
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Download complete", shadowOf(notification).getContentTitle().toString());
        // The like is posted after the download ends; the wait requires exactly one count on the
        // server.
        AppRun.waitUntil(() -> server.get().likesCounted("5") == 1);
        // The rater dialog shows because fresh preferences hold no "rate_complete".
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());

        // Opens the browser from the home screen's download button. The stored row must then show
        // as one item.
        VideoStatus browser = VideoBrowserTest.openFromHome(R.id.download, VideoStatus.class);
        RecyclerView list = (RecyclerView) VideoBrowserTest.page(browser, DownloadFragment.class)
                .getView().findViewById(R.id.recyclerViewVideo);
        VideoBrowserTest.waitForItems(list, 1);
    }

    @Test
    public void tappingTheNotificationOpensThatVideosPlayerAndClearsIt() throws Exception {
        ModelVideo model = VideoPlayerTest.video("6", "Song_Duet", 28672);
        // Starts a download with no player open, so only the notification leads back to the video.
        Downloader.startAction(model, 0, new DatabaseHandler(app));
        waitForDownload("6");
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        notification.contentIntent.send();
        // Handling the notification's intent clears it; the wait requires the count to reach zero.
        AppRun.waitUntil(() -> shadowOf(notifications()).size() == 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the whole serialized ModelVideo, not only its id.
        assertEquals("6", ((ModelVideo) started.getSerializableExtra("video_id")).getVideoID());
    }

    @Test
    public void cancellingMidwayLeavesNoFileAndNoRow() throws Exception {
        VideoPlayerActivity player = VideoPlayerTest.openPlayer(VideoPlayerTest.video("7", "Comedy_Duet", 30720)).get();
        player.findViewById(R.id.imgDownloadVideoDetails1).performClick();
        // Cancelled right after starting, before the download can finish.
        player.findViewById(R.id.imgCancelDownload).performClick();
        // Stops counting as running as soon as the cancel is handled.
        assertFalse(Downloader.isDownloadRunning("7"));
        Thread.sleep(500);
        // After the sleep gives the download thread time to stop, the always-true condition runs
        // the main queue once.
        AppRun.waitUntil(() -> true);
        assertFalse(Utility.createFile("Comedy_Duet.mp4").exists());
        assertTrue(new DatabaseHandler(app).getAllFav().isEmpty());
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgDownloadVideoDetails1).getVisibility());
    }

    @Test
    public void aDownloadTheServerRefusesLeavesNothingBehind() throws Exception {
        VideoPlayerActivity player = VideoPlayerTest.openPlayer(VideoPlayerTest.video("8", "First_Love", 32768)).get();
        // Set after the player opens, so only the download request is refused.
        server.get().setRefusing(true);
        player.findViewById(R.id.imgDownloadVideoDetails1).performClick();
        waitForDownload("8");
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no partial file under the title's name.
        assertFalse(Utility.createFile("First_Love.mp4").exists());
        assertTrue(new DatabaseHandler(app).getAllFav().isEmpty());
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgDownloadVideoDetails1).getVisibility());
    }

    @Test
    public void sharingGoesToAnInstalledAppDownloadingFirstAndSaysWhenTheAppIsMissing() throws Exception {
        installApp("com.whatsapp");
        VideoPlayerActivity player = VideoPlayerTest.openPlayer(VideoPlayerTest.video("9", "Rose_Day", 34816)).get();
        // No Instagram package is registered here, so the tap only shows the toast.
        player.findViewById(R.id.imgInstragramAction).performClick();
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(Downloader.isDownloadRunning("9"));

        // Taps closer than 2 s to the last one are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The app registered at the start is present, so this tap downloads first and then shares.
        player.findViewById(R.id.imgWhtasAppAction).performClick();
        waitForDownload("9");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The intent names the app's package directly, with no chooser.
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from FileProvider, not a file path.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/Rose_Day.mp4"));
    }

    @Test
    public void theDownloadTabPlaysSharesAndDeletesOnlyAfterYes() throws Exception {
        ModelVideo model = VideoPlayerTest.video("10", "Cat_Jump", 36864);
        // The row and the file are made directly, so the tab lists the video without any download.
        new DatabaseHandler(app).addFav(model);
        File file = downloaded("Cat_Jump");
        VideoStatus browser = VideoBrowserTest.openFromHome(R.id.download, VideoStatus.class);
        DownloadFragment tab = VideoBrowserTest.page(browser, DownloadFragment.class);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recyclerViewVideo);
        VideoBrowserTest.waitForItems(list, 1);

        // Two pulls to refresh, the second before the first reload ends, still list it once.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The refresh listener is reached through the private field, so onRefresh can be called
        // twice in a row.
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener)
                listener.get(tab.getView().findViewById(R.id.swipeToRefreshVideo));
        refresh.onRefresh();
        refresh.onRefresh();
        Thread.sleep(500);
        // Two overlapping reloads must still give exactly one item.
        VideoBrowserTest.waitForItems(list, 1);

        list.getChildAt(0).findViewById(R.id.layoutItemClicked).performClick();
        Intent play = shadowOf(browser).getNextStartedActivity();
        // Tapping the row starts the player with that video's model.
        assertEquals("10", ((ModelVideo) play.getSerializableExtra("video_id")).getVideoID());
        list.getChildAt(0).findViewById(R.id.imgShareWhatsappListItem).performClick();
        // The list item's share ends in the system chooser, not in a fixed app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(browser).getNextStartedActivity().getAction());

        list.getChildAt(0).findViewById(R.id.imgDeleteVideo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.waitUntil(() -> true);
        // "No" leaves both the list item and the file in place.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(file.exists());

        list.getChildAt(0).findViewById(R.id.imgDeleteVideo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> true);
        // "Yes" removes the item, the file and the stored row.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(file.exists());
        assertTrue(new DatabaseHandler(app).getAllFav().isEmpty());
        // The empty tab shows this layout in place of the list.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.llInternetNetwork).getVisibility());
        // Deleting starts no activity.
        assertNull(shadowOf(browser).getNextStartedActivity());
    }
}
