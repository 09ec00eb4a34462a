/*
 * Keeps the player's shared state in static fields: the station list being played, its current
 * index, the playing, recording and error flags, and the playing URL. Station screens call
 * setPlayerDetail or setPlayerDetailFromBottomPlayer. Each compares the picked station with the
 * one at the current index and decides whether a new station starts. It then copies the caller's
 * list into the shared one and logs a new station to history; setPlayerDetail also opens the
 * player screen. init must run before any list setter or lookup, because both lists are null until
 * then.
 */
package com.app.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.categoryTab.RadioCategory;
import com.app.categoryTab.StationItem;
import com.app.http.ConnectionDetector;
import com.app.utility.Globals;
import com.telreno.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaylistManager {

    public static String TAG = "PlaylistManager";
    /**
     * True when the last pick is treated as a new station to start; false when it matched the
     * station already playing.
     */
    public static Boolean isIntentFromActivity = false;
    public static ArrayList<StationItem> station_list;
    public static ArrayList<RadioCategory> Category_list;
    /**
     * Index into station_list; it is not range-checked when set, so the lookups below catch the
     * out-of-range exception.
     */
    public static int currentIndex;
    public static boolean isPlayingFlag;
    public static String playingURL;
    public static boolean isRecording;
    public static boolean isError;
    public static int lastPlayingIndex;

    /**
     * Resets every field and replaces both lists with new empty ones, so list references taken
     * earlier through the getters no longer follow the shared state.
     */
    public static void init() {
        currentIndex = 0;
        station_list = new ArrayList<>();
        Category_list = new ArrayList<>();
        isPlayingFlag = false;
        playingURL = null;
        isIntentFromActivity = false;
        isRecording = false;
        isError = false;
        lastPlayingIndex = 0;
    }

    public static int getLastPlayingIndex() {
        return lastPlayingIndex;
    }

    public static void setLastPlayingIndex(int lastPlayingIndex) {
        PlaylistManager.lastPlayingIndex = lastPlayingIndex;
    }

    public static boolean isError() {
        return isError;
    }

    public static void setError(boolean error) {
        isError = error;
    }

    public static boolean isRecording() {
        return isRecording;
    }

    public static void setRecording(boolean recording) {
        isRecording = recording;
    }

    public static Boolean isIntentFromActivty() {
        return isIntentFromActivity;
    }

    public static void setIsIntentFromActivity(Boolean value) {
        isIntentFromActivity = value;
    }

    public static boolean isPlaying() {
        return isPlayingFlag;
    }

    public static void setIsPlayingFlag(boolean isPlayingFlag) {
        PlaylistManager.isPlayingFlag = isPlayingFlag;
    }

    public static String getPlayingURL() {
        return playingURL;
    }

    public static void setPlayingURL(String playingURL) {
        PlaylistManager.playingURL = playingURL;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int currentIndex) {
        PlaylistManager.currentIndex = currentIndex;
    }

    public static ArrayList<StationItem> getStationList() {
        return station_list;
    }

    public static ArrayList<RadioCategory> getCategoryList() {
        return Category_list;
    }

    /**
     * Copies the given items into the existing shared list rather than keeping the caller's list,
     * so later changes to the caller's list do not show here, though the StationItem objects
     * themselves are shared. Throws NullPointerException if init has not run.
     */
    public static void setStation_list(ArrayList<StationItem> station_list) {
        if (!PlaylistManager.station_list.isEmpty()) {
            PlaylistManager.station_list.clear();
        }

        PlaylistManager.station_list.addAll(station_list);
    }

    public static void setCategory_list(ArrayList<RadioCategory> categoryList) {
        if (!PlaylistManager.Category_list.isEmpty()) {
            PlaylistManager.Category_list.clear();
        }

        PlaylistManager.Category_list.addAll(categoryList);
    }

    public static boolean isIntentFromActivity(HashMap<String, String> stationMap) {
        return isIntentFromActivity(stationMap.get("station_url"));
    }

    /**
     * Returns true only when a station exists at the current index and its station_url differs
     * from stationURL. An empty list, an index out of range (caught below) or a matching URL give
     * false. Example: current URL "a" with argument "b" gives true, and argument "a" gives false.
     */
    public static boolean isIntentFromActivity(String stationURL) {
        String url = null;
        try {
            if (PlaylistManager.getStationList().size() > 0) {
                url = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("station_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (url != null && !url.equals(stationURL));
    }

    /**
     * True while the player plays this list: its station at the current index is the list's
     * station at the same index.
     */
    public static boolean isPlayingList(ArrayList<HashMap<String, String>> list) {
        // The size check keeps list.get in range; the map overload then compares URLs, so a
        // different station at that index means this list is not the one playing.
        return isPlaying() && currentIndex < list.size() && !isIntentFromActivity(list.get(currentIndex));
    }

    public static boolean isStationPlaying(HashMap<String, String> stationMap) {
        String curId = stationMap.get("id");
        String curUrl = stationMap.get("station_url");
        return isStationPlaying(curId, curUrl);
    }

    /**
     * Matches on both id and station_url of the station at the current index. It ignores the
     * playing flag, so a stopped station still matches. An empty list or an out-of-range index
     * gives false.
     */
    public static boolean isStationPlaying(String stationID, String stationURL) {
        String url = null, id = null;
        try {
            if (PlaylistManager.getStationList().size() > 0) {
                url = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("station_url");
                id = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url != null && url.equals(stationURL) && id != null && id.equals(stationID);
    }

    /**
     * Returns with no change when there is no connection. The comparison runs against the old
     * shared list before it is replaced. Picking the station already playing keeps the flag false
     * and leaves the song name alone; any other pick, or any pick while nothing plays, marks a new
     * start. curIndex must be valid in arrStationList, or get throws.
     */
    public static void setPlayerDetail(Context con, int curIndex, ArrayList<StationItem> arrStationList) {

        if (!ConnectionDetector.internetCheck(con)) {
            return;
        }

        if (PlaylistManager.isPlaying() && !isIntentFromActivity(arrStationList.get(curIndex).getStationMap())) {

            PlaylistManager.setIsIntentFromActivity(false);
        } else {
            PlaylistManager.setIsIntentFromActivity(true);
            RadioService.currentPlayingName = "Song information can't be found";
        }

        PlaylistManager.setCurrentIndex(curIndex);
        // The index is set first and the copy follows; the history step below reads the station
        // back through both.
        PlaylistManager.setStation_list(arrStationList);

        // When the flag is true (a newly chosen station) the station gets a last_played_date stamp
        // in epoch milliseconds and goes into history.
        if (isIntentFromActivty()) {
	        StationItem station = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex());
	        station.getStationMap().put("last_played_date", Long.toString(System.currentTimeMillis()));
            Globals globals = (Globals) con.getApplicationContext();
            globals.AddStationToHistory(con, station.getStationMap());
        }
        // Intent
        playerIntent(con);

    }

    /**
     * Same steps as setPlayerDetail, except that no player screen is started.
     */
    public static void setPlayerDetailFromBottomPlayer(Context con, int curIndex, ArrayList<StationItem> arrStationList) {

        if (!ConnectionDetector.internetCheck(con)) {
            return;
        }

        if (PlaylistManager.isPlaying() && !isIntentFromActivity(arrStationList.get(curIndex).getStationMap())) {
            PlaylistManager.setIsIntentFromActivity(false);
        } else {
            PlaylistManager.setIsIntentFromActivity(true);
            RadioService.currentPlayingName = "Song information can't be found";
        }

        PlaylistManager.setCurrentIndex(curIndex);
        PlaylistManager.setStation_list(arrStationList);

        if (isIntentFromActivty()) {
	        StationItem station = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex());
	        station.getStationMap().put("last_played_date", Long.toString(System.currentTimeMillis()));
            Globals globals = (Globals) con.getApplicationContext();
            globals.AddStationToHistory(con, station.getStationMap());
        }

    }

    // Radio Player Intent
    public static void playerIntent(Context con) {
        Intent intent = new Intent(con, RadioPlayerActivity.class);
        con.startActivity(intent);
        // con must be an Activity, or this cast throws ClassCastException after the screen has
        // been started.
        Activity activity = (Activity) con;
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_up);
    }
}
