package com.app.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Toast;

import com.app.AppTestBase;
import com.app.categoryTab.StationItem;
import com.app.http.AppServer;
import com.app.http.Parser;
import com.app.http.Utils;
import com.app.sqlite.DBHelper;
import com.app.telreno.MainActivity;
import com.app.utility.Globals;
import com.telreno.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

// TEMPORARY scratch check (issue 7 helper); to be deleted.
public class ScratchPlayerTmpTest extends AppTestBase {
    @Test
    public void play() throws Exception {
        MainActivity main = launch();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Globals g = (Globals) main.getApplication();
        g.setStreamingMethod(System.getProperty("sm", "0"));
        String xml = Utils.callGet(AppServer.url("https://api.shoutcast.com/legacy/Top500?k=" + g.getSecretKey() + "&limit=4&mt=audio/mpeg"));
        ArrayList<StationItem> list = Parser.getStationList(xml);
        PlaylistManager.setPlayerDetail(main, 0, list);
        ActivityController<RadioPlayerActivity> pc = startNext(RadioPlayerActivity.class);
        RadioPlayerActivity p = pc.get();
        System.out.println("station " + RadioPlayerActivity.stationNameLabel.getText() + " url " + PlaylistManager.getPlayingURL());
        waitUntil("song", () -> !RadioPlayerActivity.songNameLabel.getText().toString().startsWith("Song information"));
        System.out.println("song " + RadioPlayerActivity.songNameLabel.getText() + " state " + RadioService.exoPlayer.getPlaybackState() + " prep " + RadioService.isPrepare + " url " + PlaylistManager.getPlayingURL());
        String first = RadioPlayerActivity.songNameLabel.getText().toString();
        waitUntil("song change", () -> !RadioPlayerActivity.songNameLabel.getText().toString().equals(first));
        System.out.println("song2 " + RadioPlayerActivity.songNameLabel.getText());
        // previous wraps
        p.findViewById(R.id.previous_btn).performClick();
        System.out.println("prev idx " + PlaylistManager.getCurrentIndex() + " " + RadioPlayerActivity.stationNameLabel.getText());
        long t0 = System.currentTimeMillis();
        waitUntil("ready", () -> { if ((System.currentTimeMillis() - t0) % 1000 < 10) System.out.println("STATE " + RadioService.exoPlayer.getPlaybackState() + " playing " + PlaylistManager.isPlaying() + " url " + PlaylistManager.getPlayingURL()); return RadioService.isPrepare && PlaylistManager.isPlaying(); });
        // favourite
        p.findViewById(R.id.addToFavorite_btn).performClick();
        System.out.println("favs " + g.fetchFavoriteList(p).size() + " btn " + ((android.widget.Button) p.findViewById(R.id.addToFavorite_btn)).getText());
        // record
        p.findViewById(R.id.record_btn).performClick();
        System.out.println("recording " + PlaylistManager.isRecording());
        long t = System.currentTimeMillis();
        waitUntil("2s", () -> System.currentTimeMillis() - t > 2000);
        // next while recording: prompt
        p.findViewById(R.id.next_btn).performClick();
        Intent prompt = shadowOf(p).getNextStartedActivityForResult().intent;
        ActivityController<showRecordingInterruptDialogActivity> dc = Robolectric.buildActivity(showRecordingInterruptDialogActivity.class, prompt).setup();
        dc.get().findViewById(R.id.btn_ok).performClick();
        System.out.println("rec after yes " + PlaylistManager.isRecording() + " result " + shadowOf(dc.get()).getResultCode() + " id " + shadowOf(dc.get()).getResultIntent().getIntExtra("actionID", -1));
        shadowOf(p).receiveResult(prompt, shadowOf(dc.get()).getResultCode(), shadowOf(dc.get()).getResultIntent());
        System.out.println("next idx " + PlaylistManager.getCurrentIndex() + " " + RadioPlayerActivity.stationNameLabel.getText());
        System.out.println("recordings " + DBHelper.getDBHelper(p).getRecordings());
        waitUntil("ready2", () -> RadioService.isPrepare && PlaylistManager.isPlaying());
        p.findViewById(R.id.play_btn).performClick();
        System.out.println("stopped playing=" + PlaylistManager.isPlaying() + " state " + RadioService.exoPlayer.getPlaybackState() + " toast " + ShadowToast.getTextOfLatestToast());
        pc.pause();
        RadioService.exoPlayer.release();
        RadioService.exoPlayer = null;
    }
}
