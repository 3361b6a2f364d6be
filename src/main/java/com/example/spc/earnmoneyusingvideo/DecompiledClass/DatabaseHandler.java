/*
 * SQLite helper that keeps downloaded videos in one table keyed by video id. addFav writes a row
 * stamped with the current time and replaces any row that has the same id. getAllFav rebuilds
 * ModelVideo objects ordered by that stamp, and deleteFav removes a row by id.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.spc.earnmoneyusingvideo.ModelVideo;

import java.util.ArrayList;

/**
 * The downloaded videos, newest first.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String TABLE_FAV = "downloads";

    public DatabaseHandler(Context context) {
        super(context, "videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created; the id primary key is what lets a
        // repeated insert replace the old row.
        db.execSQL("CREATE TABLE " + TABLE_FAV + " (id TEXT PRIMARY KEY, title TEXT, thumb TEXT, "
                + "path TEXT, tags TEXT, likes TEXT, size INTEGER, added INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFav(ModelVideo model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getVideoID());
        values.put("title", model.getTitle());
        values.put("thumb", model.getThumbImage());
        values.put("path", model.getVideoPath());
        values.put("tags", model.getTags());
        values.put("likes", model.getLikes());
        values.put("size", model.getFileSize());
        // Insert time in milliseconds; getAllFav sorts on it in descending order.
        values.put("added", System.currentTimeMillis());
        // CONFLICT_REPLACE drops the old row with this id and inserts the new one, so downloading
        // a video again refreshes its time and moves it to the top of the list.
        getWritableDatabase().insertWithOnConflict(TABLE_FAV, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<ModelVideo> getAllFav() {
        ArrayList<ModelVideo> list = new ArrayList<>();
        // Null columns select every column; getColumnIndexOrThrow below throws if a named column
        // is missing.
        Cursor cursor = getReadableDatabase().query(TABLE_FAV, null, null, null, null, null, "added DESC");
        try {
            while (cursor.moveToNext()) {
                ModelVideo model = new ModelVideo.Builder()
                        .withVideoID(cursor.getString(cursor.getColumnIndexOrThrow("id")))
                        .withTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")))
                        .withThumbImage(cursor.getString(cursor.getColumnIndexOrThrow("thumb")))
                        .withVideoPath(cursor.getString(cursor.getColumnIndexOrThrow("path")))
                        .withTags(cursor.getString(cursor.getColumnIndexOrThrow("tags")))
                        .withLikes(cursor.getString(cursor.getColumnIndexOrThrow("likes")))
                        .withFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")))
                        .build();
                // Every row read back is marked as a favourite before it is returned.
                model.setFav(true);
                list.add(model);
            }
        } finally {
            // The finally closes the cursor even when a column lookup throws.
            cursor.close();
        }
        return list;
    }

    public void deleteFav(String videoID) {
        // The bound argument keeps the id out of the SQL text, and an id with no row deletes
        // nothing.
        getWritableDatabase().delete(TABLE_FAV, "id = ?", new String[]{videoID});
    }
}
