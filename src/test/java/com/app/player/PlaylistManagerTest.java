/*
 * Unit tests of PlaylistManager's static station state under Robolectric, run without the shared
 * app test base. Stations a and b come from one builder, so they differ only by id, name and
 * tune-in URL. Each test starts from PlaylistManager.init(). The first test checks that
 * isStationPlaying and isIntentFromActivity compare a map with the station at the current index.
 * The second walks setPlayerDetail through four cases: offline, a first choice, the same station
 * again and another station. It checks history, the song name and the screen that is started.
 */
package com.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.categoryTab.StationItem;
import com.app.utility.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {

    private final StationItem a = station("1001");
    private final StationItem b = station("1002");

    /**
     * Fills only id, name and station_url, the keys these tests compare; the URL carries the id,
     * so two stations never share a URL.
     */
    private static StationItem station(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("name", "Station " + id);
        map.put("station_url", "https://yp.shoutcast.com/sbin/tunein-station.pls?id=" + id);
        return new StationItem(map);
    }

    @Before
    public void reset() {
        PlaylistManager.init();
    }

    @Test
    public void lookupsCompareTheStationAtTheCurrentIndex() {
        // With the list empty after init, both lookups answer false instead of failing on the
        // missing index.
        assertFalse(PlaylistManager.isStationPlaying(a.getStationMap()));
        assertFalse(PlaylistManager.isIntentFromActivity(a.getStationMap()));

        PlaylistManager.setStation_list(new ArrayList<>(Arrays.asList(a, b)));
        PlaylistManager.setCurrentIndex(0);
        assertTrue(PlaylistManager.isStationPlaying(a.getStationMap()));
        assertFalse(PlaylistManager.isStationPlaying(b.getStationMap()));
        // A matching id alone is not enough: "1001" paired with b's URL fails, so id and URL must
        // both match the current station.
        assertFalse(PlaylistManager.isStationPlaying("1001", b.getStationMap().get("station_url")));
        // isIntentFromActivity answers the reverse of a match: false for a, which sits at index 0,
        // and true for b, which does not.
        assertFalse(PlaylistManager.isIntentFromActivity(a.getStationMap()));
        assertTrue(PlaylistManager.isIntentFromActivity(b.getStationMap()));

        // An index past the end, 5 with two stations, makes every comparison false rather than
        // throwing.
        PlaylistManager.setCurrentIndex(5);
        assertFalse(PlaylistManager.isStationPlaying(a.getStationMap()));
        assertFalse(PlaylistManager.isIntentFromActivity(b.getStationMap()));
    }

    @Test
    public void newlyChosenStationGoesIntoHistoryAndOpensPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Globals globals = (Globals) activity.getApplicationContext();
        ArrayList<StationItem> list = new ArrayList<>(Arrays.asList(a, b));

        // Offline: nothing changes and no screen opens.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        PlaylistManager.setPlayerDetail(activity, 1, list);
        // Offline, setPlayerDetail never stores the list, so it stays as init left it.
        assertTrue(PlaylistManager.getStationList().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Restores the network saved above so the later calls go through.
        shadowOf(cm).setActiveNetworkInfo(online);

        // Nothing playing: a new station, recorded in history.
        PlaylistManager.setPlayerDetail(activity, 1, list);
        assertTrue(PlaylistManager.isIntentFromActivty());
        // The chosen position becomes the current index: 1 picks b, whose id "1002" then heads the
        // history.
        assertEquals(1, PlaylistManager.getCurrentIndex());
        assertEquals(Arrays.asList("1002"), historyIds(globals, activity));
        // Each history entry is stamped with a last_played_date.
        assertNotNull(globals.fetchHistoryList(activity).get(0).get("last_played_date"));
        assertPlayerOpened(activity);

        // The playing station chosen again: not restarted, song kept, history unchanged.
        PlaylistManager.setIsPlayingFlag(true);
        // Marks b as playing with a known song, so the next call shows whether b is restarted.
        RadioService.currentPlayingName = "Amber Coast - Evening Signal";
        PlaylistManager.setPlayerDetail(activity, 1, list);
        // Choosing the playing station again is not treated as new, but the player screen still
        // opens.
        assertFalse(PlaylistManager.isIntentFromActivty());
        assertEquals("Amber Coast - Evening Signal", RadioService.currentPlayingName);
        assertEquals(Arrays.asList("1002"), historyIds(globals, activity));
        assertPlayerOpened(activity);

        // Another station while playing: new, first in history.
        PlaylistManager.setPlayerDetail(activity, 0, list);
        assertTrue(PlaylistManager.isIntentFromActivty());
        // A new station replaces the old song name with the not-found text until a title arrives.
        assertEquals("Song information can't be found", RadioService.currentPlayingName);
        // The newest entry goes first: a's 1001 ahead of b's 1002.
        assertEquals(Arrays.asList("1001", "1002"), historyIds(globals, activity));
    }

    private static ArrayList<String> historyIds(Globals globals, Context context) {
        ArrayList<String> ids = new ArrayList<>();
        for (HashMap<String, String> entry : globals.fetchHistoryList(context)) {
            ids.add(entry.get("id"));
        }
        return ids;
    }

    private static void assertPlayerOpened(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // started since the previous check.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), next.getComponent().getClassName());
    }
}
