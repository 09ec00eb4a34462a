package com.app.categoryTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.Utility.Classes.ProgressIndicator;
import com.app.AppTestBase;
import com.app.Gate;
import com.app.search.StationRecycleViewAdapter;
import com.app.standin.StandInServer;
import com.app.telreno.MainActivity;
import com.app.utility.Globals;
import com.telreno.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Browse (genres, sub-genres, a genre's stations in pages) and Top 100, from the app's start. */
public class BrowseTest extends AppTestBase {

    @Before
    public void resetLists() {
        StationManager.getListManager(true).init();
        StationManager.getListManager(false).init();
    }

    /**
     * The list belongs to whatever fragment is in the content frame now, so callers fetch it again
     * after each navigation rather than keeping an old reference.
     */
    private static RecyclerView list(MainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return shown.getView().findViewById(R.id.rv_list);
    }

    /**
     * A list with no adapter yet counts as empty, so waits can poll it before the first answer
     * arrives.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void launchShowsTheGenres() {
        MainActivity main = launch();
        RecyclerView genres = list(main);
        waitUntil("the genres", () -> count(genres) > 0);

        assertEquals("Browse Stations", main.getTitle().toString());
        assertEquals(6, count(genres));
        assertEquals("Rock 60 Stations", text(row(genres, 0)));
        assertEquals("Talk 8 Stations", text(row(genres, 5)));
    }

    @Test
    public void genreToSubGenresToStationsPagesAndRefreshes() {
        MainActivity main = launch();
        waitUntil("the genres", () -> count(list(main)) > 0);
        row(list(main), 0).performClick();
        // Checking the adapter type and a count of four makes sure the genre list was replaced by
        // Rock's sub-genres; the first row repeats Rock with its total of 60.
        waitUntil("the sub-genres", () -> list(main).getAdapter() instanceof CategoryAdapter
                && ((CategoryAdapter) list(main).getAdapter()).categoryList.size() == 4);
        RecyclerView subGenres = list(main);
        assertEquals("Rock", main.getTitle().toString());
        assertEquals("Rock 60 Stations", text(row(subGenres, 0)));
        assertEquals("Classic Rock 17 Stations", text(row(subGenres, 1)));

        row(subGenres, 0).performClick();
        waitUntil("the first page", () -> list(main).getAdapter() instanceof StationRecycleViewAdapter && count(list(main)) > 0);
        RecyclerView stations = list(main);
        assertEquals("Rock", main.getTitle().toString());
        assertEquals(51, count(stations));  // 50 stations and the loading row
        assertEquals("Redwood Metal Waves Luca Brandt - Midnight Freight Metal 128K 4165", text(row(stations, 0)));

        // Scrolling far past the end asks for the next page, which brings the count to 56; every
        // shown item then has its own id and belongs to Rock or one of its sub-genres.
        stations.scrollBy(0, 100000);
        waitUntil("the next page", () -> count(stations) == 56);
        List<StationItem> shown = ((StationRecycleViewAdapter) stations.getAdapter()).getCurrentDataSet();
        assertEquals(56, shown.stream().map(s -> s.getStationMap().get("id")).distinct().count());
        assertTrue(shown.stream().allMatch(s -> List.of("Rock", "Classic Rock", "Alternative", "Metal").contains(s.getStationMap().get("genre"))));

        refresh(stations);
        // A refresh loads the first page again: 50 stations and the loading row.
        waitUntil("the reloaded first page", () -> count(stations) == 51);
    }

    /** Pulls the list down to refresh it, as the user does. */
    private static void refresh(RecyclerView list) {
        // The listener is read from the layout's private field and called directly, which runs the
        // app's refresh as a pull gesture would.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    @Test
    public void withAdsOffAGenreAndTop100ShowEachStationOnce() {
        MainActivity main = launch();
        ((Globals) main.getApplication()).setNoAds(true);  // "Remove ads" bought
        waitUntil("the genres", () -> count(list(main)) == 6);
        row(list(main), 5).performClick();
        waitUntil("the Talk stations", () -> list(main).getAdapter() instanceof StationRecycleViewAdapter && count(list(main)) > 0);
        assertEquals(7, count(list(main)));
        openDrawerItem(main, R.id.top_songs_icon);
        waitUntil("the Top 100", () -> list(main).getAdapter() instanceof StationRecycleViewAdapter && count(list(main)) > 0);
        assertEquals(100, count(list(main)));
    }

    @Test
    public void offlineRefreshKeepsTheSubGenresShown() {
        MainActivity main = launch();
        waitUntil("the genres", () -> count(list(main)) == 6);
        row(list(main), 0).performClick();
        waitUntil("the sub-genres", () -> list(main).getAdapter() instanceof CategoryAdapter && count(list(main)) == 4);
        RecyclerView subGenres = list(main);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the refresh cannot load; the network is restored before the
        // checks, and the four sub-genres must still be shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        refresh(subGenres);
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(4, count(subGenres));
        assertEquals("Rock 60 Stations", text(row(subGenres, 0)));
    }

    @Test
    public void recreatedSubGenresListTheirGenresWithoutAnEmptyFirstCell() {
        startSplash();
        ActivityController<MainActivity> main = startNext(MainActivity.class);
        waitUntil("the genres", () -> count(list(main.get())) > 0);
        row(list(main.get()), 0).performClick();
        waitUntil("the sub-genres", () -> count(list(main.get())) == 4);

        // As on a rotation: the system builds the screen again from its arguments.
        main.recreate();
        waitUntil("the sub-genres again", () -> list(main.get()).getAdapter() instanceof CategoryAdapter && count(list(main.get())) > 0);
        // The recreated screen lists three rows, starting with Classic Rock rather than an empty
        // cell.
        assertEquals(3, count(list(main.get())));
        assertEquals("Classic Rock 17 Stations", text(row(list(main.get()), 0)));
    }

    private Socket genres;

    /** Launches the app with the main screen's request for the genres held at a gate (in genres). */
    @SuppressWarnings("unchecked")
    private ActivityController<MainActivity> launchWithGenresHeld() throws IOException {
        startSplash();
        // The start intent is only peeked here and not taken, so startNext inside the gate's hold
        // picks it up and the main screen's genres request goes to the gate.
        waitUntil("MainActivity to be started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The array lets the lambda hand the controller out, since hold itself returns the held
        // socket.
        ActivityController<MainActivity>[] main = new ActivityController[1];
        genres = new Gate().hold(() -> main[0] = startNext(MainActivity.class));
        return main[0];
    }

    @Test
    public void resumingWhileTheGenresLoadLeavesNoLoadingDialog() throws Exception {
        ActivityController<MainActivity> main = launchWithGenresHeld();
        AtomicInteger finished = Gate.finished();
        main.pause().resume();  // a second load of the same URL, which waits for the first
        Gate.pass(genres);
        // Both the first load and the one from resuming must finish before checking that six
        // genres are shown and that no progress indicator is left showing.
        waitUntil("both loads", () -> finished.get() == 2);
        assertEquals(6, count(list(main.get())));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressIndicator && dialog.isShowing());
        }
    }

    @Test
    public void anAnswerForAGenreListLeftForTop100StaysOutOfTop100() throws Exception {
        MainActivity main = launch();
        waitUntil("the genres", () -> count(list(main)) > 0);
        // The tap on Talk sends its request to the gate, where it waits while the user opens Top
        // 100.
        Socket talk = new Gate().hold(() -> row(list(main), 5).performClick());
        openDrawerItem(main, R.id.top_songs_icon);
        waitUntil("the Top 100", () -> list(main).getAdapter() instanceof StationRecycleViewAdapter && count(list(main)) == 100);
        // Releasing the held Talk request lets its answer arrive; once the manager for false holds
        // stations, the shown list must still be the 100 of Top 100.
        Gate.pass(talk);
        waitUntil("the Talk stations", () -> !StationManager.getListManager(false).getStationList().isEmpty());
        assertEquals(100, count(list(main)));
    }

    @Test
    public void answersThatArriveAfterTheScreenIsLeftAreDropped() throws Exception {
        MainActivity main = launch();
        waitUntil("the genres", () -> count(list(main)) > 0);
        Gate gate = new Gate();
        AtomicInteger finished = Gate.finished();
        // Sub-genres: Back before the request fails, and again before an unreadable answer.
        Socket failed = gate.hold(() -> row(list(main), 0).performClick());
        // Going back before the failure arrives; the finished count confirms the failure was
        // handled before the next request is held.
        main.onBackPressed();
        Gate.fail(failed);
        waitUntil("the failure", () -> finished.get() == 1);
        Socket unreadable = gate.hold(() -> row(list(main), 0).performClick());
        main.onBackPressed();
        Gate.answer(unreadable, "not json");
        waitUntil("the answer", () -> finished.get() == 2);
        // Top 100, and the genres of a new launch: another screen from the drawer before a failure
        // or an unreadable answer.
        Socket top100 = gate.hold(() -> openDrawerItem(main, R.id.top_songs_icon));
        // Favorites is opened before Top 100's request fails.
        openDrawerItem(main, R.id.favorites_icon);
        Gate.fail(top100);
        waitUntil("the failure", () -> finished.get() == 3);
        // A new launch holds its genres request, and the user moves to Favorites before the
        // unreadable answer arrives; the title staying Favorites shows the answer did not take the
        // screen back.
        MainActivity again = launchWithGenresHeld().get();
        openDrawerItem(again, R.id.favorites_icon);
        Gate.answer(genres, "not json");
        waitUntil("the answer", () -> finished.get() == 4);
        assertEquals("Favorites", again.getTitle().toString());
    }

    @Test
    public void aGenreOfExactlyFiftyStationsEndsWithoutTheNoStationMessage() throws Exception {
        List<String> data = new ArrayList<>(Files.readAllLines(Paths.get("stubs/server/radio-data.txt")));
        // Adding 43 Talk stations to the 7 already there makes exactly 50, one full page; each is
        // inserted right after the [stations] header in the data's pipe-separated form.
        for (int i = 0; i < 43; i++) {  // Talk has 7 of mime type audio/mpeg
            data.add(data.indexOf("[stations]") + 1, (1900 + i) + "|Extra Talk " + i + "|6|audio/mpeg|64|5|0");
        }
        Path file = Files.createTempFile("radio-data", ".txt");
        Files.write(file, data);
        // The property is set only around this server's start, so other servers keep using the
        // default data.
        System.setProperty("standin.data", file.toString());
        StandInServer fifty = StandInServer.start(0);
        System.clearProperty("standin.data");
        System.setProperty("app.server", fifty.getBaseUrl());
        try {
            MainActivity main = launch();
            waitUntil("the genres", () -> count(list(main)) == 6);
            row(list(main), 5).performClick();
            waitUntil("the first page", () -> list(main).getAdapter() instanceof StationRecycleViewAdapter && count(list(main)) == 51);
            RecyclerView stations = list(main);
            // Laying the list out first gives the scroll rows to move through.
            row(stations, 0);
            stations.scrollBy(0, 100000);
            // The next page comes back empty, so the loading row goes and 50 rows remain; any
            // alert dialog at this point would be the no-station message, and none may appear.
            waitUntil("the empty next page", () -> count(stations) == 50 || ShadowAlertDialog.getLatestAlertDialog() != null);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Talk", main.getTitle().toString());
        } finally {
            System.setProperty("app.server", server.getBaseUrl());
            fifty.stop();
            Files.delete(file);
        }
    }

    @Test
    public void top100ListsByListeners() {
        MainActivity main = launch();
        waitUntil("the genres", () -> count(list(main)) > 0);
        openDrawerItem(main, R.id.top_songs_icon);
        waitUntil("the Top 100", () -> list(main).getAdapter() instanceof StationRecycleViewAdapter && count(list(main)) > 0);

        assertEquals("Top 100", main.getTitle().toString());
        List<StationItem> top = ((StationRecycleViewAdapter) list(main).getAdapter()).getCurrentDataSet();
        assertEquals(100, top.size());
        // Each station's lc value must be at least the next one's, so the list never rises in that
        // field.
        for (int i = 1; i < top.size(); i++) {
            assertTrue(Integer.parseInt(top.get(i - 1).getStationMap().get("lc"))
                    >= Integer.parseInt(top.get(i).getStationMap().get("lc")));
        }
        assertTrue(text(row(list(main), 0)).contains(top.get(0).getStationMap().get("name")));
    }
}
