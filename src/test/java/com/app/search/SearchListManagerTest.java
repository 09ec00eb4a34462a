/*
 * Checks how SearchListManager merges an ad row into the search results and keeps its display list
 * equal to the list the StationRecycleViewAdapter shows. The manager comes from the static
 * getListManager, so each scenario calls init and refills the stations before merging.
 */
package com.app.search;

import static com.app.categoryTab.ListManagersTest.assertMerged;
import static com.app.categoryTab.ListManagersTest.rows;
import static org.junit.Assert.assertEquals;

import com.app.categoryTab.StationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchListManagerTest {

    @Test
    public void adGoesAfterTheStartRowAndIsReplayed() {
        SearchListManager manager = SearchListManager.getListManager();
        // init clears whatever an earlier test left in the manager returned by getListManager.
        manager.init();
        manager.setStationList(rows(30, StationItem::new));
        StationRecycleViewAdapter adapter = new StationRecycleViewAdapter(
                RuntimeEnvironment.getApplication(), manager.getDisplayList(), null);
        StationItem ad = new StationItem();
        manager.getAdsList().add(ad);
        manager.PrepareList(20, adapter, ad);
        assertMerged(manager.getStationList(), adapter.getCurrentDataSet(), Arrays.asList(ad), new int[]{21}, new int[]{27});
        assertEquals(adapter.getCurrentDataSet(), manager.getDisplayList());

        // One result: the ad goes first; two results: between them.
        for (int size = 1; size <= 2; size++) {
            manager.init();
            manager.setStationList(rows(size, StationItem::new));
            // doRefresh points the adapter at the display list of the re-initialised manager, so
            // the later equality check compares lists built in this round.
            adapter.doRefresh(manager.getDisplayList(), true);
            manager.getAdsList().add(ad);
            manager.PrepareList(0, adapter, ad);
            // size - 1 traces the rule: index 0 with one result, index 1 with two.
            assertEquals(size - 1, adapter.getCurrentDataSet().indexOf(ad));
            assertEquals(adapter.getCurrentDataSet(), manager.getDisplayList());
        }
    }
}
