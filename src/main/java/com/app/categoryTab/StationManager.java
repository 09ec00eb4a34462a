/*
 * Keeps a station list and a list of ad rows and merges them into the list shown on screen,
 * putting each ad at a random index inside a small window. getListManager hands out one shared
 * instance for the top-100 list and another for all other lists. Each chosen index is appended to
 * randomIndex, so getDisplayList can rebuild the merged list from stationList, AdsList and
 * randomIndex without drawing new numbers. init clears everything, including paging state;
 * resetAds clears only the ads and their indexes.
 */
package com.app.categoryTab;

import com.app.search.StationRecycleViewAdapter;
import com.app.utility.Debugger;

import java.util.ArrayList;
import java.util.Random;

public class StationManager {
    String TAG = getClass().getName();
    /**
     * Created on first request and then shared; calling init on an instance is what resets it.
     */
    public static StationManager stationListManager,listManager;
    public ArrayList<StationItem> stationList, AdsList;
    /**
     * Insertion index per placed ad; getDisplayList pairs entry i with AdsList entry i.
     */
    public ArrayList<Integer> randomIndex;
    public boolean isLoadMoreRequired = false;
    public int startIndex = 0;

    public static StationManager getListManager(Boolean isTop100List) {
        if (isTop100List){
            if (stationListManager == null) {
                stationListManager = new StationManager();
            }
            return stationListManager;
        }else {
            if (listManager == null) {
                listManager = new StationManager();
            }
            return listManager;
        }
    }

    public StationManager() {
        init();
    }

    public void init() {
        Debugger.debugE(TAG, "init called");
        stationList = new ArrayList<>();
        AdsList = new ArrayList<>();
        randomIndex = new ArrayList<>();
        isLoadMoreRequired = false;
        startIndex = 0;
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

    public void resetAds(){
        AdsList.clear();
        randomIndex.clear();
    }

    public ArrayList<StationItem> getStationList() {
        return stationList;
    }

    public void setStationList(ArrayList<StationItem> stationList) {
        this.stationList = stationList;
    }

    public ArrayList<StationItem> getAdsList() {
        return AdsList;
    }

    public void setAdsList(ArrayList<StationItem> adsList) {
       AdsList = adsList;
    }

    /**
     * Inserts in order, so each index applies to the list as already grown by earlier ads. An
     * index at or past the current size is skipped, and an AdsList shorter than randomIndex throws
     * inside the try, which prints the trace and skips that entry.
     */
    public ArrayList<StationItem> getDisplayList(){
        ArrayList<StationItem> displayList = new ArrayList<>();

        Debugger.debugD(TAG,"stationList in station manager:"+stationList.size());
        if (stationList !=null && !stationList.isEmpty()){
            displayList.addAll(stationList);
        }else {
            return displayList;
        }
        if (AdsList != null && !AdsList.isEmpty()){
            for (int i = 0;i<randomIndex.size();i++){
                if (randomIndex.get(i) < displayList.size()){
                    try {
                        StationItem adsItem = AdsList.get(i);
                        if (adsItem != null)
                            displayList.add(randomIndex.get(i), adsItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return displayList;
    }

    /**
     * A null list or item is ignored rather than throwing.
     */
    public void addItem(ArrayList<StationItem> list, StationItem item) {
        if (item == null || list==null){
            return;
        }
        list.add(item);
    }

    /**
     * Inserts one ad straight into the adapter's own list, after the stations from index on, then
     * redraws it with the load-more flag; a null ad changes nothing.
     */
    public void PrepareList(int index, StationRecycleViewAdapter adapter, StationItem adsItem) {
        ArrayList<StationItem> displayList = adapter.getCurrentDataSet();
        if (adsItem == null){
            return;
        }
        int stationListSize = stationList.size();
        int adPosition = -99;
        Random r = new Random();
        int startPosition = 0;
        int endPosition = 0;
        // Example: 20 stations and index 10 give start 11 and end 15, so the ad lands at 11 to 14;
        // an index above the station count starts the window at 1.
        if (stationListSize < index) {
            startPosition = 1;
        } else {
            startPosition = index + 1;
        }

        // The window holds one value, so nextInt(1) returns 0 and the ad always goes to
        // startPosition.
        if (stationListSize == 2){ //Only 2 Stations
            endPosition = startPosition + 1;
            Debugger.debugE(TAG, "MIN : " + startPosition + " MAX : " + endPosition);
            try {
                adPosition = r.nextInt(endPosition - startPosition) + startPosition;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Debugger.debugE(TAG, "AD Random Index Number : [" + adPosition + "]");
            if (adPosition != -99 && adPosition < displayList.size()) {
                displayList.add(adPosition, adsItem);
                randomIndex.add(adPosition);
            }
        }else if (stationListSize == 1){ //Only 1 Station
            Debugger.debugE(TAG, "AD Random Index Number : [" + 0 + "]");
            if (displayList.size() > 0 ) {
                displayList.add(0, adsItem);
                randomIndex.add(0);
            }
        }else {
            endPosition = startPosition + 4;
            // Capping can leave the window empty or negative; nextInt then throws
            // IllegalArgumentException, adPosition stays -99 and no ad is placed.
            if (endPosition > stationListSize) {
                endPosition = stationListSize-1;
            }
            Debugger.debugE(TAG, "MIN : " + startPosition + " MAX : " + endPosition);

            try {
                adPosition = r.nextInt(endPosition - startPosition) + startPosition;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Debugger.debugE(TAG, "AD Random Index Number : [" + adPosition + "]");
            // Checked against the display list, which may already hold earlier ads and so be
            // longer than stationList.
            if (adPosition != -99 && adPosition < displayList.size()) {
                displayList.add(adPosition, adsItem);
                randomIndex.add(adPosition);
            }
        }

        adapter.doRefresh(displayList, isLoadMoreRequired());
    }

    /**
     * Rebuilds from scratch: copies the stations, then gives ad i a window starting at i*25+1 and
     * appends each new index to randomIndex.
     */
    public ArrayList<StationItem> PrepareList(){
        Random r = new Random();

        ArrayList<StationItem> displayList = new ArrayList<>();

        if (stationList !=null && !stationList.isEmpty()){
            displayList.addAll(stationList);
        }else {
            return displayList;
        }

        if (AdsList != null && !AdsList.isEmpty()){
            int stationListSize = stationList.size();
            int adListSize = AdsList.size();
            Debugger.debugE(TAG,"stationList :"+stationListSize);
            Debugger.debugE(TAG,"adList : "+adListSize);
            for (int i=0;i<adListSize;i++){
                r = new Random();
                int adPosition = -99;
                int startPosition = 0;
                int endPosition = 0;

                // Example: 30 stations and 2 ads put ad 0 at 1 to 4 and ad 1 at 26 to 29; with 10
                // stations the second window runs from 26 to 9, nextInt throws, and that ad is
                // left out.
                startPosition = (i*25)+1;
                endPosition = startPosition + 4;
                if (endPosition > stationListSize) {
                    endPosition = stationListSize-1;
                }
                Debugger.debugE(TAG, "MIN : " + startPosition + " MAX : " + endPosition);

                try {
                    adPosition = r.nextInt(endPosition - startPosition) + startPosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Debugger.debugE(TAG, "AD Random Index Number ["+i+"] : " + adPosition);
                if (adPosition != -99 && adPosition < displayList.size()) {
                    StationItem adsItem = AdsList.get(i);
                    if (adsItem != null) {
                        displayList.add(adPosition, adsItem);
                        randomIndex.add(adPosition);
                    }
                }

            }
        }

        return displayList;
    }


}
