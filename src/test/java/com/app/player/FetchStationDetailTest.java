/*
 * Checks that FetchStationDetail turns a tune-in playlist into the stream it plays, and that it
 * stops playback when a URL gives no playlist. Setup puts one station in PlaylistManager and
 * readies RadioService. The test runs two fetches in order on one activity. Teardown stops the
 * station so playback does not carry into the next test.
 */
package com.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.AppTestBase;
import com.app.categoryTab.StationItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

public class FetchStationDetailTest extends AppTestBase {

    private static final String TUNE_IN = "https://yp.shoutcast.com/sbin/tunein-station.pls?id=1001";

    @Before
    public void chooseStation() {
        PlaylistManager.init();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "1001");
        map.put("name", "Starlight Rock Live");
        map.put("station_url", TUNE_IN);
        ArrayList<StationItem> list = new ArrayList<>();
        list.add(new StationItem(map));
        // The only station's station_url is the same tune-in URL the test fetches.
        PlaylistManager.setStation_list(list);
        // The player screen readies the service before it fetches the playlist.
        RadioService.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        RadioService.stopStation();
    }

    @Test
    public void playlistFile1IsPlayedAndAnythingElseStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new FetchStationDetail(activity).execute(TUNE_IN);
        // The fetch finishes asynchronously, so the test polls until a URL is set instead of
        // asserting right after execute.
        waitUntil("the stream URL", () -> PlaylistManager.getPlayingURL() != null);
        // The expected address is the base-class server's /stream path for id 1001, taken from the
        // playlist's File1 entry.
        assertEquals(server.getBaseUrl() + "/stream/1001", PlaylistManager.getPlayingURL());
        assertTrue(PlaylistManager.isPlaying());

        // A page that is no playlist: playback stops and the user is told.
        new FetchStationDetail(activity).execute("http://radio.app-site.example/mobile/about.php");
        // After a stop the playing URL is empty rather than null, so the earlier non-null wait
        // could not detect it.
        waitUntil("the stop", () -> "".equals(PlaylistManager.getPlayingURL()));
        assertFalse(PlaylistManager.isPlaying());
        assertEquals("Check your internet connection. May be its not responding..!", ShadowToast.getTextOfLatestToast());
    }
}
