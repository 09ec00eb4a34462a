/*
 * Checks, under Robolectric, that the station and category list managers splice rows from their
 * ads list into the base list inside fixed windows. It also checks that getDisplayList gives back
 * the same merged list afterwards, and that both adapters draw a row holding a NativeAdItem. rows
 * builds lists of fresh items, and assertMerged checks where each ad landed and that the base rows
 * kept their order. Each test reuses its managers through init or resetAds between scenarios, so
 * the order of calls within a test matters.
 */
package com.app.categoryTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.nativeAds.NativeAdItem;
import com.app.AppTestBase;
import com.app.utility.Globals;

import com.app.search.StationRecycleViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** The merging of ad rows into station and category lists, and its replay by getDisplayList. */
@RunWith(RobolectricTestRunner.class)
public class ListManagersTest {

    /**
     * The Robolectric application; the last test casts it to Globals, so the test application has
     * to be that class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Calls the supplier count times, so every row is a separate instance, and a count of 0 gives
     * an empty list.
     */
    public static <T> ArrayList<T> rows(int count, Supplier<T> row) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(row.get());
        }
        return list;
    }

    /** shown holds base in order plus each ad i at an index in [from[i], to[i]], and nothing else. */
    public static <T> void assertMerged(List<T> base, List<T> shown, List<T> ads, int[] from, int[] to) {
        // Works on a copy, so removing the ads leaves only the base rows to compare in order, and
        // shown itself is untouched.
        ArrayList<T> rest = new ArrayList<>(shown);
        for (int i = 0; i < ads.size(); i++) {
            // indexOf returns -1 for a missing ad, which fails the range check because every from
            // value used here is at least 1.
            int at = shown.indexOf(ads.get(i));
            assertTrue("ad " + i + " at " + at, at >= from[i] && at <= to[i]);
            // remove(Object) drops the first equal element, so each ad has to be found by equals
            // apart from the base rows.
            rest.remove(ads.get(i));
        }
        // Compared in order, so a merge that drops, duplicates or reorders base rows fails here.
        assertEquals(base, rest);
    }

    @Test
    public void stationManagerPlacesAdsAndReplaysThem() {
        // true selects the manager for the plain station list; false, below, selects the genre
        // one.
        StationManager top = StationManager.getListManager(true);
        top.init();
        top.setStationList(rows(60, StationItem::new));
        ArrayList<StationItem> ads = rows(3, StationItem::new);
        top.getAdsList().addAll(ads);
        ArrayList<StationItem> shown = top.PrepareList();
        // Sixty rows and three ads give one ad per 25 rows: ad i lies in [1 + 25i, 4 + 25i], so
        // 1–4, 26–29 and 51–54.
        assertMerged(top.getStationList(), shown, ads, new int[]{1, 26, 51}, new int[]{4, 29, 54});
        // getDisplayList has to replay the merge and give the same list that PrepareList returned.
        assertEquals(shown, top.getDisplayList());

        // A list too short for the second ad's window leaves that ad out.
        top.resetAds();
        // With 20 rows, the second window would start at 26, past the end, so only the first ad is
        // expected.
        top.setStationList(rows(20, StationItem::new));
        top.getAdsList().addAll(ads.subList(0, 2));
        assertMerged(top.getStationList(), top.PrepareList(), ads.subList(0, 1), new int[]{1}, new int[]{4});

        // Genre list: one ad a few rows after the given index, in the adapter's own list.
        StationManager genre = StationManager.getListManager(false);
        genre.init();
        genre.setStationList(rows(30, StationItem::new));
        // The adapter is built on getDisplayList, so the check can see whether PrepareList(index,
        // adapter, ad) inserts into the adapter's own list.
        StationRecycleViewAdapter adapter = new StationRecycleViewAdapter(context, genre.getDisplayList(), null);
        StationItem ad = new StationItem();
        genre.getAdsList().add(ad);
        // With index 10, the ad is expected one to four rows after it, at 11–14.
        genre.PrepareList(10, adapter, ad);
        assertMerged(genre.getStationList(), adapter.getCurrentDataSet(), Arrays.asList(ad), new int[]{11}, new int[]{14});
        int at = adapter.getCurrentDataSet().indexOf(ad);
        // After 50 more stations are added to the base list, the ad must stay at the same
        // position, and the size must be 30 + 50 stations plus the one ad, 81.
        genre.getStationList().addAll(rows(50, StationItem::new));
        assertSame(ad, genre.getDisplayList().get(at));
        assertEquals(81, genre.getDisplayList().size());

        // One station: the ad goes first; two stations: between them.
        for (int size = 1; size <= 2; size++) {
            genre.init();
            genre.setStationList(rows(size, StationItem::new));
            // doRefresh points the adapter at the newly initialised display list, so the insertion
            // lands in the list that is checked.
            adapter.doRefresh(genre.getDisplayList(), false);
            genre.getAdsList().add(ad);
            genre.PrepareList(0, adapter, ad);
            // Size 1 expects index 0, before the only station; size 2 expects index 1, between the
            // two.
            assertEquals(size - 1, adapter.getCurrentDataSet().indexOf(ad));
            assertEquals(adapter.getCurrentDataSet(), genre.getDisplayList());
        }
    }

    @Test
    public void categoryManagersPlaceAdsAndReplayThem() {
        // The category manager is expected to use the same three windows as the top station list.
        CategoryListManager categories = CategoryListManager.getListManager();
        categories.init();
        categories.setRadioCategoryList(rows(60, RadioCategory::new));
        ArrayList<RadioCategory> ads = rows(3, RadioCategory::new);
        categories.getAdsList().addAll(ads);
        ArrayList<RadioCategory> shown = categories.PrepareList();
        assertMerged(categories.getRadioCategoryList(), shown, ads, new int[]{1, 26, 51}, new int[]{4, 29, 54});
        assertEquals(shown, categories.getDisplayList());

        categories.resetAds();
        categories.getAdsList().add(ads.get(0));
        CategoryListFragmentAdaptor adaptor = new CategoryListFragmentAdaptor(context, categories.getDisplayList());
        // For category rows, index 3 puts the ad at 4–10, a wider window than the genre station
        // list's one-to-four rows.
        categories.PrepareList(3, adaptor, ads.get(0));
        assertMerged(categories.getRadioCategoryList(), adaptor.getCurrentDataSet(), ads.subList(0, 1), new int[]{4}, new int[]{10});
        assertEquals(adaptor.getCurrentDataSet(), categories.getDisplayList());

        SubCategoryListManager sub = SubCategoryListManager.getListManager();
        sub.init();
        sub.setRadioCategoryList(rows(60, RadioCategory::new));
        sub.getAdsList().addAll(ads);
        // CategoryPrepareList with a null ad merges the whole ads list, with windows of 1–9, 26–34
        // and 51–59, each ending eight rows after its start.
        shown = sub.CategoryPrepareList(0, adaptor, null);
        assertMerged(sub.getRadioCategoryList(), shown, ads, new int[]{1, 26, 51}, new int[]{9, 34, 59});
        assertEquals(shown, sub.getDisplayList());

        sub.resetAds();
        sub.getAdsList().add(ads.get(0));
        // Moves the shared adaptor onto the sub manager's display list before the single ad goes
        // in at 1–4.
        adaptor.doRefresh(sub.getDisplayList());
        sub.PrepareList(0, adaptor, ads.get(0));
        assertMerged(sub.getRadioCategoryList(), adaptor.getCurrentDataSet(), ads.subList(0, 1), new int[]{1}, new int[]{4});
        assertEquals(adaptor.getCurrentDataSet(), sub.getDisplayList());
    }

    /** The first row of the adapter, bound in a list on the screen. */
    private View firstRow(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        // The list needs a layout manager to lay out and bind rows before row 0 can be read.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return AppTestBase.row(list, 0);
    }

    @Test
    public void underFlag3AnAdItemInAPlainRowIsDrawnThereAndUpdateListReplacesTheStations() {
        ((Globals) context).setNativeAdFlag("3");
        // Only the first argument's text is looked for in the drawn rows; the other text fields
        // are left empty.
        NativeAdItem ad = new NativeAdItem("Sponsor FM", "", "", "", "Listen", "");
        RadioCategory category = new RadioCategory();
        category.setNativeAdItem(ad);
        assertTrue(AppTestBase.text(firstRow(new CategoryListFragmentAdaptor(context, new ArrayList<>(List.of(category))))).contains("Sponsor FM"));
        StationItem station = new StationItem();
        station.setNativeAdItem(ad);
        StationRecycleViewAdapter stations = new StationRecycleViewAdapter(context, new ArrayList<>(List.of(station)), null);
        assertTrue(AppTestBase.text(firstRow(stations)).contains("Sponsor FM"));

        ArrayList<StationItem> next = rows(2, StationItem::new);
        // updateList swaps the adapter's data: afterwards its current data set equals next, and
        // the ad row is gone.
        stations.updateList(next);
        assertEquals(next, stations.getCurrentDataSet());
    }
}
