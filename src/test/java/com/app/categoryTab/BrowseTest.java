package com.app.categoryTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.AppTestBase;
import com.app.search.StationRecycleViewAdapter;
import com.app.telreno.MainActivity;
import com.telreno.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Browse (genres, sub-genres, a genre's stations in pages) and Top 100, from the app's start. */
public class BrowseTest extends AppTestBase {

    @Before
    public void resetLists() {
        StationManager.getListManager(true).init();
        StationManager.getListManager(false).init();
    }

    private static RecyclerView list(MainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return shown.getView().findViewById(R.id.rv_list);
    }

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

        stations.scrollBy(0, 100000);
        waitUntil("the next page", () -> count(stations) == 56);
        List<StationItem> shown = ((StationRecycleViewAdapter) stations.getAdapter()).getCurrentDataSet();
        assertEquals(56, shown.stream().map(s -> s.getStationMap().get("id")).distinct().count());
        assertTrue(shown.stream().allMatch(s -> List.of("Rock", "Classic Rock", "Alternative", "Metal").contains(s.getStationMap().get("genre"))));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) stations.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitUntil("the reloaded first page", () -> count(stations) == 51);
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
        for (int i = 1; i < top.size(); i++) {
            assertTrue(Integer.parseInt(top.get(i - 1).getStationMap().get("lc"))
                    >= Integer.parseInt(top.get(i).getStationMap().get("lc")));
        }
        assertTrue(text(row(list(main), 0)).contains(top.get(0).getStationMap().get("name")));
    }
}
