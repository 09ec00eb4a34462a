package com.app.player;

import static com.app.player.PlayerTestSupport.choose;
import static com.app.player.PlayerTestSupport.current;
import static com.app.player.PlayerTestSupport.waitForStream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppTestBase;
import com.app.bottomViewPlayer.BottomViewPlayerFragment;
import com.app.categoryTab.StationManager;
import com.app.favorites.FavoritesStationsFragment;
import com.app.recorded.RecordedFragment;
import com.app.sqlite.DBHelper;
import com.app.telreno.MainActivity;
import com.app.utility.Globals;
import com.google.android.exoplayer2.Player;
import com.telreno.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class RadioPlayerActivityTest extends AppTestBase {

    static {
        // The stand-in server reads it when it starts, before each test class: a new title every second.
        System.setProperty("standin.titleMillis", "1000");
    }

    @AfterClass
    public static void clearProperties() {
        System.clearProperty("standin.titleMillis");
        System.clearProperty("standin.android_streaming_method");
    }

    @Before
    public void reset() {
        PlaylistManager.init();
        StationManager.getListManager(true).init();
        PlayerTestSupport.addMp3Decoder();
    }

    @After
    public void release() {
        PlayerTestSupport.release();
    }

    /** Waits for a song title from the stream, other than the given one, on the label. */
    private static String song(TextView label, String other) {
        waitUntil("a song", () -> label.getText().toString().contains(" - ") && !label.getText().toString().equals(other));
        return label.getText().toString();
    }

    @Test
    public void top100StationPlaysThroughTheProxyWithItsSongAndStops() {
        MainActivity main = launch();
        ActivityController<RadioPlayerActivity> player = choose(main, 0);
        String name = current().get("name");
        assertEquals(name, ((Globals) main.getApplication()).fetchHistoryList(main).get(0).get("name"));
        assertEquals(name, RadioPlayerActivity.stationNameLabel.getText().toString());

        waitForStream(server.getBaseUrl());  // File1= of the tune-in playlist (streaming method "0")
        assertEquals("http://127.0.0.1:" + ProxyStreamer.SERVER_PORT, RadioService.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("audio/mpeg", RadioService.exoPlayer.getAudioFormat().sampleMimeType);
        song(RadioPlayerActivity.songNameLabel, song(RadioPlayerActivity.songNameLabel, null));

        View stop = player.get().findViewById(R.id.play_btn);
        stop.performClick();
        assertFalse(PlaylistManager.isPlaying());
        assertEquals(Player.STATE_IDLE, RadioService.exoPlayer.getPlaybackState());
        stop.performClick();
        waitForStream(server.getBaseUrl());

        player.pause().stop().destroy();  // back on Main: the bottom player follows the stream
        song(BottomViewPlayerFragment.trackName, song(BottomViewPlayerFragment.trackName, null));
        assertEquals(name, BottomViewPlayerFragment.stationName.getText().toString());
    }

    @Test
    public void streamingMethod1AsksTheDirectoryForTheStream() {
        System.setProperty("standin.android_streaming_method", "1");
        MainActivity main = launch();
        assertEquals("1", ((Globals) main.getApplication()).getStreamingMethod());
        choose(main, 1);
        waitForStream(server.getBaseUrl());
        song(RadioPlayerActivity.songNameLabel, null);
    }

    @Test
    public void favouriteAndRecordingsWithTheirLimit() {
        MainActivity main = launch();
        Globals globals = (Globals) main.getApplication();
        ActivityController<RadioPlayerActivity> player = choose(main, 0);
        String name = current().get("name");
        TextView favourite = player.get().findViewById(R.id.addToFavorite_btn);
        favourite.performClick();
        assertEquals(current().get("id"), globals.fetchFavoriteList(main).get(0).get("id"));

        waitForStream(server.getBaseUrl());
        View record = player.get().findViewById(R.id.record_btn);
        record.performClick();
        assertTrue(PlaylistManager.isRecording());
        java.io.File dir = new java.io.File(main.getFilesDir(), "Recordings");
        waitUntil("audio in the recording", () -> dir.listFiles()[0].length() > 16000);
        record.performClick();
        assertFalse(PlaylistManager.isRecording());
        assertEquals(1, DBHelper.getDBHelper(main).getRecordingCount());

        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(globals.getMaxRecordingTime()).minusSeconds(1));
        assertTrue(PlaylistManager.isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(PlaylistManager.isRecording());
        assertEquals(2, DBHelper.getDBHelper(main).getRecordingCount());
        player.pause().stop().destroy();

        openDrawerItem(main, R.id.favorites_icon);
        waitUntil("the Favourites", () -> FavoritesStationsFragment.isVisible);
        assertEquals(name, text(row((ListView) main.findViewById(R.id.favStListView), 0).findViewById(R.id.fav_sName_txt)));
        openDrawerItem(main, R.id.recorded_icon);
        waitUntil("the Recordings", () -> RecordedFragment.isVisible);
        assertEquals(name, text(row((ListView) main.findViewById(R.id.RecordListView), 0).findViewById(R.id.tv_stationName)));

        PlaylistManager.playerIntent(main);
        startNext(RadioPlayerActivity.class).get().findViewById(R.id.addToFavorite_btn).performClick();
        assertTrue(globals.fetchFavoriteList(main).isEmpty());
    }
}
