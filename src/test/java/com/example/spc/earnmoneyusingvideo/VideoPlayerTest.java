/*
 * Robolectric tests of the video player activity, run with the server rule in place around each
 * test. Each test opens the player with openPlayer on a model built by video(). Robolectric never
 * prepares or fails media by itself, so tests fire the platform VideoView's prepared or error
 * listener by hand through its shadow. They then move the main looper's clock forward to count
 * watching time. The coin count is seeded and checked through preferenc under "reward_coins", and
 * list helpers come from VideoBrowserTest.
 */
package com.example.spc.earnmoneyusingvideo;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.spc.earnmoneyusingvideo.DecompiledClass.HomeVideoFragment;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoPlayerActivity;
import com.example.spc.earnmoneyusingvideo.DecompiledClass.VideoStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Built on the Robolectric application, the same context the activities get, so the test can
     * seed the balance and read what the player saved.
     */
    private final Preferenc preferenc = new Preferenc(RuntimeEnvironment.getApplication());
    /**
     * JUnit makes a new test object for each test, so each test gets its own rule instance.
     */
    @Rule
    public final AppRun.ServerRule server = new AppRun.ServerRule();

    /** A video as the stub server lists it. */
    static ModelVideo video(String id, String name, long size) {
        // The name keeps its underscores in the media path, but the title shows spaces. For
        // example, video("1", "Sunset_Drive", 18432) gives the title "Sunset Drive", thumbnail
        // t1.jpg and video Sunset_Drive.mp4.
        return new ModelVideo.Builder().withVideoID(id).withTitle(name.replace('_', ' '))
                .withThumbImage("http://media-host.example/media/t" + id + ".jpg")
                .withVideoPath("http://media-host.example/media/" + name + ".mp4")
                .withTags("").withLikes("0").withFileSize(size).build();
    }

    /**
     * The model goes in the "video_id" extra. setup() runs the activity through create, start and
     * resume, so the VideoView already has its URI when this returns.
     */
    static ActivityController<VideoPlayerActivity> openPlayer(ModelVideo model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("video_id", model);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    /**
     * Reads only the rows laid out as child views, and the set drops repeated titles.
     */
    private static Set<String> relatedTitles(RecyclerView related) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < related.getChildCount(); i++) {
            titles.add(((TextView) related.getChildAt(i).findViewById(R.id.txtVideoTitleReleased)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aTappedVideoShowsItsRelatedVideosAndATapOnOneSwitchesToIt() throws Exception {
        VideoStatus browser = VideoBrowserTest.openFromHome(R.id.watch_video, VideoStatus.class);
        RecyclerView latest = VideoBrowserTest.listOf(VideoBrowserTest.page(browser, HomeVideoFragment.class));
        VideoBrowserTest.waitForItems(latest, 4);
        latest.getChildAt(0).findViewById(R.id.layoutItemClicked).performClick();
        // Robolectric records the intent started by the click without launching anything, so the
        // test builds the player from that intent itself.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(browser).getNextStartedActivity()).setup().get();

        RecyclerView related = (RecyclerView) player.findViewById(R.id.recyclerViewRelated);
        VideoBrowserTest.waitForItems(related, 3);
        String size = ((TextView) related.getChildAt(0).findViewById(R.id.txtVideoSize)).getText().toString();
        // The size text must be digits, a dot, digits and "KB", such as "20.00KB". The message
        // shows the actual text on failure.
        assertTrue(size, size.matches("\\d+\\.\\d+KB"));

        // The title is read before the click because the list is refilled afterwards.
        String picked = ((TextView) related.getChildAt(0).findViewById(R.id.txtVideoTitleReleased)).getText().toString();
        related.getChildAt(0).performClick();
        VideoBrowserTest.waitForItems(related, 3);
        // The clicked video must not appear in the refilled list, which shows the list was
        // reloaded for the new video.
        assertFalse(relatedTitles(related).contains(picked));
    }

    @Test
    public void fifteenSecondsAfterPlaybackStartsTheHomeBalanceIs25Higher() throws Exception {
        // Starting from 10 rather than 0 checks that the reward is added to the balance, not
        // written over it: 10 + 25 = 35.
        preferenc.putInt("reward_coins", 10);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Home is built first and paused, so that resuming it later shows the balance again.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause();
        ActivityController<VideoPlayerActivity> player = openPlayer(video("1", "Sunset_Drive", 18432));
        VideoView videoView = (VideoView) player.get().findViewById(R.id.video_view);
        assertEquals("http://media-host.example/media/Sunset_Drive.mp4", shadowOf(videoView).getVideoURIString());
        // The watching timer is expected to start here, once the video is prepared.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());
        // A rotation within the 15 seconds recreates the player, which starts again with one
        // timer and one orientation listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.recreate();
        // Exactly one listener after recreation means the first activity's listener was removed.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        videoView = (VideoView) player.get().findViewById(R.id.video_view);
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        // 5 s before the rotation plus 14 s after it makes 19 s, which would pass 15 if the time
        // carried over. The balance stays 10, so the count restarts with the new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(10, preferenc.getInt("reward_coins", 0));
        // 14 + 2 = 16 s since the second prepare, which is past 15, so the reward toast must
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("You get 25 coins.", ShadowToast.getTextOfLatestToast());
        player.get().onBackPressed();
        home.resume();
        // Resuming home must show the new balance: 10 + 25 = 35.
        assertEquals("35", ((TextView) home.get().findViewById(R.id.coins)).getText().toString());
    }

    @Test
    public void leavingOrSwitchingBeforeFifteenSecondsOrReplayingFromTheThumbnailEarnsNothing() throws Exception {
        ActivityController<VideoPlayerActivity> player = openPlayer(video("2", "City_Lights", 20480));
        VideoView videoView = (VideoView) player.get().findViewById(R.id.video_view);
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.get().onBackPressed();
        // 5 s watched plus 20 s after leaving would pass 15 if the timer kept running after back
        // was pressed. Nothing was seeded, so the balance must stay 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, preferenc.getInt("reward_coins", 0));

        ActivityController<VideoPlayerActivity> switched = openPlayer(video("2", "City_Lights", 20480));
        shadowOf((VideoView) switched.get().findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(null);
        RecyclerView related = (RecyclerView) switched.get().findViewById(R.id.recyclerViewRelated);
        VideoBrowserTest.waitForItems(related, 3);
        // Switching to a related video after it was prepared, then waiting 20 s, must also pay
        // nothing.
        related.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, preferenc.getInt("reward_coins", 0));

        ActivityController<VideoPlayerActivity> replay = openPlayer(video("2", "City_Lights", 20480));
        // Replaying from the thumbnail starts playback again, but 20 s of it must still pay
        // nothing.
        replay.get().findViewById(R.id.imageViewThumbDetails).performClick();
        VideoView replayView = (VideoView) replay.get().findViewById(R.id.video_view);
        shadowOf(replayView).getOnPreparedListener().onPrepared(null);
        assertTrue(replayView.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, preferenc.getInt("reward_coins", 0));
    }

    @Test
    public void aPlaybackErrorSaysSoAndLeaves() {
        ActivityController<VideoPlayerActivity> player = openPlayer(video("3", "Rain_Window", 22528));
        VideoView videoView = (VideoView) player.get().findViewById(R.id.video_view);
        // Fires the error listener through the shadow, as the platform would on a playback
        // failure.
        shadowOf(videoView).getOnErrorListener().onError(null, 1, -1004);
        assertEquals("Failed to play video", ShadowToast.getTextOfLatestToast());
        // The player must toast the failure and finish itself.
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void aDownloadedVideoPlaysFromItsLocalFile() throws Exception {
        // The file is made under the name that the model's video path ends in
        // ("Mountain_Air.mp4"). Three bytes are written only so the file exists with content.
        File file = Utility.createFile("Mountain_Air.mp4");
        FileOutputStream output = new FileOutputStream(file);
        output.write(new byte[]{1, 2, 3});
        output.close();
        ActivityController<VideoPlayerActivity> player = openPlayer(video("4", "Mountain_Air", 24576));
        VideoView videoView = (VideoView) player.get().findViewById(R.id.video_view);
        // With the file present, the player must use its file: URI instead of the http path from
        // the model.
        assertEquals("file://" + file.getAbsolutePath(), shadowOf(videoView).getVideoURIString());
    }
}
