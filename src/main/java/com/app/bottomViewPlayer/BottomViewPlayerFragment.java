/*
 * Runs the bottom mini-player bar: it shows the queued station and current track, forwards play,
 * next, previous and expand taps to the playlist and radio service, and fetches album art for the
 * track. Views, contexts and analytics are kept in static fields so that static methods such as
 * getName, showArt, PlayNext and fetchStationURL can update the bar from other screens; those
 * fields are null until onCreateView has run. While a recording is in progress, a tap opens an
 * interrupt dialog instead, and onActivityResult finishes the action chosen there by its actionID.
 * The track name drives an iTunes search whose artwork URL is kept in finalUrl and loaded into the
 * album images of this bar, the full player and the lock-screen player.
 */
package com.app.bottomViewPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.addOwnStation.AddOwnStationFragment;
import com.app.apis.ApiManagerRequest;
import com.app.categoryTab.StationListFragment;
import com.app.favorites.FavoritesStationsFragment;
import com.app.history.HistorylListFragment;
import com.app.http.ConnectionDetector;
import com.app.player.FetchStationDetail;
import com.app.player.LockScreenPlayer;
import com.app.player.PlaylistManager;
import com.app.player.RadioPlayerActivity;
import com.app.player.RadioService;
import com.app.player.showRecordingInterruptDialogActivity;
import com.app.recorded.RecordedFragment;
import com.app.recorded.RecordedPlayerService;
import com.app.search.SearchFragment;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BottomViewPlayerFragment extends Fragment implements View.OnClickListener {

    /**
     * Lazily created by getInstance on its first call; later calls return the same object.
     */
    private static BottomViewPlayerFragment sharedInstance = null;
    public static String TAG = "BottomViewPlayerFragment";
    public static ImageView albumArt;
    public static ImageButton prevTrack, playBtn, nextTrack, upBtn;
    public static TextView stationName, trackName;
    public RelativeLayout bottomPlayerLayout;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Both are assigned in onCreateView: app holds the application context and act holds the
     * hosting activity.
     */
    public static Context app, act;
    public static View view;
    /**
     * Application object cast to Globals; the static methods use it for the request queue, the
     * streaming method setting, the playback source and the last played index.
     */
    public static Globals globals;
    public Intent radioService;
    /**
     * Static copy of the analytics instance, so that the static PlayNext and PlayPrevious can log
     * channel changes.
     */
    public static FirebaseAnalytics analytics;
    /**
     * True between onResume and onPause, so other code can tell whether the bar is on screen.
     */
    public static Boolean isVisible = false;
    public static LinearLayout upBtnViewLayout;
    /**
     * finalUrl holds the 400x400 artwork URL for the current track, or null while none is known,
     * in which case showArt loads the placeholder.
     */
    public static String finalUrl, s;
    /**
     * resultCount from the most recent iTunes response.
     */
    public static int resultCount;
    /**
     * Application context kept for the static PlayNext and PlayPrevious, which read the "song info
     * not found" string through it.
     */
    static Context ctx;
    /**
     * Identifies the interrupt dialog's result in onActivityResult.
     */
    int requestCode = 2;
    /**
     * -99 marks that no index needs restoring; the current index is set from it only when it holds
     * another value.
     */
    int tempPosition = -99;

    /**
     * Not synchronized, so it is meant to be called from the main thread.
     */
    public static BottomViewPlayerFragment getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new BottomViewPlayerFragment();
        }

        return sharedInstance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debugger.debugD(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Requires the application class to be Globals; otherwise the cast throws.
        globals = (Globals) getActivity().getApplicationContext();
        ctx =  getActivity().getApplicationContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle params = new Bundle();
        params.putString("SCREEN_NAME", "Bottom_Player");
        // Logs a screen event naming this bar as "Bottom_Player".
        firebaseAnalytics.logEvent("Class_Name", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debugger.debugD(TAG, "onCreateView");
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.global_player_bottom_layout, container, false);

        // The analytics instance and both contexts go into static fields here, so static callers
        // can reach them after the view exists.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        app = getActivity().getApplicationContext();
        act = getActivity();

        prevTrack = view.findViewById(R.id.previous_track_button);
        playBtn = view.findViewById(R.id.play_track_btn);
        nextTrack = view.findViewById(R.id.next_track_button);
        upBtn = view.findViewById(R.id.up_view_button);
        stationName = view.findViewById(R.id.current_station);
        // A TextView must be selected before a marquee set in the layout will scroll; the track
        // name below does the same.
        stationName.setSelected(true);
        trackName = view.findViewById(R.id.current_track);
        trackName.setSelected(true);
        albumArt = view.findViewById(R.id.img_art);
        bottomPlayerLayout = view.findViewById(R.id.player_bottom_layout);
        upBtnViewLayout = view.findViewById(R.id.up_btn_layout);

        // Runs only after playBtn and trackName are assigned, because it uses both.
        setPlayBtnState();

        upBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        prevTrack.setOnClickListener(this);
        nextTrack.setOnClickListener(this);
        upBtnViewLayout.setOnClickListener(this);
        bottomPlayerLayout.setOnClickListener(this);
        return view;
    }

    /**
     * Because the fragment itself starts the activity, the result arrives in this fragment's
     * onActivityResult with requestCode 2.
     */
    public void openInterruptActivity(Bundle b) {
        Intent intent = new Intent(getActivity(), showRecordingInterruptDialogActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // onResume makes this layout clickable only when the queue is empty, so this toast
            // explains why the controls do nothing.
            case R.id.player_bottom_layout:
                Toast.makeText(getActivity(), "Please select Station from Stationlist to Play", Toast.LENGTH_SHORT).show();
                break;

            case R.id.up_btn_layout:
            case R.id.up_view_button:
                // With an empty queue there is nothing to show, so the full player opens only when
                // at least one station is queued.
                if (PlaylistManager.getStationList().size() == 0) {
                    Toast.makeText(getActivity(), "Please select Station from Stationlist to Play", Toast.LENGTH_SHORT).show();
                } else {
                    PlaylistManager.playerIntent(getActivity());
                }
                break;

            case R.id.play_track_btn:
                // checkIsRecording opens the interrupt dialog with actionID 1 when a recording is
                // running. Otherwise, if the device is online and the recorded-file player is
                // prepared, that player is paused and its seek bar hidden, so that it stops before
                // the radio starts.
                if (!checkIsRecording(1) && ConnectionDetector.internetCheck(getActivity()) && RecordedPlayerService.isPrepare) {
                    if (RecordedPlayerService.rPlayer != null) {
                        RecordedPlayerService.pauseSong();
                        RecordedFragment.seekLayout.setVisibility(View.GONE);
                    }
                }
                // While recording, the action waits for the dialog's answer instead of running
                // now.
                if (PlaylistManager.isRecording()) break;  // the prompt goes on in onActivityResult
                // The URL counts as unresolved in a different way for each source: null when
                // playing from this source, an empty string otherwise. In either case the stream
                // URL is fetched first; otherwise play and stop are toggled directly.
                if (globals.isPlayedFromSp()) {
                    if (PlaylistManager.getPlayingURL() == null) {
                        fetchStationURL(getActivity(), getActivity().getApplicationContext());
                    } else {
                        RadioService.play_stop_Event(globals, getActivity(), analytics);
                    }
                } else {
                    if (PlaylistManager.getPlayingURL() != null && PlaylistManager.getPlayingURL().equalsIgnoreCase("")) {
                        fetchStationURL(getActivity(), getActivity().getApplicationContext());
                    } else {
                        RadioService.play_stop_Event(globals, getActivity(), analytics);
                    }
                }
                // Refreshes the artwork for whatever track text is showing after the toggle.
                getName(trackName.getText().toString());
                break;

            case R.id.next_track_button:
                // Same recorded-player handover as for play, with actionID 2 sent to the dialog.
                if (!checkIsRecording(2) && ConnectionDetector.internetCheck(getActivity()) && RecordedPlayerService.isPrepare) {
                    if (RecordedPlayerService.rPlayer != null) {
                        RecordedPlayerService.pauseSong();
                        RecordedFragment.seekLayout.setVisibility(View.GONE);
                    }
                }
                if (PlaylistManager.isRecording()) break;  // the prompt goes on in onActivityResult
                PlayNext(getActivity(), getActivity().getApplicationContext());
                getName(trackName.getText().toString());
                if (tempPosition != -99) PlaylistManager.setCurrentIndex(tempPosition);
                break;

            case R.id.previous_track_button:
                // Same recorded-player handover as for play, with actionID 3 sent to the dialog.
                if (!checkIsRecording(3) && ConnectionDetector.internetCheck(getActivity()) && RecordedPlayerService.isPrepare) {
                    if (RecordedPlayerService.rPlayer != null) {
                        RecordedPlayerService.pauseSong();
                        RecordedFragment.seekLayout.setVisibility(View.GONE);
                    }
                }
                if (PlaylistManager.isRecording()) break;  // the prompt goes on in onActivityResult
                PlayPrevious(getActivity(), getActivity().getApplicationContext());
                getName(trackName.getText().toString());
                if (tempPosition != -99) PlaylistManager.setCurrentIndex(tempPosition);
                break;

            default:
                break;
        }
    }

    /**
     * Resolves the stream URL for the station at the current index and starts playback. Stations
     * with type "audio/aacp" are skipped and only logged. When offline, nothing happens and no
     * message is shown. An empty queue shows a toast instead.
     */
    public static void fetchStationURL(final Context ActivityContext, Context context) {
        if (PlaylistManager.getStationList().size() != 0) {
            // Both values come from the station's map at PlaylistManager's current index, so that
            // index must be valid for the list.
            String stationUrl = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("station_url");
            String mimeType = PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("mt");
            if (!mimeType.equalsIgnoreCase("audio/aacp")) {  //If url is of aac p format can't decode the url no need to fetch next.
                if (ConnectionDetector.internetCheck(context)) {
                    if (RadioPlayerActivity.isVisible) {
                    }
                    // The play button shows a spinning loading icon until the fetch finishes. The
                    // callbacks below reset it to the play icon on an empty body or a failure.
                    Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotation);
                    playBtn.setImageResource(R.drawable.bottom_layout_loading_button_icon);
                    playBtn.startAnimation(rotation);
                    // Streaming method "1" asks the Shoutcast directory for the stream URL by
                    // station id; any other value hands the station URL to FetchStationDetail.
                    if (globals.getStreamingMethod().equals("1")) {
                        ApiManagerRequest.getApiManager("https://directory.shoutcast.com/").getStreamURL(PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("id")).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                Debugger.debugD(TAG, response.body());
                                String streamUrl = response.body();
                                // A non-empty body is taken as the stream URL. The old ExoPlayer
                                // stream is stopped before the new station plays, so two streams
                                // don't overlap.
                                if (streamUrl != null && streamUrl.length() > 0) {
                                    PlaylistManager.setPlayingURL(streamUrl.trim());
                                    if (RadioService.exoPlayer != null) {
                                        RadioService.exoPlayer.stop();
                                    }
                                    RadioService.playStation((Globals) ActivityContext.getApplicationContext(), ActivityContext);
                                } else {
                                    playBtn.clearAnimation();
                                    playBtn.setImageResource(R.drawable.bottom_layout_play_icon);
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                playBtn.clearAnimation();
                                playBtn.setImageResource(R.drawable.bottom_layout_play_icon);
                            }
                        });
                    } else {
                        new FetchStationDetail(ActivityContext).execute(stationUrl);
                        Debugger.debugI(TAG, "FETCHING STATION DETAILS FROM :" + stationUrl);
                    }
                }
            } else {
                Debugger.debugE(TAG, "audio/aac p format");
            }
        } else {
            //If PlaylistManager.stationList is empty
            Toast.makeText(ActivityContext, "Station list is empty, Try again", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the interrupt dialog and returns true when a recording is running; otherwise it
     * returns false. The actionID values 1, 2 and 3 (play, next, previous) are the ones
     * onActivityResult handles.
     */
    public boolean checkIsRecording(int actionID) {
        if (PlaylistManager.isRecording()) {
            Bundle b = new Bundle();
            b.putInt("actionID", actionID);
            openInterruptActivity(b);
            return true;
        }
        return false;
    }

    /**
     * Matches the play button to the service state. Playing, prepared and not buffering shows the
     * stop icon. Playing but buffering or unprepared shows the spinning loader. Not playing shows
     * the play icon and restores the service's current track name.
     */
    public void setPlayBtnState() {
        Debugger.debugD(TAG, "setPlayBtnState");
        if (PlaylistManager.isPlaying()) {
            if (!RadioService.isBuffering && RadioService.isPrepare) {
                playBtn.clearAnimation();
                playBtn.setImageResource(R.drawable.player_layout_stop_icon);
            } else {
                Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
                playBtn.setImageResource(R.drawable.bottom_layout_loading_button_icon);
                playBtn.startAnimation(rotation);
            }
        } else {
            playBtn.setImageResource(R.drawable.bottom_layout_play_icon);
            trackName.setText(RadioService.currentPlayingName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        Debugger.debugD(TAG, "onResume");
        // An empty queue disables every control and makes only the whole bar clickable, so a tap
        // shows the hint toast; a non-empty queue reverses this and shows the current station's
        // name.
        if (PlaylistManager.getStationList().size() == 0) {
            stationName.setText("No Queued Stations");
            playBtn.setClickable(false);
            nextTrack.setClickable(false);
            prevTrack.setClickable(false);
            upBtnViewLayout.setClickable(false);
            bottomPlayerLayout.setClickable(true);
        } else {
            stationName.setText(PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
            playBtn.setClickable(true);
            nextTrack.setClickable(true);
            prevTrack.setClickable(true);
            upBtnViewLayout.setClickable(true);
            bottomPlayerLayout.setClickable(false);
        }
        // Because the text is reloaded from the service, the artwork lookup runs again on every
        // resume.
        trackName.setText(RadioService.currentPlayingName);
        if (trackName.getText() != null) {
            getName(trackName.getText().toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Debugger.debugD(TAG, "onPause");
        isVisible = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the interrupt dialog (request code 2) confirmed with RESULT_OK continues the
        // action; cancelling it leaves the recording running.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Read from the returned intent; a missing extra gives 0, which falls to the
                // default case and does nothing.
                int actionID = data.getIntExtra("actionID", 0);
                switch (actionID) {
                    case 1:
                        if (ConnectionDetector.internetCheck(getActivity()))
                            RadioService.play_stop_Event(globals, getActivity(), analytics);
                        break;

                    // Next and previous stop the station being recorded before moving through the
                    // queue, and move only when online.
                    case 2:
                        RadioService.stopStation();
                        if (ConnectionDetector.internetCheck(getActivity()))
                            PlayNext(getActivity(), getActivity().getApplicationContext());
                        break;

                    case 3:
                        RadioService.stopStation();
                        if (ConnectionDetector.internetCheck(getActivity()))
                            PlayPrevious(getActivity(), getActivity().getApplicationContext());
                        break;

                    // actionID 5 stops the station and restores tempPosition when it is not the
                    // -99 sentinel.
                    case 5:
                        RadioService.stopStation();
                        if (tempPosition != -99) PlaylistManager.setCurrentIndex(tempPosition);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Looks up the track on the iTunes search API and derives a 400x400 artwork URL into finalUrl.
     * The placeholder text and blank names are skipped. Both requests ignore errors silently.
     * The players show the placeholder art until the lookup finds the song's artwork.
     */
    public static void getName(final String trackName) {
        // Clearing finalUrl and calling showArt first puts the placeholder in place of the
        // previous song's art before the lookup starts.
        finalUrl = null;
        showArt();
        if (!trackName.equals("Song information can't be found")) {
            if (!trackName.trim().isEmpty()) {
                // Spaces and dashes become '+', then digits are removed and the rest is URL-encoded.
                // Example: "Artist - Song 2" gives "Artist+++Song+".
                final String enc = android.net.Uri.encode(trackName.trim().replaceAll(" |-", "+").trim().replaceAll("(\\d)", ""), "+");
                // A name made only of dashes splits into an empty array, so the length check below
                // skips the lookup.
                String[] parts = trackName.trim().split("-");

                if (parts.length > 0) {
                    // The fallback term is the text before the first dash, without digits and with
                    // spaces as '+'; "Artist - Song 2" gives "Artist".
                    String fallbackTerm = android.net.Uri.encode(parts[0].trim().replaceAll("(\\d)", "").trim().replaceAll(" ", "+"), "+");
                    // "stxt" in the template is replaced by the encoded term; the same template
                    // serves both the full query and the fallback query.
                    final String url = "https://itunes.apple.com/search?term=stxt&media=music&limit=10".replace("stxt", enc);
                    final String newUrl = "https://itunes.apple.com/search?term=stxt&media=music&limit=10".replace("stxt", fallbackTerm);

                    // Volley delivers these callbacks on the main thread, which lets showArt
                    // update the image views directly.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                            new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(final String response_data) {
                                    Debugger.debugE(TAG, "url : " + url);
                                    try {
                                        JSONObject responseJson = new JSONObject(response_data.trim());
                                        resultCount = Integer.parseInt((responseJson.getString("resultCount")));
                                        Debugger.debugE(TAG, String.valueOf(resultCount));
                                        JSONArray jsonArray = responseJson.getJSONArray("results");
                                        // Only a response with zero results and an empty array
                                        // triggers the second search; any other response uses its
                                        // first result.
                                        if (resultCount == 0 && jsonArray.length() == 0) {
                                            // Retry the search with only the part before the first dash
                                            StringRequest newStringRequest = new StringRequest(Request.Method.GET, newUrl,
                                                    new com.android.volley.Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response_data) {
                                                            Debugger.debugE(TAG, "new url : " + newUrl);
                                                            try {
                                                                JSONObject responseJson = new JSONObject(response_data.trim());
                                                                resultCount = Integer.parseInt((responseJson.getString("resultCount")));
                                                                Debugger.debugE(TAG, String.valueOf(resultCount));
                                                                JSONArray jsonArray = responseJson.getJSONArray("results");
                                                                // The fallback result is used only when it returns
                                                                // something and the track name is still not the
                                                                // placeholder text.
                                                                if (resultCount != 0 || jsonArray.length() != 0) {
                                                                    if (!trackName.equals("Song information can't be found")) {
                                                                        JSONObject firstResult = jsonArray.getJSONObject(0);
                                                                        String songName = firstResult.getString("trackName");
                                                                        Debugger.debugE(TAG, "SongName : " + songName);
                                                                        String artUrl = firstResult.getString("artworkUrl100");
                                                                        // Drops the last 13 characters and appends a larger
                                                                        // size. For example, ".../100x100bb.jpg" becomes
                                                                        // ".../400x400bb.jpg", because "100x100bb.jpg" is
                                                                        // exactly 13 characters.
                                                                        finalUrl = artUrl.substring(0, artUrl.length() - 13).concat("400x400bb.jpg");
                                                                        showArt();
                                                                        Debugger.debugE(TAG, "FinalImgUrl : " + finalUrl);
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }, new com.android.volley.Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                }
                                            });

                                            // Both requests go through the shared queue in
                                            // Globals.
                                            globals.addToRequestQueue(newStringRequest);
                                        } else {
                                            JSONObject firstResult = jsonArray.getJSONObject(0);
                                            String songName = firstResult.getString("trackName");
                                            Debugger.debugE(TAG, "SongName : " + songName);
                                            String artUrl = firstResult.getString("artworkUrl100");
                                            finalUrl = artUrl.substring(0, artUrl.length() - 13).concat("400x400bb.jpg");
                                            showArt();
                                            Debugger.debugE(TAG, "FinalImgUrl : " + finalUrl);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    globals.addToRequestQueue(stringRequest);
                }
            }
        }
    }

    /** Loads the artwork found for the song now playing, or the placeholder, into each player's image. */
    public static void showArt() {
        // Images of players that have not been created are null and are skipped. Glide is bound to
        // the application context, so the load is not tied to one screen's lifecycle.
        for (ImageView art : new ImageView[]{albumArt, RadioPlayerActivity.albumArt, LockScreenPlayer.albumArt}) {
            if (art != null) {
                Glide.with(art.getContext().getApplicationContext()).load(finalUrl).placeholder(R.drawable.current_normal_icon).into(art);
            }
        }
    }

    /**
     * Moves one station back, wrapping from the first to the last: with 3 queued stations, index 0
     * becomes 2 and index 2 becomes 1. Then it fetches the new stream, refreshes visible lists,
     * saves the index and logs the change.
     */
    public static void PlayPrevious(Context activityContext, Context context) {

        if (PlaylistManager.getCurrentIndex() > 0) {
            PlaylistManager.setCurrentIndex(PlaylistManager.getCurrentIndex() - 1);
        } else {
            PlaylistManager.setCurrentIndex(PlaylistManager.getStationList().size() - 1);
        }
        if (!PlaylistManager.getStationList().isEmpty() && PlaylistManager.getStationList().size() > 0)
            stationName.setText(PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));

        // Uses the full player's fetchStationURL, not this class's, to resolve and play the newly
        // selected station.
        RadioPlayerActivity.fetchStationURL(activityContext, context);
        // The track name is reset to the "not found" string until the new stream supplies its own
        // metadata.
        RadioService.currentPlayingName = ctx.getString(R.string.song_info_not_found);
        trackName.setText(RadioService.currentPlayingName);

        // Each visible list is refreshed so that its highlighted station follows the new current
        // index.
        if (StationListFragment.isVisible) StationListFragment.visibleAdapter.notifyDataSetChanged();
        if (FavoritesStationsFragment.isVisible && FavoritesStationsFragment.dragAdapter != null)
            FavoritesStationsFragment.dragAdapter.notifyDataSetChanged();
        if (AddOwnStationFragment.isVisible && AddOwnStationFragment.dragOwnStAdapter != null)
            AddOwnStationFragment.dragOwnStAdapter.notifyDataSetChanged();
        if (SearchFragment.isVisible) SearchFragment.cAdapter.notifyDataSetChanged();
        if (HistorylListFragment.isVisible) HistorylListFragment.adapter.notifyDataSetChanged();
        if (RecordedFragment.isVisible && RecordedFragment.rAdapter != null)
            RecordedFragment.rAdapter.notifyDataSet();
        // Saves the index, so the last played station can be found again later.
        globals.setLastPlayedIndex(PlaylistManager.getCurrentIndex());

        Bundle params = new Bundle();
        params.putString("EVENT_CATEGORY", "BOTTOM_PLAYER");
        params.putString("playing_station_name", PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
        analytics.logEvent("PREVIOUS_CHANNEL", params);
    }

    /**
     * Moves one station forward, wrapping from the last to the first: with 3 queued stations,
     * index 2 becomes 0. The rest matches PlayPrevious, except that the analytics event is
     * NEXT_CHANNEL.
     */
    public static void PlayNext(Context activityContext, Context context) {
        if (PlaylistManager.getCurrentIndex() < PlaylistManager.getStationList().size() - 1) {
            PlaylistManager.setCurrentIndex(PlaylistManager.getCurrentIndex() + 1);
        } else {
            PlaylistManager.setCurrentIndex(0);
        }
        if (!PlaylistManager.getStationList().isEmpty() && PlaylistManager.getStationList().size()>0)
            stationName.setText(PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));

        RadioPlayerActivity.fetchStationURL(activityContext, context);
        RadioService.currentPlayingName =  ctx.getString(R.string.song_info_not_found);
        trackName.setText(RadioService.currentPlayingName);

        if (StationListFragment.isVisible)
            StationListFragment.visibleAdapter.notifyDataSetChanged();
        if (FavoritesStationsFragment.isVisible && FavoritesStationsFragment.dragAdapter != null)
            FavoritesStationsFragment.dragAdapter.notifyDataSetChanged();
        if (AddOwnStationFragment.isVisible && AddOwnStationFragment.dragOwnStAdapter != null)
            AddOwnStationFragment.dragOwnStAdapter.notifyDataSetChanged();
        if (SearchFragment.isVisible)
            SearchFragment.cAdapter.notifyDataSetChanged();
        if (HistorylListFragment.isVisible)
            HistorylListFragment.adapter.notifyDataSetChanged();
        if (RecordedFragment.isVisible && RecordedFragment.rAdapter != null)
            RecordedFragment.rAdapter.notifyDataSet();

        globals.setLastPlayedIndex(PlaylistManager.getCurrentIndex());

        Bundle params = new Bundle();
        params.putString("EVENT_CATEGORY", "BOTTOM_PLAYER");
        params.putString("playing_station_name", PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
        analytics.logEvent("NEXT_CHANNEL", params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Debugger.debugD(TAG, "onDestroy");
        // Saves the current index once more as the fragment is destroyed.
        globals.setLastPlayedIndex(PlaylistManager.getCurrentIndex());
    }
}
