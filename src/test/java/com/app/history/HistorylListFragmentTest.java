/*
 * Checks the history screen from the app's start. It plays two stations from the Top 100 list in
 * the launched main activity, then opens History and expects them newest first, each with its
 * stored play date formatted. It also expects a tap on an entry to play that station again, and
 * the delete-all menu action to empty the list after confirmation. stopPlayback runs after each
 * test, so playback started here ends even when a check fails.
 */
package com.app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.categoryTab.StationListFragment;
import com.app.player.PlaylistManager;
import com.app.player.RadioPlayerActivity;
import com.app.player.RadioService;
import com.app.telreno.MainActivity;
import com.telreno.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HistorylListFragmentTest extends AppTestBase {

    @After
    public void stopPlayback() {
        RadioService.stopStation();
    }

    @Test
    public void listsPlayedStationsNewestFirstPlaysOneAndDeletesAll() {
        MainActivity main = launch();
        openDrawerItem(main, R.id.top_songs_icon);
        // More than one row is needed, because two different stations are played.
        waitUntil("the Top 100 list", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StationListFragment
                && ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 1);
        String first = playFromList(main, 0);
        String second = playFromList(main, 1);
        RadioService.stopStation();

        openDrawerItem(main, R.id.history_icon);
        waitUntil("the History screen", () -> HistorylListFragment.isVisible);
        ListView list = main.findViewById(R.id.HistoryList);
        waitUntil("the history rows", () -> list.getChildCount() == 2);
        // The station played last is expected in the first row.
        assertEquals(second, text(list.getChildAt(0).findViewById(R.id.sName_txt)));
        assertEquals(first, text(list.getChildAt(1).findViewById(R.id.sName_txt)));
        for (int i = 0; i < 2; i++) {
            HashMap<String, String> entry = HistorylListFragment.adapter.getItem(i);
            // last_played_date is parsed as milliseconds and formatted with this pattern in the
            // default locale, and it has to match the row's date text.
            assertEquals(new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
                    .format(new Date(Long.parseLong(entry.get("last_played_date")))), text(list.getChildAt(i).findViewById(R.id.ct_txt)));
        }

        // Row 1 holds the first station played; tapping it starts the player with that station as
        // the current entry.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(first, PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_delete_all));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(confirm);
        // After confirming and idling the looper, the adapter is empty and the tv_msg view is
        // shown in place of the rows.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg).getVisibility());
    }

    /** Taps a station row of the shown list, which opens the player screen, and comes back; returns its name. */
    private static String playFromList(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        String name = text(row.findViewById(R.id.sName_txt));
        row.performClick();
        // The player activity started by the tap is taken through pause, stop and destroy, so the
        // main list is usable for the next tap.
        startNext(RadioPlayerActivity.class).pause().stop().destroy();
        return name;
    }
}
