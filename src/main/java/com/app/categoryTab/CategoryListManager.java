/*
 * Holds the category tab's list state in one lazily created shared instance: the categories, the
 * ad entries to mix in, and the positions where ads were placed. The PrepareList variants copy
 * category_list and insert ads at random indexes, recording each chosen index in randomIndex.
 * getDisplayList later rebuilds the same mix from those recorded indexes without drawing new ones.
 * The adapter-taking PrepareList instead inserts a single ad straight into a
 * CategoryListFragmentAdaptor's live list. init and resetAds put the state back to empty.
 */
package com.app.categoryTab;

import android.content.Context;

import com.app.utility.Debugger;

import java.util.ArrayList;
import java.util.Random;

public class CategoryListManager {
    /**
     * Created by the first getListManager call.
     */
    public static CategoryListManager listManager;
    public ArrayList<RadioCategory> category_list;
    public String searchTerms;
    public ArrayList<RadioCategory> AdsList;
    /**
     * Insert positions in the order they were drawn; getDisplayList pairs entry j with AdsList
     * entry j.
     */
    public ArrayList<Integer> randomIndex;
    public ArrayList<RadioCategory> tem_list;
    /**
     * init resets these to true and 0; this class only stores them.
     */
    public boolean isLoadMoreRequired = true;
    public int startIndex = 0;
    String TAG = getClass().getName();
    Context context;

    public CategoryListManager() {
        init();
    }

    /**
     * Returns the one shared instance, creating it on first use; init() empties it.
     */
    public static CategoryListManager getListManager() {
        if (listManager == null) {
            listManager = new CategoryListManager();
        }

        return listManager;
    }

    /**
     * Assigns new empty lists rather than clearing the old ones, so lists handed out earlier by
     * the getters keep their contents.
     */
    public void init() {
        Debugger.debugE(TAG, "init called");
        category_list = new ArrayList<>();
        searchTerms = null;
        AdsList = new ArrayList<>();
        randomIndex = new ArrayList<>();
        tem_list = new ArrayList<>();
        isLoadMoreRequired = true;
        startIndex = 0;

    }

    /**
     * Clears ads and recorded positions in place; category_list, tem_list and paging state are
     * kept.
     */
    public void resetAds() {
        AdsList.clear();
        randomIndex.clear();
    }

    public ArrayList<RadioCategory> getTem_list() {
        return tem_list;
    }

    public void setTem_list(ArrayList<RadioCategory> tem_list) {
        this.tem_list = tem_list;
    }

    public boolean isLoadMoreRequired() {
        return isLoadMoreRequired;
    }

    public void setLoadMoreRequired(boolean loadMoreRequired) {
        isLoadMoreRequired = loadMoreRequired;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public ArrayList<RadioCategory> getRadioCategoryList() {
        return category_list;
    }

    /**
     * Keeps the caller's list without copying; a null list throws NullPointerException in the log
     * line.
     */
    public void setRadioCategoryList(ArrayList<RadioCategory> rcategory_list) {
        this.category_list = rcategory_list;
        Debugger.debugE(TAG, "Category list count : " + rcategory_list.size());
    }

    public String getSearchTerms() {
        return searchTerms;
    }

    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }

    public ArrayList<RadioCategory> getAdsList() {
        return AdsList;
    }

    public void setAdsList(ArrayList<RadioCategory> adsList) {
        AdsList = adsList;
    }


    /**
     * Adds only when both the list and the item are non-null; otherwise it does nothing.
     */
    public void addItem(ArrayList<RadioCategory> aList, RadioCategory radioStation) {

        if (radioStation != null) {
            if (aList != null)
                aList.add(radioStation);
        }

    }

