/*
 * Drives the own-station screen from a full app launch through several steps. The add dialog
 * refuses an empty name, a missing URL, a URL without an http or https scheme and a URL already
 * saved in another case. The separate dialog activity adds through the same checks. In edit mode,
 * drag handles and remove buttons reorder and drop rows, Done hides them, and delete all empties
 * the saved list. A second test checks that reordering while another list plays leaves that
 * playlist and its index alone, and that a tap plays the row shown. Helpers open the screen
 * through the drawer, press menu items and read row names.
 */
package com.app.addOwnStation;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.android.DragDropList.DragSortListView;
import com.app.AppTestBase;
import com.app.favorites.FavoritesStationsFragmentTest;
import com.app.player.PlaylistManager;
import com.app.player.RadioPlayerActivity;
import com.app.telreno.MainActivity;
import com.app.telreno.ShowAddOwnStationDialogActivity;
import com.app.utility.Globals;
import com.telreno.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Own stations from the app's start: add with validation, edit (drag, remove, delete all), Done, play. */
@Config(qualifiers = "h1000dp")  // a tall phone: every row of the list is shown
public class AddOwnStationFragmentTest extends AppTestBase {

    @Test
    public void addValidatesThenEditReordersRemovesAndDeletesAllAndATapPlays() {
        MainActivity main = launch();
        Globals globals = (Globals) main.getApplication();
        // Starting from an empty saved list and a freshly initialised playlist makes the list's
        // contents depend only on what this test adds.
        globals.saveUserAddedStationList(main, new ArrayList<>());
        PlaylistManager.init();
        DragSortListView list = open(main);

        main.findViewById(R.id.floating_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A single space counts as no name, so both fields get their error on the same save.
        save(dialog, " ", "");
        assertEquals("Please enter station name", field(dialog, R.id.et_sName).getError().toString());
        assertEquals("Please enter station url", field(dialog, R.id.et_sURL).getError().toString());
        save(dialog, "Alpha", "radio.example/a");
        assertNull(field(dialog, R.id.et_sName).getError());
        assertEquals("Enter a valid URL starting with http:// or https://", field(dialog, R.id.et_sURL).getError().toString());
        save(dialog, "Alpha", "http://radio.example/a");
        assertFalse(dialog.isShowing());
        assertEquals("Alpha added to Own station list", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.floating_btn).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // This URL differs from Alpha's only in letter case, yet it is refused as already
        // existing.
        save(dialog, "Beta", "HTTP://radio.example/A");
        assertEquals("Entered station URL already exist", field(dialog, R.id.et_sURL).getError().toString());
        save(dialog, "Beta", "http://radio.example/b");

        // The dialog activity adds through the same layout and checks.
        ShowAddOwnStationDialogActivity activity = Robolectric.buildActivity(ShowAddOwnStationDialogActivity.class).setup().get();
        // The activity's own dialog is now the latest alert dialog, and a valid save finishes the
        // activity.
        save((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), "Gamma", "http://radio.example/g");
        assertTrue(activity.isFinishing());

        // Opening the screen again through the drawer gives a new list view, which now includes
        // Gamma from the dialog activity.
        list = open(main);
        assertEquals("[Alpha, Beta, Gamma]", names(list));
        menu(main, R.id.action_edit_list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.own_drag_handle).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.own_click_remove).getVisibility());

        // Pressing Gamma's handle, then moving and releasing over the first row, drags it to the
        // top: Alpha, Beta, Gamma becomes Gamma, Alpha, Beta.
        touch(list, row(list, 2).findViewById(R.id.own_drag_handle), ACTION_DOWN);
        touch(list, row(list, 0), ACTION_MOVE, ACTION_UP);
        assertEquals("[Gamma, Alpha, Beta]", names(list));
        // Row 1 now holds Alpha, so tapping its remove button leaves Gamma and Beta.
        touch(list, row(list, 1).findViewById(R.id.own_click_remove), ACTION_DOWN, ACTION_UP);
        assertEquals("[Gamma, Beta]", names(list));

        menu(main, R.id.action_done_list);
        assertFalse(list.isDragEnabled());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.own_drag_handle).getVisibility());

        list = open(main);
        assertEquals("[Gamma, Beta]", names(list));
        // Row 1 is Beta, so the tap opens the player screen and makes Beta the playlist's current
        // station.
        touch(list, row(list, 1), ACTION_DOWN, ACTION_UP);
        waitUntil("the player screen to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RadioPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Beta", PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));

        menu(main, R.id.action_edit_list);
        main.findViewById(R.id.delete_all_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to delete all own stations?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming empties the saved list and switches the screen's switcher back to its first
        // child.
        assertEquals(0, globals.fetchUserAddedStationList(main).size());
        assertEquals(0, ((ViewSwitcher) main.findViewById(R.id.playlistSwitcher)).getDisplayedChild());
    }

    @Test
    public void editWhileAnotherListPlaysLeavesThatListAndATapInEditModePlaysTheRowShown() {
        MainActivity main = launch();
        Globals globals = (Globals) main.getApplication();
        globals.saveUserAddedStationList(main, FavoritesStationsFragmentTest.stations("Alpha", "Beta", "Gamma"));
        PlaylistManager.init();
        // Another two-station list, with its second station playing, stands as the current
        // playlist while own stations are edited.
        PlaylistManager.setStation_list(globals.convertStationObjList(FavoritesStationsFragmentTest.stations("Oak FM", "Pine FM")));
        PlaylistManager.setCurrentIndex(1);
        PlaylistManager.setIsPlayingFlag(true);

        DragSortListView list = open(main);
        menu(main, R.id.action_edit_list);
        touch(list, row(list, 2).findViewById(R.id.own_drag_handle), ACTION_DOWN);
        touch(list, row(list, 0), ACTION_MOVE, ACTION_UP);
        assertEquals("[Gamma, Alpha, Beta]", names(list));
        // The drag touched neither the current index nor the station list of the playlist that was
        // playing.
        assertEquals(1, PlaylistManager.getCurrentIndex());
        assertEquals("Pine FM", PlaylistManager.getStationList().get(1).getStationMap().get("name"));

        // After the drag row 0 shows Gamma, so the tap must play Gamma, the station the row shows.
        touch(list, row(list, 0), ACTION_DOWN, ACTION_UP);
        waitUntil("the player screen to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Gamma", PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("name"));
    }

    private static AddOwnStationFragment fragment(MainActivity main) {
        return (AddOwnStationFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static DragSortListView open(MainActivity main) {
        openDrawerItem(main, R.id.add_own_station_icon);
        // Both the visibility flag and the fragment's options menu must be set before menu items
        // can be pressed through it.
        waitUntil("the Own stations screen", () -> AddOwnStationFragment.isVisible && fragment(main).mOptionsMenu != null);
        return main.findViewById(R.id.OwnStListView);
    }

    private static void menu(MainActivity main, int itemId) {
        fragment(main).mOptionsMenu.performIdentifierAction(itemId, 0);
    }

    private static EditText field(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static void save(AlertDialog dialog, String name, String url) {
        field(dialog, R.id.et_sName).setText(name);
        field(dialog, R.id.et_sURL).setText(url);
        dialog.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Lays out each row in turn and reads its name text, returning the names in list order as text
     * such as [Alpha, Beta].
     */
    private static String names(DragSortListView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(text(row(list, i).findViewById(R.id.own_sName_txt)));
        }
        return names.toString();
    }
}
