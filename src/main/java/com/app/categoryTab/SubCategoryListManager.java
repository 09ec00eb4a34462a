/*
 * Keeps one shared set of genre lists and splices ad entries into them at random positions.
 * getListManager creates the single instance lazily, and init resets it; the station list, ad list
 * and recorded ad positions on it are shared by every preparation method. PrepareList() and
 * CategoryPrepareList copy the stations, insert the ads, and append each chosen position to
 * randomIndex. getDisplayList replays those recorded positions, so a rebuild puts the ads back in
 * the same places without drawing new numbers.
 */
package com.app.categoryTab;

import android.content.Context;

import com.app.utility.Debugger;

import java.util.ArrayList;
import java.util.Random;

public class SubCategoryListManager {
	public static SubCategoryListManager listManager;
	public ArrayList<RadioCategory> category_list;
	public ArrayList<RadioCategory> tem_list;
	public  ArrayList<Integer> randomIndex;
	public String searchTerms;
	public ArrayList<RadioCategory> AdsList;
	String TAG=this.getClass().getName();
	public boolean isLoadMoreRequired=true;
	public int startIndex=0;
	Context context;
	
	public SubCategoryListManager() {
		init();
	}
	/**
	 * Every caller gets the same object, so the lists stay shared until init runs again.
	 */
	public static SubCategoryListManager getListManager() {
		if (listManager == null) {
			listManager = new SubCategoryListManager();
		}
		return listManager;
	}
	/**
	 * Assigns new empty lists rather than clearing the old ones, so lists returned earlier by the
	 * getters keep their contents.
	 */
	public void init() {
		Debugger.debugE(TAG, "init called");
		category_list=new ArrayList<RadioCategory>();
		searchTerms = null;
		AdsList=new ArrayList<RadioCategory>();
		randomIndex=new ArrayList<Integer>();
		tem_list=new ArrayList<RadioCategory>();
		isLoadMoreRequired=true;
		startIndex=0;
	}
	
