/*
 * Resolves the stream URL for the station at PlaylistManager's current index and starts it through
 * RadioService. Before the background work it shows a progress dialog and resets the labels on
 * whichever player screen is visible. The background step fetches the URL in params[0] unless the
 * station has no id. Back on the UI thread the result is parsed as a playlist, or the raw
 * station_url is used, and any other outcome stops the station and shows a toast.
 */
package com.app.player;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.Utility.Classes.ProgressIndicator;
import com.app.bottomViewPlayer.BottomViewPlayerFragment;
import com.app.categoryTab.StationItem;
import com.app.http.Utils;
import com.app.utility.Globals;
import com.telreno.R;

public class FetchStationDetail extends AsyncTask<String, Integer, String> {
    Context context;
    String data = null;
    String TAG;
    Globals globals;
    ProgressIndicator mProgress;

    public FetchStationDetail(Context ctx) {
        this.context = ctx;
        this.TAG = getClass().getName();
        this.globals = (Globals) context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        // Show a progress indicator and reset the visible player labels
        try {
            mProgress = ProgressIndicator.show(context, "Loading...", true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first visible screen, checked in this order, gets its labels reset, with the
        // station name taken from the current station's "name" entry.
        if (LockScreenPlayer.isVisible) {
            LockScreenPlayer.stationNameLabel.setText(PlaylistManager.getStationList()
                    .get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
            LockScreenPlayer.songNameLabel.setText(context.getString(R.string.song_info_not_found));
        } else if (RadioPlayerActivity.isVisible) {
            RadioPlayerActivity.stationNameLabel.setText(PlaylistManager.getStationList()
                    .get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
            RadioPlayerActivity.songNameLabel.setText(context.getString(R.string.song_info_not_found));
        } else if (BottomViewPlayerFragment.isVisible) {

            BottomViewPlayerFragment.stationName.setText(PlaylistManager.getStationList()
                    .get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
            BottomViewPlayerFragment.trackName.setText(context.getString(R.string.song_info_not_found));
        }
    }

    // This is run in a background thread

    @Override
    protected String doInBackground(String... params) {
        try {

            String stationId = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex())
                    .getStationMap().get("id");
            // A blank id skips the network call and returns null, which onPostExecute tells apart
            // from a failed fetch by reading the id again.
            if (stationId == null || stationId.isEmpty() || stationId.trim().equals("")) {
                data = null;
            } else {
                data = Utils.callGet(params[0]);
            }
        } catch (Exception e) {
            // On failure data keeps its initial null, so the UI step takes the error path.
            Log.d("Background Task", e.toString());
        }
        return data;
    }

    // This runs in UI when background thread finishes
    @Override
    protected void onPostExecute(String result) {
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result together with a blank id means the fetch was skipped on purpose.
        if (result == null) {
            String stationId = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex())
                    .getStationMap().get("id");
            if (stationId == null || stationId.isEmpty() || stationId.trim().equals("")) {
                // No station id: play the station URL directly
                PlaylistManager.setPlayingURL(PlaylistManager.getStationList()
                        .get(PlaylistManager.getCurrentIndex()).getStationMap().get("station_url"));
                // The running player is stopped before playStation starts the newly set URL.
                RadioService.exoPlayer.stop();
                RadioService.playStation((Globals) context.getApplicationContext(), context);
                return;
            }
        }
        // A null result with an id present, or the "error_in_response" marker, skips parsing and
        // reaches the stop-and-toast code below.
        if (result != null && !result.trim().equalsIgnoreCase("error_in_response")) {
            try {
                // Extract the stream URL between "File1=" and "Title1=" of the playlist
                result = result.trim();
                result = result.substring(result.indexOf("File1=") + 6);
                // For "File1=abc\nTitle1=x" the first substring leaves "abc\nTitle1=x", where
                // Title1= is at 4, so cutting at 3 drops the separator and gives "abc". If Title1=
                // is absent the end index becomes -2, substring throws, and the catch falls
                // through to stopping playback.
                result = result.substring(0, result.indexOf("Title1=") - 1);
                PlaylistManager.setPlayingURL(result.trim());
                RadioService.exoPlayer.stop();
                RadioService.playStation((Globals) context.getApplicationContext(), context);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on any unplayable result, so playback stops and the playing URL is cleared.
        RadioService.stopStation();
        PlaylistManager.setPlayingURL("");
        Toast.makeText(context, "Check your internet connection. May be its not responding..!", Toast.LENGTH_LONG).show();


    }
}
