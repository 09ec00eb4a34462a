/*
 * On every resume, loads the history from Globals into a static adapter and rebuilds the options
 * menu, so Delete all shows only when the list is not empty. A tap first checks the connection. If
 * PlaylistManager is recording and isIntentFromActivity holds for the tapped entry, the position
 * is kept in tempPosition and a confirmation activity is started. If that activity returns Yes,
 * onActivityResult sets playAfterPrompt and stops the player, and the next onResume plays the kept
 * position. Otherwise the tapped position plays at once.
 */
package com.app.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.app.http.ConnectionDetector;
import com.app.player.PlaylistManager;
import com.app.player.RadioService;
import com.app.player.showRecordingInterruptDialogActivity;
import com.app.utility.Globals;
import com.telreno.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The played stations, newest first, with the date each was last played. A tap plays that station
 * with the history as the playlist; the menu deletes all after a confirmation.
 */
public class HistorylListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so it can be read without a reference to the fragment. It is true only between
     * onResume and onPause.
     */
    public static boolean isVisible = false;
    /**
     * Each onCreateView replaces it, so it always refers to the adapter of the newest view.
     */
    public static HistoryListAdapter adapter;
    private ArrayList<HashMap<String, String>> historyList = new ArrayList<>();
    Globals globals;
    /**
     * Sent both as the request code and as the actionID extra. onActivityResult requires both to
     * come back as 7.
     */
    int requestCode = 7;
    /**
     * -99 means no station is waiting for the recording prompt.
     */
    int tempPosition = -99;
    boolean playAfterPrompt = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globals = (Globals) getActivity().getApplicationContext();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_list_fragment, container, false);
        ListView listView = view.findViewById(R.id.HistoryList);
        // The tv_msg view is shown in place of the list while the adapter is empty.
        listView.setEmptyView(view.findViewById(R.id.tv_msg));
        adapter = new HistoryListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            getActivity().setTitle(R.string.history);
        isVisible = true;
        // Reloading on every resume picks up history saved while this screen was not in front.
        loadHistory();
        // The station held back while the recording prompt was shown plays once the prompt said Yes.
        if (playAfterPrompt && tempPosition != -99) {
            playHistoryStation(tempPosition);
        }
        playAfterPrompt = false;
        // Both values are reset on every resume, so a No answer or a cancelled prompt drops the
        // kept station.
        tempPosition = -99;
    }

    @Override
    public void onPause() {
        isVisible = false;
        super.onPause();
    }

    private void loadHistory() {
        // Stored newest first.
        historyList = globals.fetchHistoryList(getActivity());
        adapter.updateResults(historyList);
        // invalidateOptionsMenu runs onCreateOptionsMenu again, so the Delete all item follows the
        // list just loaded.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.history_menu, menu);
        // historyList starts as an empty list, so the item stays hidden until loadHistory has
        // filled it.
        menu.findItem(R.id.action_delete_all).setVisible(!historyList.isEmpty());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_all) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(getResources().getString(R.string.app_name));
            alertDialog.setMessage("Are you sure want to delete all history?");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Saving an empty list clears the stored history. loadHistory then empties the
                    // adapter and hides the menu item.
                    globals.saveHistoryList(getActivity(), new ArrayList<HashMap<String, String>>());
                    loadHistory();
                    dialog.dismiss();
                }
            });
            alertDialog.setNegativeButton("No", null);
            alertDialog.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (!ConnectionDetector.internetCheck(getActivity())) {
            return;
        }
        if (PlaylistManager.isRecording() && PlaylistManager.isIntentFromActivity(historyList.get(position))) {
            // Plays after the recording prompt returns Yes (onActivityResult, then onResume).
            tempPosition = position;
            Intent intent = new Intent(getActivity(), showRecordingInterruptDialogActivity.class);
            intent.putExtra("actionID", requestCode);
            startActivityForResult(intent, requestCode);
        } else {
            playHistoryStation(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only after RESULT_OK, and its actionID extra must match requestCode (7).
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK
                && data.getIntExtra("actionID", 0) == this.requestCode) {
            playAfterPrompt = true;
            // Stops the current playback so the kept station can start in the onResume that
            // follows.
            if (RadioService.exoPlayer != null) {
                RadioService.stopStation();
            }
        }
    }

    private void playHistoryStation(int position) {
        // The tapped index picks the station within the history converted to station objects.
        PlaylistManager.setPlayerDetail(getActivity(), position, globals.convertStationObjList(historyList));
    }
}