	/**
	 * Ads and their positions are cleared together because getDisplayList pairs the i-th position
	 * with the i-th ad.
	 */
	public void resetAds(){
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
	public void setLoadMoreRequired(boolean isLoadMoreRequired) {
		this.isLoadMoreRequired = isLoadMoreRequired;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	public ArrayList<RadioCategory> getRadioCategoryList(){
		return category_list;
	}
	public void setRadioCategoryList(ArrayList<RadioCategory> category_list){
		this.category_list=category_list;
		Debugger.debugE(TAG, "Category list count : "+category_list.size());
	}
	public String getSearchTerms() {
		return searchTerms;
	}

	public void setSearchTerms(String searchTerms) {
		this.searchTerms = searchTerms;
	}

	/**
	 * Does nothing when either argument is null.
	 */
	public void addItem(ArrayList<RadioCategory> list,RadioCategory value) {
		if(value!=null){
			if(list!=null){
				list.add(value);		
			}
		}
	
	}
	
	public ArrayList<RadioCategory> getAdsList(){
		return AdsList;
	}
	public void setAdsList(ArrayList<RadioCategory> lists){
		this.AdsList=lists;
	}
	
	/**
	 * Inserts one ad into the adapter's current data, then refreshes the adapter. With 2 stations,
	 * max is min+1, so nextInt(1) always returns min; for example, adsIndex 0 gives index 1. With
	 * 1 station the ad goes to index 0. Otherwise the index is drawn from min up to min+3, and max
	 * is capped at stationcount-1.
	 */
	public void PrepareList(int adsIndex,CategoryListFragmentAdaptor categoryAdapter,RadioCategory radioCategory) {
		ArrayList<RadioCategory>dataCategoryList=categoryAdapter.getCurrentDataSet();
		if(radioCategory==null){
			return;
		}
		int stationcount =0;
		stationcount=category_list.size();
		Random r = new Random();
		int min;
		int max;
		// Positions start just after adsIndex, or at 1 when there are fewer stations than
		// adsIndex.
		if(stationcount<adsIndex){
			min=1;
		}else{
			min=adsIndex+1;
		}
		if(stationcount==2){
			max=min+1;
			Debugger.debugE(TAG, "MIN : "+min+ " MAX : "+max);
			int adRandomIndex=-99;
			// nextInt throws when its bound is not positive; -99 then skips the insert, but the
			// refresh below still runs.
			try {
				adRandomIndex = r.nextInt(max-min) + min;
			} catch (Exception e) {
				adRandomIndex=-99;
				e.printStackTrace();
			} 
			
			Debugger.debugE(TAG, "AD Random Index Number : ["+adRandomIndex+"]");
			if(adRandomIndex!=-99){
				if(adRandomIndex<dataCategoryList.size()){
					dataCategoryList.add(adRandomIndex,radioCategory);
					randomIndex.add(adRandomIndex);
				}
			}
			
		}else if(stationcount==1){
			max=0;
			Debugger.debugE(TAG, "MIN : "+min+ " MAX : "+max);
			int adRandomIndex=0;
			Debugger.debugE(TAG, "AD Random Index Number : ["+adRandomIndex+"]");
			
			if(dataCategoryList.size()>0){
				dataCategoryList.add(adRandomIndex,radioCategory);
				randomIndex.add(adRandomIndex);
			}
			
		}else{
			// For example, 10 stations and adsIndex 0 give min 1 and max 5, so nextInt(4)+1 lands
			// on 1..4; with 3 stations max drops to 2 and the index is 1.
			max=min+4;
			if(max>stationcount){
				max=stationcount-1;
			}
			Debugger.debugE(TAG, "MIN : "+min+ " MAX : "+max);
			int adRandomIndex=-99;
			
			try {
				adRandomIndex = r.nextInt(max-min) + min;
			} catch (Exception e) {
				adRandomIndex=-99;
				e.printStackTrace();
			}
			Debugger.debugE(TAG, "AD Random Index Number : ["+adRandomIndex+"]");
			if(adRandomIndex!=-99){
				if(adRandomIndex<dataCategoryList.size()){
					dataCategoryList.add(adRandomIndex,radioCategory);
					randomIndex.add(adRandomIndex);
				}
			}
			
		}
		categoryAdapter.doRefresh(dataCategoryList);
		
	}

	/**
	 * Ad i gets the window i*25+1 to i*25+4, measured against the growing list, so earlier ads
	 * shift later stations by one. For example, 30 stations and 3 ads put ad 0 in 1..4 and ad 1 in
	 * 26..29. For ad 2, min is 51 and max is 29, so nextInt throws and that ad is left out.
	 * randomIndex is appended to but not cleared here.
	 */
	public ArrayList<RadioCategory> PrepareList() {
		ArrayList<RadioCategory>dataList=new ArrayList<RadioCategory>();
		if(category_list==null||category_list.isEmpty()){
			return dataList;
		}
		dataList.addAll(category_list);
	
		if(AdsList==null||AdsList.isEmpty()){
			return dataList;
		}
		int stationcount =0;
		int adCount=0;
		stationcount=category_list.size();
		adCount=AdsList.size();
		Debugger.debugE(TAG, "stationList :"+stationcount);
		Debugger.debugE(TAG, "adList : "+adCount);
		for(int i=0;i<adCount;i++){
			Random r = new Random();
			int min;
			int max;
			min=i*25+1; // Here 25 Item will be between two ads.
			 
			max=min+4;
			if(max>stationcount){
				max=stationcount-1;
			}
			Debugger.debugE(TAG, "MIN : "+min+ " MAX : "+max);
			int adRandomIndex=-99;
			
			try {
				adRandomIndex = r.nextInt(max-min) + min;
			} catch (Exception e) {
				adRandomIndex=-99;
				e.printStackTrace();
			}
			
			Debugger.debugE(TAG, "AD Random Index Number ["+i+"] : "+adRandomIndex);
			if(adRandomIndex!=-99){
				if(adRandomIndex<dataList.size()){
					RadioCategory adCategory=AdsList.get(i);
					if(adCategory!=null){
						dataList.add(adRandomIndex,adCategory);
						randomIndex.add(adRandomIndex);
					}
				}
			}
		}
		
		return dataList;
	}
	
	/**
	 * Uses the same placement as PrepareList(), but each ad's window runs from min to min+8.
	 */
	public ArrayList<RadioCategory> CategoryPrepareList(int adsIndex,CategoryListFragmentAdaptor categoryAdapter,RadioCategory radioCategory) {
		ArrayList<RadioCategory>dataList=new ArrayList<RadioCategory>();
		if(category_list==null||category_list.isEmpty()){
			return dataList;
		}
		dataList.addAll(category_list);
	
		if(AdsList==null||AdsList.isEmpty()){
			return dataList;
		}
		int stationcount =0;
		int adCount=0;
		stationcount=category_list.size();
		adCount=AdsList.size();
		for(int i=0;i<adCount;i++){
			Random r = new Random();
			int min;
			int max;
			min=i*25+1; 
			max=min+9;
			if(max>stationcount){
				max=stationcount-1;
			}
			Debugger.debugE(TAG, "MIN : "+min+ " MAX : "+max);
			int adRandomIndex=-99;
			
			try {
				adRandomIndex = r.nextInt(max-min) + min;
			} catch (Exception e) {
				adRandomIndex=-99;
				e.printStackTrace();
			}
			
			Debugger.debugE(TAG, "AD Random Index Number ["+i+"] : "+adRandomIndex);
			if(adRandomIndex!=-99){
				if(adRandomIndex<dataList.size()){
					RadioCategory adCategory=AdsList.get(i);
					if(adCategory!=null){
						dataList.add(adRandomIndex,adCategory);
						randomIndex.add(adRandomIndex);
					}
				}
			}
		}
		
		return dataList;
	}
	
	
	/**
	 * Inserts recorded positions in their original order, so each index means what it meant when
	 * it was drawn. Position i is paired with AdsList entry i. A position past the list end is
	 * skipped, and a missing ad entry is caught and logged.
	 */
	public ArrayList<RadioCategory> getDisplayList() {
		ArrayList<RadioCategory>dataList=new ArrayList<RadioCategory>();
		if(category_list==null||category_list.isEmpty()){
			return dataList;
		}
		dataList.addAll(category_list);
	
		if(AdsList==null||AdsList.isEmpty()){
			return dataList;
		}else{
			for(int i=0;i<randomIndex.size();i++){
				if(randomIndex.get(i)<dataList.size()){
					try {
						RadioCategory adCategory=AdsList.get(i);
						if(adCategory!=null){
							dataList.add(randomIndex.get(i),adCategory);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		
		return dataList;
	}

	
	
}