    /**
     * Inserts one ad into the adapter's live list at a random position. With 20 categories and
     * adsIndex 3: MIN = 4, MAX = 11, interval 7, so the index falls in 4..10. With 5 categories
     * and adsIndex 4: MIN = 5 and MAX = 4. nextInt then gets -1 and throws
     * IllegalArgumentException, so no ad is inserted.
     */
    public void PrepareList(int adsIndex, CategoryListFragmentAdaptor adaptor, RadioCategory radioStation) {

        // The adapter's live list, not a copy, so the insert below changes what the adapter shows.
        ArrayList<RadioCategory> PreparedList = adaptor.getCurrentDataSet();

        if (radioStation == null) {
            return;
        }

        // The range comes from category_list's size, while the insert goes into the adapter's
        // list, which can be longer once ads are in it.
        int size = category_list.size();

        Random random = new Random();

        // Example: size 10 and adsIndex 3 give MIN 4; size 2 and adsIndex 3 give MIN 1.
        int AD_ITEM_MIN = (size < adsIndex) ? 1 : (adsIndex + 1);

        if (size == 1) {
            // A single category: the ad always goes first
            Debugger.debugE(TAG, "MIN : " + AD_ITEM_MIN + " MAX : 0");
            Debugger.debugE(TAG, "AD Random Index Number : [0]");

            // An empty adapter list gets no ad, but it is still refreshed below.
            if (PreparedList.size() > 0) {
                PreparedList.add(0, radioStation);
                randomIndex.add(0);
            }
        } else {
            // With two categories, MAX is MIN + 1 and the interval is 1, so the index is always
            // MIN; adsIndex 3 gives index 1. Otherwise the window is 7 wide, capped at size - 1.
            int AD_ITEM_MAX = (size == 2) ? AD_ITEM_MIN + 1 :
                    (AD_ITEM_MIN + 7) > size ? (size - 1) : AD_ITEM_MIN + 7;
            Debugger.debugE(TAG, "MIN : " + AD_ITEM_MIN + " MAX : " + AD_ITEM_MAX);
            int interval = AD_ITEM_MAX - AD_ITEM_MIN;

            // -99 means no index was drawn; nextInt throws when the interval is zero or less, and
            // the catch leaves the value at -99.
            int random_no = -99;

            try {
                random_no = random.nextInt(interval) + AD_ITEM_MIN;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Debugger.debugE(TAG, "AD Random Index Number : [" + random_no + "]");

            // The index must be below the list size, so an index equal to the size, which add
            // would take as an append, is skipped too.
            if (random_no != -99 && random_no < PreparedList.size()) {
                PreparedList.add(random_no, radioStation);
                randomIndex.add(random_no);
            }
        }

        // Runs whether or not an ad went in, as long as radioStation was non-null.
        adaptor.doRefresh(PreparedList);

    }


    /**
     * Returns a new list and leaves category_list and AdsList unchanged. Ad j is drawn from a
     * 4-wide window starting at 25j + 1; with 60 categories and 3 ads the windows are 1..4, 26..29
     * and 51..54. The indexes apply to result as it grows, so each ad pushes later categories one
     * place on.
     */
    public ArrayList<RadioCategory> PrepareList() {

        ArrayList<RadioCategory> result = new ArrayList<>();

        if (category_list != null && !category_list.isEmpty()) {
            result.addAll(category_list);

            if (AdsList != null && !AdsList.isEmpty()) {
                int size = category_list.size();
                int adSize = AdsList.size();

                Debugger.debugE(TAG, "stationList :" + size);
                Debugger.debugE(TAG, "adList : " + adSize);


                for (int j = 0; j < adSize; j++) {
                    Random random = new Random();
                    int random_no = -99;

                    int AD_ITEM_MIN = 25 * j + 1;
                    // Near the end the window is capped at size - 1. With 3 categories the first
                    // index is always 1; with 2, MIN and MAX are both 1, nextInt(0) throws and the
                    // ad is skipped.
                    int AD_ITEM_MAX = (AD_ITEM_MIN + 4) > size ? (size - 1) : AD_ITEM_MIN + 4;
                    Debugger.debugE(TAG, "MIN : " + AD_ITEM_MIN + " MAX : " + AD_ITEM_MAX);
                    int interval = AD_ITEM_MAX - AD_ITEM_MIN;

                    try {
                        random_no = random.nextInt(interval) + AD_ITEM_MIN;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Debugger.debugE(TAG, "AD Random Index Number [" + j + "] : " + random_no);

                    if (random_no != -99 && random_no < result.size()) {

                        RadioCategory category = AdsList.get(j);

                        if (category != null) {
                            result.add(random_no, category);
                            // Appended without clearing earlier entries, so each call grows
                            // randomIndex until resetAds or init clears it.
                            randomIndex.add(random_no);
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Uses the same scheme as PrepareList() but with a 9-wide window, so ad j lands between 25j +
     * 1 and 25j + 9 when the list is long enough; the first ad lands in 1..9.
     */
    public ArrayList<RadioCategory> CategoryPrepareList(int adsIndex, CategoryListFragmentAdaptor adaptor, RadioCategory radioStation) {

        ArrayList<RadioCategory> result = new ArrayList<>();

        if (category_list != null && !category_list.isEmpty()) {
            result.addAll(category_list);

            if (AdsList != null && !AdsList.isEmpty()) {
                int size = category_list.size();
                int adSize = AdsList.size();

                for (int j = 0; j < adSize; j++) {
                    Random random = new Random();
                    int random_no = -99;

                    int AD_ITEM_MIN = 25 * j + 1;
                    int AD_ITEM_MAX = (AD_ITEM_MIN + 9) > size ? (size - 1) : AD_ITEM_MIN + 9;
                    Debugger.debugE(TAG, "MIN : " + AD_ITEM_MIN + " MAX : " + AD_ITEM_MAX);
                    int interval = AD_ITEM_MAX - AD_ITEM_MIN;

                    try {
                        random_no = random.nextInt(interval) + AD_ITEM_MIN;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Debugger.debugE(TAG, "AD Random Index Number [" + j + "] : " + random_no);
                    if (random_no != -99 && random_no < result.size()) {

                        RadioCategory radioCategory = AdsList.get(j);
                        if (radioCategory != null) {
                            result.add(random_no, radioCategory);
                            randomIndex.add(random_no);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the mixed list from the recorded indexes with no new random draws, so ad positions
     * repeat across calls. Indexes at or past the size of the growing list are skipped. If
     * randomIndex has more entries than AdsList, get throws and the catch skips that entry.
     */
    public ArrayList<RadioCategory> getDisplayList() {
        ArrayList<RadioCategory> result = new ArrayList<>();

        if (category_list != null && !category_list.isEmpty()) {
            result.addAll(category_list);

            if (AdsList != null && !AdsList.isEmpty()) {
                for (int j = 0; j < randomIndex.size(); j++) {
                    if (randomIndex.get(j) < result.size()) {
                        try {
                            RadioCategory category = AdsList.get(j);
                            if (category != null) {
                                result.add(randomIndex.get(j), category);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;

    }
}
