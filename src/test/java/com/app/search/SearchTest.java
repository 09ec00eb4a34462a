/*
 * Drives search through MainActivity: it opens the search screen from the drawer, types a term
 * into search_txt, fires the IME search action, and then watches the RecyclerView, the
 * ViewSwitcher and the message text. The ViewSwitcher shows child 1 for results and child 0 for
 * the message. SearchListManager comes from a static getter, so each test calls init on it before
 * launching. The expected counts depend on the station data the server behind AppTestBase returns,
 * such as nine matches for the jazz term.
 */
package com.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.Gate;
import com.app.categoryTab.StationItem;
import com.app.telreno.MainActivity;
import com.app.utility.Globals;
import com.telreno.R;

import org.junit.Test;

import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Search from the drawer: stations found by text, load more, no match, empty term. */
public class SearchTest extends AppTestBase {

    @Test
    public void findsStationsByTextAndSaysWhenNoneOrNoTerm() {
        SearchListManager.getListManager().init();
        MainActivity main = launch();
        openDrawerItem(main, R.id.search_icon);
        waitUntil("the search screen", () -> main.findViewById(R.id.search_txt) != null);
        assertEquals("Search", main.getTitle().toString());
        EditText term = main.findViewById(R.id.search_txt);
        ViewSwitcher switcher = main.findViewById(R.id.playlistSwitcher);
        TextView message = main.findViewById(R.id.msg_txt);
        RecyclerView list = main.findViewById(R.id.rv_list);

        // The mixed-case term checks that matching ignores case; each hit must contain the term,
        // lowercased, in its name, genre or ct value.
        term.setText("jAZz");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the results", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, switcher.getDisplayedChild());
        List<StationItem> found = ((StationRecycleViewAdapter) list.getAdapter()).getCurrentDataSet();
        assertEquals(9, found.size());
        for (StationItem item : found) {
            Map<String, String> s = item.getStationMap();
            assertTrue(s.toString(), (s.get("name") + s.get("genre") + s.get("ct")).toLowerCase().contains("jazz"));
        }
        // The first drawn row starts with the first station's name, so the adapter's data and the
        // rows on screen agree.
        assertTrue(text(row(list, 0)).startsWith(found.get(0).getStationMap().get("name")));

        // A term found in most stations comes in pages of 50; scrolling loads the next.
        term.setText("a");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results come in pages of 50, so the manager's list holds exactly 50 until the next page
        // arrives.
        waitUntil("the first page", () -> SearchListManager.getListManager().getStationList().size() == 50);
        row(list, 0);
        // The large offset scrolls well past one page, so the list reaches its last row.
        list.scrollBy(0, 100000);
        waitUntil("the next page", () -> SearchListManager.getListManager().getStationList().size() > 50);

        term.setText("no such station");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the no-results message", () -> switcher.getDisplayedChild() == 0);
        assertEquals(main.getString(R.string.search_no_results_msg), message.getText().toString());

        term.setText("");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No waitUntil comes before this check, so the empty-term message must be set as soon as
        // the action runs.
        assertEquals(main.getString(R.string.search_term_msg), message.getText().toString());
    }

    @Test
    public void withAdsOffEachResultShowsOnceAnAccentedTermIsFoundAndAFailureAfterLeavingIsDropped() throws Exception {
        SearchListManager.getListManager().init();
        MainActivity main = launch();
        ((Globals) main.getApplication()).setNoAds(true);  // "Remove ads" bought
        openDrawerItem(main, R.id.search_icon);
        waitUntil("the search screen", () -> main.findViewById(R.id.search_txt) != null);
        EditText term = main.findViewById(R.id.search_txt);
        RecyclerView list = main.findViewById(R.id.rv_list);

        term.setText("jAZz");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the results", () -> list.getAdapter().getItemCount() > 0);
        // With ads off the nine matches arrive with no ad row, so the item count equals the match
        // count.
        assertEquals(9, list.getAdapter().getItemCount());

        term.setText("Café");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the result", () -> !SearchListManager.getListManager().getStationList().isEmpty());
        // The accented term must reach the server intact and find the station with id 1113.
        assertEquals("1113", SearchListManager.getListManager().getStationList().get(0).getStationMap().get("id"));

        // Gate holds the third search open while the user moves to Favorites, and fails it only
        // after that. The test waits for Gate's finished count to reach 1 and then checks that the
        // title is still Favorites.
        Socket search = new Gate().hold(() -> term.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        openDrawerItem(main, R.id.favorites_icon);
        AtomicInteger finished = Gate.finished();
        Gate.fail(search);
        waitUntil("the failure", () -> finished.get() == 1);
        assertEquals("Favorites", main.getTitle().toString());
    }
}
