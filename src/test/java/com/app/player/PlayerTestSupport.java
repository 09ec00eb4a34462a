package com.app.player;

import android.media.MediaFormat;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.categoryTab.StationManager;
import com.app.telreno.MainActivity;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.telreno.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.util.HashMap;

/** Base of the playback tests: a fake MP3 decoder (the host has none), choosing a station, releasing the player. */
public abstract class PlayerTestSupport extends AppTestBase {

    /** Empties the queue and Top 100, drops a player left by an earlier test (its thread is gone), adds an MP3 decoder. */
    @Before
    public void prepare() {
        PlaylistManager.init();
        StationManager.getListManager(true).init();
        RadioService.exoPlayer = null;
        RadioService.context = null;
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
                .build());
        ShadowMediaCodec.addDecoder("test.mp3.decoder", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /** Stops playback and releases the process-wide player. */
    @After
    public void release() {
        RadioService.stopStation();
        if (RadioService.exoPlayer != null) {
            RadioService.exoPlayer.release();
            RadioService.exoPlayer = null;
        }
        RadioService.context = null;
    }

    /** Launches the app; Main's controller lets a test pause it while another screen is on top. */
    public static ActivityController<MainActivity> launchMain() {
        startSplash();
        return startNext(MainActivity.class);
    }

    /** Opens Top 100 from the drawer, taps the row and starts the player screen over Main. */
    public static ActivityController<RadioPlayerActivity> choose(ActivityController<MainActivity> main, int position) {
        openDrawerItem(main.get(), R.id.top_songs_icon);
        RecyclerView list = main.get().findViewById(R.id.rv_list);
        waitUntil("the Top 100", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        row(list, position).performClick();
        main.pause();
        return startNext(RadioPlayerActivity.class);
    }

    /** Leaves the player screen: Main is shown again. */
    public static void back(ActivityController<RadioPlayerActivity> player, ActivityController<MainActivity> main) {
        player.pause().stop().destroy();
        main.resume();
    }

    public static HashMap<String, String> current() {
        return PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap();
    }

    /** Waits until the current station's stand-in stream plays through the proxy. */
    public static void waitForStream(String baseUrl) {
        waitUntil(current().get("name") + " to play", () -> (baseUrl + "/stream/" + current().get("id")).equals(PlaylistManager.getPlayingURL())
                && RadioService.exoPlayer.isPlaying());
    }
}
