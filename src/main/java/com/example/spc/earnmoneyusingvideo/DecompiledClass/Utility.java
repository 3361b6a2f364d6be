/*
 * Gives the video lists their JSON parsing, like reporting and file lookup. Parsing of plain
 * videos and file lookup pass straight to the main package's Utility. Category parsing and the
 * like request are built here. The like request still goes out through the main class's post, so
 * every call shares that class's single HTTP client and its proxy handling.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import com.example.spc.earnmoneyusingvideo.ModelVideo;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video lists' side of the video API; the rest is in the main package's Utility.
 */
public class Utility {

    public static ArrayList<ModelVideo> parseVideos(JSONArray array) throws JSONException {
        // The main parser's rules hold here too: any entry missing one of its keys throws
        // JSONException, and the caller gets no list at all.
        return com.example.spc.earnmoneyusingvideo.Utility.parseVideos(array);
    }

    /**
     * A category entry needs its name under "category" and up to eight thumbnails.
     */
    public static ArrayList<ModelVideo> parseCategory(JSONArray array) throws JSONException {
        ArrayList<ModelVideo> categories = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            JSONArray thumbnails = object.getJSONArray("thumbnails");
            // Always eight slots. With three thumbnails a, b and c the array holds a, b, c and
            // then five nulls, and a ninth or later thumbnail is never read.
            String[] thumb = new String[8];
            for (int t = 0; t < thumb.length && t < thumbnails.length(); t++) {
                thumb[t] = thumbnails.getString(t);
            }
            // The first thumbnail fills both the main thumbnail and the first of the eight. A
            // missing "category" or "thumbnails" key throws JSONException and loses the whole
            // list.
            categories.add(new ModelVideo.Builder()
                    .withTitle(object.getString("category"))
                    .withThumbImage(thumb[0])
                    .withThumbImage1(thumb[0])
                    .withThumbImage2(thumb[1])
                    .withThumbImage3(thumb[2])
                    .withThumbImage4(thumb[3])
                    .withThumbImage5(thumb[4])
                    .withThumbImage6(thumb[5])
                    .withThumbImage7(thumb[6])
                    .withThumbImage8(thumb[7])
                    .build());
        }
        return categories;
    }

    /**
     * Tells the video API that this install liked the video; the answer is not needed.
     */
    public static void postLike(String videoID, String uniqueKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("VideoID", videoID);
        requestParams.put("UniqueKey", uniqueKey);
        // This is a POST to the likeVideo path. Success is ignored and a failure only prints its
        // stack trace, so the caller never learns the outcome.
        com.example.spc.earnmoneyusingvideo.Utility.post("likeVideo", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }
        });
    }

    public static File createFile(String fileName) {
        // Gives null when the downloads folder can't be had, and it creates no file.
        return com.example.spc.earnmoneyusingvideo.Utility.createFile(fileName);
    }
}
