/*
 * Marks which station or category items in a list are favourites, by matching their numeric ids
 * against the favourite list that the application-level Globals returns. genList and
 * categorygenList fetch that list once per call and test each non-ad item with a linear search.
 * They set the flag on each item and hand back the same list they were given.
 */
package com.app.search;

import android.content.Context;

import com.app.categoryTab.RadioCategory;
import com.app.categoryTab.StationItem;
import com.app.utility.Debugger;
import com.app.utility.Globals;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterHelper
{
	public AdapterHelper(Context context)
	{
		_context=context;
	}

	/**
	 * Ad rows (non-null native ad item) are always marked false. Any other row must carry a
	 * numeric "id" in its station map, or parseInt throws. The cost is items × favourites
	 * comparisons.
	 */
	public ArrayList<StationItem> genList(ArrayList<StationItem> _stationItems)
	{

		ArrayList<HashMap<String, String>> favoriteStationList=((Globals)_context.getApplicationContext()).fetchFavoriteList(_context);
		for(int i=0;i<_stationItems.size();i++)
		{
			StationItem s=_stationItems.get(i);
			Boolean isFavorite=false;
			if(s.getNativeAdItem()==null)
				isFavorite=isInFavorites(favoriteStationList,Integer.parseInt(_stationItems.get(i).getStationMap().get("id")));
			_stationItems.get(i).setInFavorite(isFavorite);
		}
		return _stationItems;
	}

	public ArrayList<RadioCategory> categorygenList(ArrayList<RadioCategory> _categoryItems)
	{
		Debugger.debugD("", "Category in categorygenList :"+_categoryItems);
		ArrayList<HashMap<String, String>> favoriteStationList =((Globals)_context.getApplicationContext()).fetchFavoriteList(_context);
		for(int i=0;i<_categoryItems.size();i++)
		{
			RadioCategory s= _categoryItems.get(i);
			Boolean isFavorite=false;
			if(s.getNativeAdItem()==null)
				isFavorite=isCategoryInFavorites(favoriteStationList,Integer.parseInt(_categoryItems.get(i).getCategoryItemMap().get("itemID")));
			_categoryItems.get(i).setInFavorite(isFavorite);
		}
		return _categoryItems;
	}

	//Whether the station is in the favourite list
	public static Boolean isInFavorites(ArrayList<HashMap<String, String>> list,int idToSearch){
		// Each favourite entry's "id" is parsed on every comparison and must be numeric. The
		// search returns on the first match, so duplicate favourites make no difference.
		for(int i = 0; i < list.size(); i++){
			if(idToSearch==(Integer.parseInt(list.get(i).get("id")))){
				return true;
			}
		}
	return false;
	}

	//Whether the category is in the favourite list
	public static Boolean isCategoryInFavorites(ArrayList<HashMap<String, String>> list,int idToSearch){
		for(int i = 0; i < list.size(); i++){
			if(idToSearch==(Integer.parseInt(list.get(i).get("id")))){
				return true;
			}
		}
		return false;
	}

	Context _context;
	ArrayList<StationItem> _stationItems;
}
