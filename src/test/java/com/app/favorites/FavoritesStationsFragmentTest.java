/*
 * Runs the favourites screen inside the launched main activity. The tests save stations through
 * Globals, open the screen from the drawer, and drive edit mode through menu actions and touches
 * on the drag handle and remove button. The checks read both the rows shown and the stored list
 * from fetchFavoriteList, so a reorder or removal has to reach storage as well as the view. They
 * also check what PlaylistManager holds after a tap, and that editing leaves alone a different
 * list that is already playing.
 */
package com.app.favorites;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ViewSwitcher;

import com.android.DragDropList.DragSortListView;
import com.app.AppTestBase;
import com.app.player.PlaylistManager;
import com.app.player.RadioPlayerActivity;
import com.app.telreno.MainActivity;
import com.app.utility.Globals;
import com.telreno.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

/** Favourites from the app's start: list, edit (drag, remove, delete all), Done, play. */
@Config(qualifiers = "h1000dp")  // a tall phone: every row of the list is shown
public class FavoritesStationsFragmentTest extends AppTestBase {

    @Test
    public void editReordersRemovesAndDeletesAllAndATapPlays() {
        MainActivity main = launch();
        Globals globals = (Globals) main.getApplication();
        globals.saveFavoriteList(main, stations("Alpha FM", "Beta FM", "Gamma FM", "Delta FM"));
        // PlaylistManager is used through static calls, so init runs here before its list and
        // index are read.
        PlaylistManager.init();

        DragSortListView list = open(main);
        assertEquals("[Alpha FM, Beta FM, Gamma FM, Delta FM]", names(list));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.fav_drag_handle).getVisibility());

        assertTrue(fragment(main).mOptionsMenu.findItem(R.id.action_edit_list).isVisible());
        menu(main, R.id.action_edit_list);
        assertTrue(list.isDragEnabled());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.fav_drag_handle).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.fav_click_remove).getVisibility());
        assertTrue(fragment(main).mOptionsMenu.findItem(R.id.action_done_list).isVisible());

        // Pressing row 2's handle and then moving and lifting over row 0 drags Gamma FM to the
        // top, and the rows above it shift down by one.
        touch(list, row(list, 2).findViewById(R.id.fav_drag_handle), ACTION_DOWN);
        touch(list, row(list, 0), ACTION_MOVE, ACTION_UP);
        assertEquals("[Gamma FM, Alpha FM, Beta FM, Delta FM]", names(list));
        // The new order is expected in storage at once, before Done is pressed.
        assertEquals("Gamma FM", globals.fetchFavoriteList(main).get(0).get("name"));

        // Row 1 now holds Alpha FM; its remove button deletes it from both the view and storage.
        touch(list, row(list, 1).findViewById(R.id.fav_click_remove), ACTION_DOWN, ACTION_UP);
        assertEquals("[Gamma FM, Beta FM, Delta FM]", names(list));
        assertEquals(3, globals.fetchFavoriteList(main).size());

        // Done leaves edit mode, which shows in drag being disabled and the handles hidden again.
        menu(main, R.id.action_done_list);
        assertFalse(list.isDragEnabled());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.fav_drag_handle).getVisibility());

        // Reopening from the drawer reads the list again, so the order and the removal have to
        // have been saved.
        list = open(main);
        assertEquals("[Gamma FM, Beta FM, Delta FM]", names(list));

        // Outside edit mode, a tap on row 1 plays Beta FM: the player screen starts, and the
        // playlist's current entry is that station.
        touch(list, row(list, 1), ACTION_DOWN, ACTION_UP);
        waitUntil("the player screen to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RadioPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Beta FM", PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));

        menu(main, R.id.action_edit_list);
        // Delete all asks for confirmation first; only the positive button clears storage,
        // switches playlistSwitcher to child 0 and hides the edit item.
        main.findViewById(R.id.delete_all_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to delete all favorites?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the dialog click finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, globals.fetchFavoriteList(main).size());
        assertEquals(0, ((ViewSwitcher) main.findViewById(R.id.playlistSwitcher)).getDisplayedChild());
        assertFalse(fragment(main).mOptionsMenu.findItem(R.id.action_edit_list).isVisible());
    }

    @Test
    public void editWhileAnotherListPlaysLeavesThatListAndATapInEditModePlaysTheRowShown() {
        MainActivity main = launch();
        Globals globals = (Globals) main.getApplication();
        globals.saveFavoriteList(main, stations("Alpha FM", "Beta FM", "Gamma FM", "Delta FM"));
        PlaylistManager.init();
        // A different two-station list plays at index 1, so the checks can see that the favourites
        // drag leaves it and its index as they were.
        PlaylistManager.setStation_list(globals.convertStationObjList(stations("Oak FM", "Pine FM")));
        PlaylistManager.setCurrentIndex(1);
        PlaylistManager.setIsPlayingFlag(true);

        DragSortListView list = open(main);
        menu(main, R.id.action_edit_list);
        touch(list, row(list, 2).findViewById(R.id.fav_drag_handle), ACTION_DOWN);
        touch(list, row(list, 0), ACTION_MOVE, ACTION_UP);
        assertEquals("[Gamma FM, Alpha FM, Beta FM, Delta FM]", names(list));
        assertEquals(1, PlaylistManager.getCurrentIndex());
        assertEquals("Pine FM", PlaylistManager.getStationList().get(1).getStationMap().get("name"));

        // In edit mode, a tap on row 0 has to play the row shown there, Gamma FM, not the station
        // that sat at index 0 before the drag.
        touch(list, row(list, 0), ACTION_DOWN, ACTION_UP);
        waitUntil("the player screen to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Gamma FM", PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
    }

    /** Stations with the names, each with an id and a URL from its first letter. */
    public static ArrayList<HashMap<String, String>> stations(String... names) {
        ArrayList<HashMap<String, String>> stations = new ArrayList<>();
        for (String name : names) {
            HashMap<String, String> station = new HashMap<>();
            station.put("id", name.substring(0, 1));
            station.put("name", name);
            station.put("station_url", "http://radio.example/" + name.charAt(0));
            stations.add(station);
        }
        return stations;
    }

    private static FavoritesStationsFragment fragment(MainActivity main) {
        // The screen shown is the fragment in content_frame; the cast fails if another screen is
        // there.
        return (FavoritesStationsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static DragSortListView open(MainActivity main) {
        openDrawerItem(main, R.id.favorites_icon);
        // Waits for both the static isVisible flag and the options menu, since menu() goes through
        // mOptionsMenu.
        waitUntil("the Favourites screen", () -> FavoritesStationsFragment.isVisible && fragment(main).mOptionsMenu != null);
        return main.findViewById(R.id.favStListView);
    }

    private static void menu(MainActivity main, int itemId) {
        // performIdentifierAction runs the item as if it were chosen, without opening the menu.
        fragment(main).mOptionsMenu.performIdentifierAction(itemId, 0);
    }

    /**
     * Joins the name text of each row in list order, so a reorder shows in the string the tests
     * compare.
     */
    private static String names(DragSortListView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(text(row(list, i).findViewById(R.id.fav_sName_txt)));
        }
        return names.toString();
    }
}
