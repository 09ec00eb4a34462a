/*
 * Reads the drawer rows as they are drawn and compares their titles with the expected list, then
 * clicks each screen entry and waits for its fragment to be resumed in content_frame. Three
 * parallel arrays pair each menu id with the title the activity should show and the fragment class
 * it should host, so they must keep the same order and length.
 */
package com.app.telreno;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.addOwnStation.AddOwnStationFragment;
import com.app.categoryTab.CategoryListFragment;
import com.app.categoryTab.StationListFragment;
import com.app.favorites.FavoritesStationsFragment;
import com.app.history.HistorylListFragment;
import com.app.recorded.RecordedFragment;
import com.app.search.SearchFragment;
import com.google.android.material.internal.NavigationMenuItemView;
import com.telreno.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The drawer of the main screen: its items, and each screen of the first commit opened from it. */
public class DrawerTest extends AppTestBase {

    @Test
    public void listsEveryItemAndOpensEachScreenWithItsTitle() {
        MainActivity main = launch();
        // The NavigationView draws its menu in a RecyclerView that is its first child; rows are
        // read from there rather than from the Menu, so only what is shown counts.
        RecyclerView menu = (RecyclerView) main.mNavigationView.getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            String title = text(row(menu, i));
            // Rows without text are left out of the list.
            if (!title.isEmpty()) {
                shown.add(title);
            }
        }
        assertEquals(List.of("Browse Stations", "Top 100", "Search", "Favorites", "History", "Recorded",
                "Add Own Station", "Internet Radio", "About Us", "Rate Us", "Contact Us", "Privacy Policy",
                "Share", "Tell a Friend", "More Apps", "Appearance", "Theme: Auto",
                "Purchase", "Upgrade for Recording", "Remove Ads"), shown);

        int[] items = {R.id.top_songs_icon, R.id.search_icon, R.id.favorites_icon, R.id.history_icon,
                R.id.recorded_icon, R.id.add_own_station_icon, R.id.browse_stat_icon};
        // These are screen titles, not drawer labels: the Add Own Station entry opens a screen
        // titled Own Stations.
        String[] titles = {"Top 100", "Search", "Favorites", "History", "Recorded", "Own Stations", "Browse Stations"};
        Class<?>[] screens = {StationListFragment.class, SearchFragment.class, FavoritesStationsFragment.class,
                HistorylListFragment.class, RecordedFragment.class, AddOwnStationFragment.class, CategoryListFragment.class};
        for (int n = 0; n < items.length; n++) {
            for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
                View item = row(menu, i);
                if (item instanceof NavigationMenuItemView
                        && ((NavigationMenuItemView) item).getItemData().getItemId() == items[n]) {
                    item.performClick();
                }
            }
            Class<?> screen = screens[n];
            // Both the fragment class and isResumed are checked, because a fragment can already
            // sit in the frame before it reaches the resumed state.
            waitUntil(titles[n], () -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                    && main.getSupportFragmentManager().findFragmentById(R.id.content_frame).isResumed());
            assertEquals(titles[n], main.getTitle().toString());
            // The clicked entry must also become the drawer's checked item.
            assertEquals(items[n], main.mNavigationView.getCheckedItem().getItemId());
        }
    }
}
