/*
 * Lists the saved recordings and drives RecordedPlayerService by starting it with the tapped
 * file's path. The service reads the static isVisible and rAdapter to reload this list after each
 * play, pause or completion. The seek bar is fed by a main-thread runnable that polls the player
 * once a second, from onResume until onPause. Deleting releases the player first when that file is
 * loaded, then removes the file and its database row and reloads.
 */
package com.app.recorded;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.sqlite.DBHelper;
import com.telreno.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The saved recordings: name, station, date and duration. A tap plays or pauses one through
 * RecordedPlayerService, with a seek bar in seekLayout; Delete removes its file and its row.
 */
public class RecordedFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * True only between onResume and onPause; RecordedPlayerService checks it, together with
     * rAdapter, before reloading the list.
     */
    public static boolean isVisible = false;
    /**
     * Static so RecordedPlayerService can reach it; replaced by each onCreateView.
     */
    public static RecordedAdapter rAdapter;
    /**
     * Static and assigned in onCreateView; seekUpdater hides it whenever no player exists.
     */
    public static LinearLayout seekLayout;
    private SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Follows the player's position once a second while this screen shows. */
    private final Runnable seekUpdater = new Runnable() {
        @Override
        public void run() {
            // A player released by completion, deletion or a failed start leaves rPlayer null, so
            // the seek bar is hidden here.
            if (RecordedPlayerService.rPlayer == null) {
                seekLayout.setVisibility(View.GONE);
            } else if (RecordedPlayerService.isPrepare) {
                // Max is set on every tick because the duration is known only after preparation;
                // both values are in milliseconds, so a 90000 ms recording at 30000 ms fills a
                // third of the bar.
                seekBar.setMax(RecordedPlayerService.rPlayer.getDuration());
                seekBar.setProgress(RecordedPlayerService.rPlayer.getCurrentPosition());
            }
            // Reposts itself, so polling continues until onPause removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recorded_layout, container, false);
        ListView listView = view.findViewById(R.id.RecordListView);
        // tv_msg shows in place of the list when the adapter's count is zero.
        listView.setEmptyView(view.findViewById(R.id.tv_msg));
        rAdapter = new RecordedAdapter(getActivity());
        listView.setAdapter(rAdapter);
        listView.setOnItemClickListener(this);

        seekLayout = view.findViewById(R.id.seekLayout);
        // A recording that is paused has isPlayingFlag false, so after recreation the bar stays
        // hidden until the next tap.
        seekLayout.setVisibility(RecordedManager.isPlayingFlag ? View.VISIBLE : View.GONE);
        seekBar = view.findViewById(R.id.player_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls from seekUpdater, so only a drag
                // seeks, and only once the player is prepared.
                if (fromUser && RecordedPlayerService.rPlayer != null && RecordedPlayerService.isPrepare) {
                    RecordedPlayerService.rPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            getActivity().setTitle(R.string.recorded);
        isVisible = true;
        // Reloads from the database, since RadioService.stopRecording may have added rows while
        // the screen was hidden.
        rAdapter.notifyDataSet();
        // Posted at once rather than delayed, so the bar catches up as soon as the screen shows.
        handler.post(seekUpdater);
    }

    @Override
    public void onPause() {
        isVisible = false;
        handler.removeCallbacks(seekUpdater);
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The service compares this path with playingPath: the same file toggles pause and resume,
        // another file replaces it.
        Intent intent = new Intent(getActivity(), RecordedPlayerService.class);
        intent.putExtra("file_path", rAdapter.getItem(position).get("file_path"));
        getActivity().startService(intent);
        // Shown before preparation ends; seekUpdater fills in the values once isPrepare is true.
        seekLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the recording's file and row; one that is in the player is released first.
     */
    private void deleteRecording(HashMap<String, String> map) {
        if (map.get("file_path").equals(RecordedPlayerService.playingPath)) {
            // releasePlayer also clears playingPath and isPlayingFlag, so the list stops showing
            // Pause for this row.
            RecordedPlayerService.releasePlayer();
            seekLayout.setVisibility(View.GONE);
        }
        new File(map.get("file_path")).delete();
        // The row is found by the map's "id", which DBHelper fills from _id.
        DBHelper.getDBHelper(getActivity()).deleteRecording(map.get("id"));
        rAdapter.notifyDataSet();
    }

    public class RecordedAdapter extends BaseAdapter {

        private final Context context;

        RecordedAdapter(Context context) {
            this.context = context;
        }

        /** Reads the recordings again and redraws. */
        public void notifyDataSet() {
            // Replaces RecordedManager.recordedList, which getCount and getItem read directly.
            RecordedManager.loadRecordings(context);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return RecordedManager.recordedList.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return RecordedManager.recordedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position stands in for an id, so ids change whenever the list reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; every field below is set on each call, including the
            // remove listener, so no data from its previous row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.recorded_list_item, parent, false);
            }
            final HashMap<String, String> map = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_rName)).setText(map.get("name"));
            ((TextView) convertView.findViewById(R.id.tv_stationName)).setText(map.get("station_name"));
            ((TextView) convertView.findViewById(R.id.tv_date)).setText(new SimpleDateFormat("MMM dd, yyyy hh:mm a",
                    Locale.getDefault()).format(new Date(Long.parseLong(map.get("date")))));
            // Duration is stored in milliseconds; 3725000 ms gives 3725 s and shows "01:02:05".
            long seconds = Long.parseLong(map.get("duration")) / 1000;
            ((TextView) convertView.findViewById(R.id.tv_duration)).setText(
                    String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            // Pause shows only on the row whose file is in the player while it plays; a paused
            // player shows Play.
            boolean playing = RecordedManager.isPlayingFlag && map.get("file_path").equals(RecordedPlayerService.playingPath);
            ((TextView) convertView.findViewById(R.id.play_btn)).setText(playing ? "Pause" : "Play");
            // Set on every bind so the listener captures this row's map, not the one from a
            // recycled view.
            convertView.findViewById(R.id.click_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteRecording(map);
                }
            });
            return convertView;
        }
    }
}
