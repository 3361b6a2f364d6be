/*
 * Tests the JSON parsing helpers on Utility directly with hand-written arrays and no screen:
 * parseVideos for a full entry and for one missing its video field, and parseCategory for a
 * category with only two thumbnails.
 */
package com.example.spc.earnmoneyusingvideo;

import com.example.spc.earnmoneyusingvideo.DecompiledClass.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class VideoApiParsingTest {

    @Test
    public void videosAreReadWholeAndAnEntryWithoutItsVideoIsRefused() throws Exception {
        ArrayList<ModelVideo> videos = Utility.parseVideos(new JSONArray("[{\"id\":\"7\",\"title\":\"T\","
                + "\"thumbnail\":\"http://h/t.jpg\",\"video\":\"http://h/v.mp4\",\"tags\":\"a\",\"likes\":3,\"size\":2048}]"));
        ModelVideo video = videos.get(0);
        assertEquals("7", video.getVideoID());
        assertEquals("http://h/v.mp4", video.getVideoPath());
        // likes arrives as the JSON number 3 but is kept as the string "3", while size 2048 stays
        // an integer.
        assertEquals("3", video.getLikes());
        assertEquals(2048, video.getFileSize());
        try {
            // This entry has no video field, so parsing throws JSONException instead of returning
            // a partial video.
            Utility.parseVideos(new JSONArray("[{\"id\":\"7\",\"title\":\"T\",\"thumbnail\":\"x\"}]"));
            throw new AssertionError("a video without its file was read");
        } catch (JSONException expected) {
            // The lists show their retry view.
        }
    }

    @Test
    public void aCategoryWithFewerThanEightThumbnailsLeavesTheRestEmpty() throws Exception {
        ModelVideo category = Utility.parseCategory(new JSONArray(
                "[{\"category\":\"Duet_Video\",\"thumbnails\":[\"http://h/1.jpg\",\"http://h/2.jpg\"]}]")).get(0);
        assertEquals("Duet_Video", category.getTitle());
        // Thumbnails fill the slots in order, so the second URL lands in slot 2 and the unused
        // slots, checked here at 3 and 8, stay null.
        assertEquals("http://h/2.jpg", category.getThumbImage2());
        assertNull(category.getThumbImage3());
        assertNull(category.getThumbImage8());
    }
}
