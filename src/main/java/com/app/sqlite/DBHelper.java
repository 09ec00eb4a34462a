/*
 * Holds one SQLite database for the process, reached through getDBHelper, with a single recordings
 * table at schema version 1. Rows are written with numeric date and duration and read back as
 * string maps, which RecordedFragment parses and RecordedManager keeps as its list.
 */
package com.app.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's database, one instance per process. It keeps the saved recordings: name, station
 * name, file path, date and duration (both in milliseconds).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "radio.db";
    private static final String TABLE_RECORDINGS = "recordings";
    /**
     * Created lazily under the class lock in getDBHelper, from the application context, so no
     * Activity is held.
     */
    private static DBHelper dbHelper;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized DBHelper getDBHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids are not reused after deletion; _id is returned to callers as "id".
        db.execSQL("CREATE TABLE " + TABLE_RECORDINGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " station_name TEXT, file_path TEXT, date INTEGER, duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insertRecording(String name, String stationName, String filePath, long dateMillis, long durationMillis) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("station_name", stationName);
        values.put("file_path", filePath);
        values.put("date", dateMillis);
        values.put("duration", durationMillis);
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert(TABLE_RECORDINGS, null, values);
    }

    /**
     * Rows newest first, each a map with the keys "id", "name", "station_name", "file_path",
     * "date" and "duration".
     */
    public ArrayList<HashMap<String, String>> getRecordings() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_RECORDINGS,
                new String[]{"_id", "name", "station_name", "file_path", "date", "duration"},
                null, null, null, null, "date DESC, _id DESC");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            // getString returns INTEGER columns as decimal text; RecordedFragment turns date and
            // duration back into numbers with Long.parseLong.
            map.put("id", cursor.getString(0));
            map.put("name", cursor.getString(1));
            map.put("station_name", cursor.getString(2));
            map.put("file_path", cursor.getString(3));
            map.put("date", cursor.getString(4));
            map.put("duration", cursor.getString(5));
            list.add(map);
        }
        cursor.close();
        return list;
    }

    public void deleteRecording(String id) {
        // The id is bound as an argument; an unknown id deletes nothing.
        getWritableDatabase().delete(TABLE_RECORDINGS, "_id = ?", new String[]{id});
    }

    public int getRecordingCount() {
        // Counts every row of the table, narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_RECORDINGS);
    }

    public void closeDB() {
        close();
    }
}
