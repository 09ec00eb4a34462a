package com.app.recorded;

import android.content.Context;

import com.app.sqlite.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide state of the saved recordings: the list read from the database and whether one of
 * them is playing.
 */
public class RecordedManager {

    public static boolean isPlayingFlag;
    public static ArrayList<HashMap<String, String>> recordedList = new ArrayList<>();

    /**
     * Called at launch, before any context-bound loading: nothing plays yet and the list is empty
     * until loadRecordings reads the database.
     */
    public static void init() {
        isPlayingFlag = false;
        recordedList = new ArrayList<>();
    }

    public static ArrayList<HashMap<String, String>> loadRecordings(Context context) {
        recordedList = DBHelper.getDBHelper(context).getRecordings();
        return recordedList;
    }
}
