/*
 * onCreate makes sure the playback service runs and wires the buttons to onClick. When
 * PlaylistManager flags a newly chosen station, onCreate stops any playback and calls
 * fetchStationURL. fetchStationURL resolves a stream URL in one of three ways and passes it to
 * RadioService through PlaylistManager.setPlayingURL. showStation redraws the screen from shared
 * state on each resume and after next or previous. The views are static fields, so static helpers
 * such as showRecordState work without an instance. While a recording runs, play/stop, next and
 * previous first go through a confirmation activity, and its result replays the action through
 * doAction.
 */
package com.app.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.apis.ApiManagerRequest;
import com.app.bottomViewPlayer.BottomViewPlayerFragment;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full player screen of the current station: play/stop, next/previous, favourite and recording.
 * Opened for a newly chosen station (PlaylistManager's intent flag), it starts that station.
 */
public class RadioPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = "RadioPlayerActivity";
    /**
     * True only between onResume and onPause.
     */
    public static boolean isVisible = false;
    public static TextView stationNameLabel, songNameLabel;
    public static ImageView albumArt;
    static ImageButton playBtn;
    static Button favBtn, recordBtn;
    Globals globals;
    FirebaseAnalytics analytics;
    /**
     * Request code for the recording confirmation. onActivityResult replays the action read from
     * the actionID extra.
     */
    int requestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_new_layout);
        globals = (Globals) getApplicationContext();
        // Runs before any playback call this screen may make.
        globals.startServiceIfStopped();
        analytics = FirebaseAnalytics.getInstance(this);
        stationNameLabel = findViewById(R.id.stationName);
        stationNameLabel.setSelected(true);
        songNameLabel = findViewById(R.id.songName);
        songNameLabel.setSelected(true);
        albumArt = findViewById(R.id.album_art);
        playBtn = findViewById(R.id.play_btn);
        favBtn = findViewById(R.id.addToFavorite_btn);
        recordBtn = findViewById(R.id.record_btn);
        playBtn.setOnClickListener(this);
        favBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.previous_btn).setOnClickListener(this);

        if (PlaylistManager.isIntentFromActivty() && !PlaylistManager.getStationList().isEmpty()) {
            // The flag is consumed here, so reopening the screen does not restart the station.
            PlaylistManager.setIsIntentFromActivity(false);
            if (PlaylistManager.isPlaying()) {
                RadioService.stopStation();
            }
            fetchStationURL(this, getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        showStation();
        BottomViewPlayerFragment.showArt();
    }

    void showStation() {
        if (!PlaylistManager.getStationList().isEmpty()) {
            HashMap<String, String> station = currentStation();
            stationNameLabel.setText(station.get("name"));
            String id = station.get("id");
            // Favourites are matched by id, so the favourite button is hidden for a station
            // without one (an own station).
            favBtn.setVisibility(id == null || id.trim().isEmpty() ? View.GONE : View.VISIBLE);
        }
        songNameLabel.setText(RadioService.currentPlayingName);
        showFavoriteState();
        showRecordState();
        RadioService.showPlayState(playBtn, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to 1 for play/stop, 2 for next and 3 for previous. Favourite and
        // record give 0 and are handled below without the prompt.
        int actionID = v.getId() == R.id.play_btn ? 1 : v.getId() == R.id.next_btn ? 2 : v.getId() == R.id.previous_btn ? 3 : 0;
        // Play/stop, next and previous ask first while a recording runs.
        if (actionID != 0 && PlaylistManager.isRecording()) {
            startActivityForResult(new Intent(this, showRecordingInterruptDialogActivity.class).putExtra("actionID", actionID), requestCode);
        } else if (actionID != 0) {
            doAction(actionID);
        } else if (v.getId() == R.id.addToFavorite_btn) {
            toggleFavorite();
        } else if (v.getId() == R.id.record_btn) {
            // Record toggles. It stops a running recording, starts one only while a station plays,
            // using Globals' maximum recording time, and otherwise only shows a message.
            if (PlaylistManager.isRecording()) {
                RadioService.stopRecording();
            } else if (PlaylistManager.isPlaying()) {
                RadioService.startRecording(this, globals.getMaxRecordingTime());
                Toast.makeText(this, "Recording for up to " + globals.getMaxRecordingTime() + " min", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Play a station to record it", Toast.LENGTH_SHORT).show();
            }
            // Relabels the button right after the toggle.
            showRecordState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // A missing extra gives 0, which in doAction only redraws the station after the
            // empty-list check.
            doAction(data.getIntExtra("actionID", 0));
        }
    }

    /**
     * 1 play/stop, 2 next, 3 previous, as the bottom player does them.
     */
    void doAction(int actionID) {
        // Every action below reads the station list, so an empty list stops here with a message.
        if (PlaylistManager.getStationList().isEmpty()) {
            Toast.makeText(this, "Please select Station from Stationlist to Play", Toast.LENGTH_SHORT).show();
            return;
        }
        if (actionID == 1) {
            RadioService.play_stop_Event(globals, this, analytics);
            // Play/stop returns without running showStation.
            return;
        }
        if (actionID == 2) {
            BottomViewPlayerFragment.PlayNext(this, getApplicationContext());
        } else if (actionID == 3) {
            BottomViewPlayerFragment.PlayPrevious(this, getApplicationContext());
        }
        // Redraws from the current index after next or previous.
        showStation();
    }

    /**
     * Needs a non-empty station list, because the list is read at getCurrentIndex.
     */
    static HashMap<String, String> currentStation() {
        return PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap();
    }

    /**
     * Index of the current station in the favourites, by its id, or -1.
     */
    int favoriteIndex(ArrayList<HashMap<String, String>> favorites) {
        for (int i = 0; i < favorites.size(); i++) {
            if (currentStation().get("id").equals(favorites.get(i).get("id"))) {
                return i;
            }
        }
        return -1;
    }

    void toggleFavorite() {
        ArrayList<HashMap<String, String>> favorites = globals.fetchFavoriteList(this);
        int index = favoriteIndex(favorites);
        if (index >= 0) {
            favorites.remove(index);
            Toast.makeText(this, "Removed from Favorites", Toast.LENGTH_SHORT).show();
        } else {
            // Stores a copy of the station map, so the saved favourite does not share the
            // playlist's map object.
            favorites.add(new HashMap<>(currentStation()));
            Toast.makeText(this, "Added to Favorites", Toast.LENGTH_SHORT).show();
        }
        // The whole list is written back on each toggle.
        globals.saveFavoriteList(this, favorites);
        showFavoriteState();
    }

    void showFavoriteState() {
        // Skipped while the button is hidden and while the list is empty, because favoriteIndex
        // reads the current station.
        if (favBtn.getVisibility() == View.VISIBLE && !PlaylistManager.getStationList().isEmpty()) {
            favBtn.setText(favoriteIndex(globals.fetchFavoriteList(this)) >= 0 ? "Remove favorite" : "Add to favorites");
        }
    }

    /**
     * Uses the static recordBtn, so it needs onCreate to have run first.
     */
    static void showRecordState() {
        recordBtn.setText(PlaylistManager.isRecording() ? "Stop recording" : "Record");
    }

    /**
     * The artwork lookup by song name, shared with the bottom player.
     */
    public static void getName(String song) {
        BottomViewPlayerFragment.getName(song);
    }

    /**
     * Resolves the current station's stream URL and plays it: an own station (no id) plays its
     * station_url; streaming method "1" asks the directory for the stream URL by id; otherwise
     * FetchStationDetail reads the station's tune-in playlist.
     */
    public static void fetchStationURL(final Context activityContext, Context context) {
        if (PlaylistManager.getStationList().isEmpty()) {
            Toast.makeText(activityContext, "Station list is empty, Try again", Toast.LENGTH_SHORT).show();
            return;
        }
        final Globals globals = (Globals) context.getApplicationContext();
        // RadioService is set up before any of the branches below plays.
        RadioService.init(globals);
        HashMap<String, String> station = currentStation();
        String id = station.get("id");
        // Shows the playing state while the URL is still being resolved.
        RadioService.showPlayState(true);
        if (id == null || id.trim().isEmpty()) {
            PlaylistManager.setPlayingURL(station.get("station_url"));
            // Stops the player before playStation starts the new URL.
            RadioService.exoPlayer.stop();
            RadioService.playStation(globals, activityContext);
        } else if (globals.getStreamingMethod().equals("1")) {
            // getApiManager posts Retrofit callbacks to the main looper, so the toasts and player
            // calls in both callbacks run on the main thread.
            ApiManagerRequest.getApiManager("https://directory.shoutcast.com/").getStreamURL(id).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String url = response.body();
                    Debugger.debugD(TAG, "Stream URL: " + url);
                    // A missing or blank body is treated as a failure. This includes a non-2xx
                    // answer, whose body Retrofit leaves null.
                    if (url != null && url.trim().length() > 0) {
                        PlaylistManager.setPlayingURL(url.trim());
                        RadioService.exoPlayer.stop();
                        RadioService.playStation(globals, activityContext);
                    } else {
                        onFailure(call, new Exception("No stream URL"));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Stops playback and clears the playing URL, so the failed station's URL is
                    // not kept.
                    RadioService.stopStation();
                    PlaylistManager.setPlayingURL("");
                    Toast.makeText(activityContext, "Check your internet connection. May be its not responding..!", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Any other streaming method passes station_url to FetchStationDetail.
            new FetchStationDetail(activityContext).execute(station.get("station_url"));
        }
    }
}
