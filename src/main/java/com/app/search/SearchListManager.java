/*
 * Holds one search session: the result list, the search terms, a paging start index and a flag for
 * whether more pages can be loaded, all behind a lazily created shared instance. PrepareList
 * inserts one ad item into the adapter's live list at a random position inside the newest page and
 * records that position in randomIndex. getDisplayList rebuilds a merged list by pairing AdsList
 * entries with randomIndex entries by their order, and resetAds clears both lists together so that
 * pairing stays aligned.
 */
package com.app.search;

import android.content.Context;

import com.app.categoryTab.StationItem;
import com.app.utility.Debugger;

import java.util.ArrayList;
import java.util.Random;

public class SearchListManager {
	
	String TAG = getClass().getName();
	/**
	 * Passed to the adapter by PrepareList as the flag that shows or hides the loading footer.
	 */
	public boolean isLoadMoreRequired=true;
	
	public int startIndex = 0;
	public ArrayList<StationItem> search_list;
	public ArrayList<StationItem> tem_list;
	public String searchTerms;
	public ArrayList<StationItem> AdsList;
	public static SearchListManager listManager = null;
	/**
	 * Positions where PrepareList inserted ads, in insertion order; getDisplayList pairs entry i
	 * here with entry i of AdsList.
	 */
	public ArrayList<Integer> randomIndex;
	Context context;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards, so all callers
	 * share search state until init is called again.
	 */
	public static SearchListManager getListManager() {
		if(listManager==null){
			listManager = new SearchListManager();
		}
		return listManager;
	}

	public SearchListManager() {
		init();
	}
	
	/**
	 * Assigns new empty lists rather than clearing the old ones, so lists handed out earlier keep
	 * their old contents.
	 */
	public void init() {
		Debugger.debugE(TAG, "init called");
		search_list = new ArrayList<StationItem>();
		searchTerms =  null;
		AdsList = new ArrayList<StationItem>();
		randomIndex = new ArrayList<Integer>();
		tem_list = new ArrayList<StationItem>();
		isLoadMoreRequired = true;
		startIndex = 0;
	}
	
	
	
	public void resetAds(){
		AdsList.clear();
		randomIndex.clear();
	}
	
	public ArrayList<StationItem> getTem_list() {
		return tem_list;
	}

	public void setTem_list(ArrayList<StationItem> tem_list) {
		this.tem_list = tem_list;
	}

	public boolean isLoadMoreRequired() {
		return isLoadMoreRequired;
	}
	
	public void setLoadMoreRequired(boolean isLoadMoreRequired) {
		this.isLoadMoreRequired = isLoadMoreRequired;
	}
	
	public int getStartIndex() {
		return startIndex;
	}
	
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public ArrayList<StationItem> getStationList() {
		return search_list;
	}
	
	public void setStationList(ArrayList<StationItem> list) {
		search_list = list;
		Debugger.debugE(TAG, "Search list count : " + search_list.size());
	}
	
	public String getSearchTerms() {
		return searchTerms;
	}

	public void setSearchTerms(String terms) {
		searchTerms = terms;
	}

	public ArrayList<StationItem> getAdsList() {
		return AdsList;
	}
	
	public void setAdsList(ArrayList<StationItem> list){
		AdsList = list;
	}

	public void addItem(ArrayList<StationItem> list, StationItem item) {
		if(item != null && list!=null)
			list.add(item);
	}
	
	/**
	 * Takes the adapter's own list rather than a copy, so the ad goes straight into what the
	 * adapter shows; a null item only records that list and skips the refresh.
	 */
	public void PrepareList(int start, StationRecycleViewAdapter stationRecycleViewAdapter,StationItem item){
		Random rand = new Random();
		ArrayList<StationItem> temList = stationRecycleViewAdapter.getCurrentDataSet();
		setTem_list(temList);
		if(item == null)
			return;
		
		int rand_int = -99;
		int MINPOSITION = 1;
		int MAXPOSITION = 0;
		
		// start is the index where the newest page begins and the ad goes after it, e.g. start 10
		// gives MINPOSITION 11; if the list is shorter than start, the range begins at 1.
		int size = temList.size();
		if(size < start){
			MINPOSITION = 1;
		}
		else{
			MINPOSITION = start + 1;
		}
		// With two rows the range has width one, so nextInt(1) yields 0 and the ad lands at
		// MINPOSITION, e.g. index 1 when start is 0.
		if(size == 2){
			MAXPOSITION = MINPOSITION + 1;
			
			Debugger.debugE(TAG, "MIN : "+MINPOSITION + " MAX : " + MAXPOSITION );
			try {
				rand_int = rand.nextInt(MAXPOSITION-MINPOSITION) + MINPOSITION;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Debugger.debugE(TAG, "AD Random Index Number : ["+rand_int+"]");
			if(rand_int!= -99 && rand_int < temList.size()){
				temList.add(rand_int, item);
				randomIndex.add(rand_int);
			}
		}
		else if(size == 1){
			MAXPOSITION = 0;
			
			Debugger.debugE(TAG, "MIN : "+MINPOSITION + " MAX : " + MAXPOSITION );
			
			rand_int = 0;
			
			Debugger.debugE(TAG, "AD Random Index Number : ["+rand_int+"]");
			if(temList.size()>0){
				temList.add(rand_int, item);
				randomIndex.add(rand_int);
			}
		}
		else{
			// A window of seven slots after the page start, capped below the list end: size 20
			// with start 10 gives indexes 11 to 17. If the cap leaves MAX not above MIN, as for an
			// empty list where MAX becomes -1, nextInt throws, rand_int stays -99 and nothing is
			// inserted.
			MAXPOSITION = MINPOSITION + 7;
			
			if(MAXPOSITION > size){
				MAXPOSITION = size - 1;
			}
			Debugger.debugE(TAG, "MIN : "+MINPOSITION + " MAX : " + MAXPOSITION );
			
			try {
				rand_int = rand.nextInt(MAXPOSITION-MINPOSITION) + MINPOSITION;
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			Debugger.debugE(TAG, "AD Random Index Number : ["+rand_int+"]");
			if(rand_int!= -99 && rand_int < temList.size()){
				temList.add(rand_int, item);
				randomIndex.add(rand_int);
			}
		}
		stationRecycleViewAdapter.doRefresh(temList,isLoadMoreRequired());
	}
	
	/**
	 * Copies search_list, then inserts AdsList entry i at randomIndex entry i for each recorded
	 * index below the current size; an index with no matching ad throws inside the try and is
	 * skipped.
	 */
	public ArrayList<StationItem> getDisplayList() {
		ArrayList<StationItem> list = new ArrayList<StationItem>();
		if(null == search_list || search_list.isEmpty())
			return list;
		list.addAll(search_list);
		if (null == AdsList || AdsList.isEmpty())
			return list;
		for (int index = 0; index < randomIndex.size(); index++){
			if(randomIndex.get(index) < list.size()){
				try {
					StationItem item = AdsList.get(index);
					if(item !=null){
						list.add(randomIndex.get(index),item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
