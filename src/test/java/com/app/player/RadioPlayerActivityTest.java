/*
 * End-to-end tests of the player screen, run through Main, the Top 100 list and the base-class
 * server. They cover playback through the local proxy with song titles, artwork on both players,
 * streaming method "1", and favourites and recordings with their time limit. Class setup sets a
 * one-second title interval before the server starts. Per-test cleanup clears the streaming-method
 * property that one test sets. PlayerTestSupport's helpers launch the app, choose a row and wait
 * for the current station's stream.
 */
package com.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppTestBase;
import com.app.bottomViewPlayer.BottomViewPlayerFragment;
import com.app.favorites.FavoritesStationsFragment;
import com.app.recorded.RecordedFragment;
import com.app.sqlite.DBHelper;
import com.app.telreno.MainActivity;
import com.app.utility.Globals;
import com.google.android.exoplayer2.Player;
import com.telreno.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class RadioPlayerActivityTest extends PlayerTestSupport {

    /** Hides AppTestBase's: the stand-in server reads the title interval when it starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("standin.titleMillis", "1000");
        AppTestBase.startServer();
    }

    @AfterClass
    public static void clearTitleMillis() {
        System.clearProperty("standin.titleMillis");
    }

    @After
    public void clearStreamingMethod() {
        System.clearProperty("standin.android_streaming_method");
    }

    /** Waits for a song from the stream, other than the given one, on the label. */
    private static String song(TextView label, String other) {
        // " - " separates a song title from other label text; excluding other lets a caller wait
        // for the next song.
        waitUntil("a song", () -> label.getText().toString().contains(" - ") && !label.getText().toString().equals(other));
        return label.getText().toString();
    }

    @Test
    public void top100StationPlaysThroughTheProxyWithItsSongAndStops() {
        ActivityController<MainActivity> main = launchMain();
        ActivityController<RadioPlayerActivity> player = choose(main, 0);
        String name = current().get("name");
        // Choosing a row puts that station at the head of the history.
        assertEquals(name, ((Globals) main.get().getApplication()).fetchHistoryList(main.get()).get(0).get("name"));
        assertEquals(name, RadioPlayerActivity.stationNameLabel.getText().toString());

        waitForStream(server.getBaseUrl());  // File1= of the tune-in playlist (streaming method "0")
        // ExoPlayer's media item is the proxy on loopback, not the station URL.
        assertEquals("http://127.0.0.1:" + ProxyStreamer.SERVER_PORT, RadioService.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // The format is decoded by the MP3 decoder that PlayerTestSupport registers.
        assertEquals("audio/mpeg", RadioService.exoPlayer.getAudioFormat().sampleMimeType);
        // The inner call waits for a first song and the outer one for a different song, which
        // shows the titles keep updating.
        song(RadioPlayerActivity.songNameLabel, song(RadioPlayerActivity.songNameLabel, null));

        View stop = player.get().findViewById(R.id.play_btn);
        // The play button toggles: this click stops playback and leaves ExoPlayer idle, and the
        // next click starts the same station again.
        stop.performClick();
        assertFalse(PlaylistManager.isPlaying());
        assertEquals(Player.STATE_IDLE, RadioService.exoPlayer.getPlaybackState());
        stop.performClick();
        waitForStream(server.getBaseUrl());

        back(player, main);  // the bottom player follows the stream
        // Same two-song check on the bottom player after Main is resumed.
        song(BottomViewPlayerFragment.trackName, song(BottomViewPlayerFragment.trackName, null));
        assertEquals(name, BottomViewPlayerFragment.stationName.getText().toString());
    }

    /** Waits until the image shows the artwork that the lookup found (other than the given one) and returns its URL. */
    private static String artwork(ImageView image, String other) {
        // Caches each URL's expected pixel, so each artwork is downloaded only once across polls.
        Map<String, Integer> served = new HashMap<>();
        // A one-element array lets the lambda pass out the URL it last saw.
        String[] shown = new String[1];
        waitUntil("the song's artwork", () -> {
            shown[0] = BottomViewPlayerFragment.finalUrl;
            return shown[0] != null && !shown[0].equals(other) && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) == served.computeIfAbsent(shown[0], url -> {
                        try {
                            return ImageIO.read(new URL(url)).getRGB(5, 5);
                        } catch (IOException e) {
                            // The lambda cannot throw the checked IOException, so it is wrapped.
                            throw new UncheckedIOException(e);
                        }
                    });
        });
        // The artwork must come from the server's /art/<number>/400x400bb.jpg path.
        assertTrue(shown[0], shown[0].matches(Pattern.quote(server.getBaseUrl()) + "/art/\\d+/400x400bb.jpg"));
        return shown[0];
    }

    @Test
    public void songArtworkShowsOnThePlayerAndTheBottomPlayerAndFollowsTheSong() {
        ActivityController<MainActivity> main = launchMain();
        ActivityController<RadioPlayerActivity> player = choose(main, 0);
        ImageView art = player.get().findViewById(R.id.album_art);
        // The second artwork must differ from the first, which shows the image follows the song.
        artwork(art, artwork(art, null));
        back(player, main);
        artwork(BottomViewPlayerFragment.albumArt, null);
    }

    @Test
    public void streamingMethod1AsksTheDirectoryForTheStream() {
        // Set before launch; the assertion below confirms Globals picked up method "1".
        System.setProperty("standin.android_streaming_method", "1");
        ActivityController<MainActivity> main = launchMain();
        assertEquals("1", ((Globals) main.get().getApplication()).getStreamingMethod());
        choose(main, 1);
        waitForStream(server.getBaseUrl());
        song(RadioPlayerActivity.songNameLabel, null);
    }

    @Test
    public void favouriteAndRecordingsWithTheirLimit() {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        Globals globals = (Globals) main.getApplication();
        // Counts recordings already saved, so the later counts hold even with rows left by earlier
        // tests.
        int saved = DBHelper.getDBHelper(main).getRecordingCount();
        ActivityController<RadioPlayerActivity> player = choose(controller, 0);
        String name = current().get("name");
        player.get().findViewById(R.id.addToFavorite_btn).performClick();
        assertEquals(current().get("id"), globals.fetchFavoriteList(main).get(0).get("id"));

        waitForStream(server.getBaseUrl());
        View record = player.get().findViewById(R.id.record_btn);
        record.performClick();
        assertTrue(PlaylistManager.isRecording());
        File dir = new File(main.getFilesDir(), "Recordings");
        // Waits until the first file in Recordings passes 16000 bytes, so real audio is captured
        // before the stop.
        waitUntil("audio in the recording", () -> dir.listFiles()[0].length() > 16000);
        record.performClick();
        assertFalse(PlaylistManager.isRecording());
        assertEquals(saved + 1, DBHelper.getDBHelper(main).getRecordingCount());

        record.performClick();
        // Idles the main looper one second short of the limit, which is in minutes, and then one
        // more second. With a limit of 5, recording is still on at 4:59 and off at 5:00, which
        // saves a second file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(globals.getMaxRecordingTime()).minusSeconds(1));
        assertTrue(PlaylistManager.isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(PlaylistManager.isRecording());
        assertEquals(saved + 2, DBHelper.getDBHelper(main).getRecordingCount());
        back(player, controller);

        openDrawerItem(main, R.id.favorites_icon);
        waitUntil("the Favourites", () -> FavoritesStationsFragment.isVisible);
        // The favourite added earlier appears in the first row of Favourites.
        assertEquals(name, text(row((ListView) main.findViewById(R.id.favStListView), 0).findViewById(R.id.fav_sName_txt)));
        openDrawerItem(main, R.id.recorded_icon);
        waitUntil("the Recordings", () -> RecordedFragment.isVisible);
        ListView recordings = main.findViewById(R.id.RecordListView);
        assertEquals(saved + 2, recordings.getCount());
        // The first row of the list carries this station's name.
        assertEquals(name, text(row(recordings, 0).findViewById(R.id.tv_stationName)));

        main.findViewById(R.id.up_view_button).performClick();
        // The up button reopens the player for the current station; pressing favourite again
        // removes it, which empties the list.
        startNext(RadioPlayerActivity.class).get().findViewById(R.id.addToFavorite_btn).performClick();
        assertTrue(globals.fetchFavoriteList(main).isEmpty());
    }
}
