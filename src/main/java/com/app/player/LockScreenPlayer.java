/*
 * onCreate sets window flags so the activity shows over the lock screen and keeps the screen on,
 * then stores its labels, art view and play button in static fields. Each resume fills them from
 * shared player state: the station name from PlaylistManager, the song from
 * RadioService.currentPlayingName, the play state, and the art through BottomViewPlayerFragment.
 * The play button toggles playback through RadioService, and any other click that reaches onClick
 * closes the activity.
 */
package com.app.player;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bottomViewPlayer.BottomViewPlayerFragment;
import com.app.utility.Globals;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

/**
 * Shown over the lock screen while a station plays (RadioService opens it when the screen turns
 * off): the station, the song, play/stop and unlock.
 */
public class LockScreenPlayer extends AppCompatActivity implements View.OnClickListener {

    /**
     * True only between onResume and onPause.
     */
    public static boolean isVisible = false;
    /**
     * Public static, so code outside the activity can update the labels and art without holding
     * the activity.
     */
    public static TextView stationNameLabel, songNameLabel;
    public static ImageView albumArt;
    static ImageButton playBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lockscreen_player);
        stationNameLabel = findViewById(R.id.stationName);
        songNameLabel = findViewById(R.id.songName);
        albumArt = findViewById(R.id.lock_scrren_album_art);
        playBtn = findViewById(R.id.play_btn);
        playBtn.setOnClickListener(this);
        findViewById(R.id.unlock_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Checked first because the name is looked up by getCurrentIndex in the station list. With
        // an empty list, the label keeps its current text.
        if (!PlaylistManager.getStationList().isEmpty()) {
            stationNameLabel.setText(PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
        }
        songNameLabel.setText(RadioService.currentPlayingName);
        RadioService.showPlayState(playBtn, false);
        BottomViewPlayerFragment.showArt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            // Uses the same play/stop handler as the full player, with the application context
            // cast to Globals.
            RadioService.play_stop_Event((Globals) getApplicationContext(), this, FirebaseAnalytics.getInstance(this));
        } else {
            finish();
        }
    }

    /**
     * Hands the song-name lookup to the bottom player.
     */
    public static void getName(String song) {
        BottomViewPlayerFragment.getName(song);
    }
}
