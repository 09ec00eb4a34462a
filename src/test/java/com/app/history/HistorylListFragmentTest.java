package com.app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
        waitUntil("the Top 100 list", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StationListFragment
                && ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 1);
        String first = playFromList(main, 0);
        String second = playFromList(main, 1);
        RadioService.stopStation();

        openDrawerItem(main, R.id.history_icon);
        waitUntil("the History screen", () -> HistorylListFragment.isVisible);
        ListView list = main.findViewById(R.id.HistoryList);
        layout(main);
        assertEquals(2, list.getChildCount());
        assertEquals(second, text(list.getChildAt(0), R.id.sName_txt));
        assertEquals(first, text(list.getChildAt(1), R.id.sName_txt));
        for (int i = 0; i < 2; i++) {
            HashMap<String, String> entry = HistorylListFragment.adapter.getItem(i);
            assertEquals(new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
                    .format(new Date(Long.parseLong(entry.get("last_played_date")))), text(list.getChildAt(i), R.id.ct_txt));
        }

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(first, PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_delete_all));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg).getVisibility());
    }

    /** Taps a station row of the shown list, plays it on the player screen and comes back; returns its name. */
    private static String playFromList(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_list);
        layout(main);
        System.out.println("DBG count=" + list.getAdapter().getItemCount() + " children=" + list.getChildCount() + " frag=" + main.getSupportFragmentManager().findFragmentById(R.id.content_frame) + " h=" + list.getHeight() + " vis=" + ((View) list.getParent()).getVisibility());
        for (View v = list; v != null && v.getParent() instanceof View; v = (View) v.getParent()) System.out.println("DBG  " + v.getClass().getSimpleName() + " id=" + Integer.toHexString(v.getId()) + " h=" + v.getHeight() + " w=" + v.getWidth() + " vis=" + v.getVisibility());
        android.view.ViewGroup rl = main.findViewById(R.id.main_layout_view); for (int k = 0; k < rl.getChildCount(); k++) { View c = rl.getChildAt(k); System.out.println("DBG sib " + c.getClass().getSimpleName() + " id=" + Integer.toHexString(c.getId()) + " h=" + c.getHeight() + " top=" + c.getTop() + " n=" + (c instanceof android.view.ViewGroup ? ((android.view.ViewGroup) c).getChildCount() : -1) + (c instanceof android.view.ViewGroup && ((android.view.ViewGroup) c).getChildCount() > 0 ? " child0=" + ((android.view.ViewGroup) c).getChildAt(0) : "")); }
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        String name = text(row, R.id.sName_txt);
        row.performClick();
        startNext(RadioPlayerActivity.class).pause().stop().destroy();
        try { waitUntil(name + " to play", PlaylistManager::isPlaying); } finally { System.out.println("DBG toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " url=" + PlaylistManager.getPlayingURL() + " idx=" + PlaylistManager.getCurrentIndex()+ " flag=" + PlaylistManager.isIntentFromActivty()); }
        return name;
    }

    private static void layout(MainActivity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
