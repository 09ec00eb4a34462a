/*
 * Shows a two-column grid of the child genres of one genre, loaded from the Shoutcast
 * secondary-genre endpoint, and opens the next screen on a tap. The genre's id, parent id, name
 * and child flag travel in the fragment arguments; the parent genre object itself is kept only in
 * a field. onCreate builds the request URL and the adapter, and onCreateView wires the views and
 * starts the first download. The Volley response replaces categoryList, puts the parent first and
 * rebinds the grid. A tap logs an analytics event and adds either another instance of this
 * fragment or a station list to the content frame.
 */
package com.app.categoryTab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.Utility.Classes.ProgressIndicator;
import com.android.adMobAds.InterstitialAdsMediation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.http.ConnectionDetector;
import com.app.http.Parser;
import com.app.interfaces.OnItemClickListener;
import com.app.telreno.MainActivity;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.rvadapter.AdmobNativeAdAdapter;
import com.telreno.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategorylistFragment extends Fragment implements InterstitialAdsMediation.InterstitialAdsMediationExtendedListener {
	int adsStartIndex;
	Context context;
	Globals globals;
	String Url;
	CategoryAdapter categoryAdapter;
	/**
	 * Static and reassigned in each onCreate, so all instances share one value.
	 */
	public static String TAG;

	SwipeRefreshLayout swipeRefreshLayout;

	AdmobNativeAdAdapter admobNativeAdAdapter;
	Boolean haschildren = false;
	int startIndex = 0;
	LinearLayout ad_dummyLayout;
	ProgressIndicator mProgress;
	// FirebaseAnalytics

	FirebaseAnalytics analytics;
	/**
	 * Holds the item tapped last; processAfterAd reads it.
	 */
	RadioCategory selectedCategory;
	ArrayList<RadioCategory> categoryList;
	/**
	 * Set in onCreateView; showTryAgain acts on this instance's view.
	 */
	public LinearLayout tryAgainLayout;
	Button btn_tryAgain;
	View rootView;
	public static Boolean isTablet = false;
	LinearLayout contentLayout;
	LinearLayout adMobLayout;
	RecyclerView.LayoutManager mLayoutManager;
	RecyclerView categoryRecyclerView;
	public static boolean isVisible = false;

	// ads work
	InterstitialAdsMediation.InterstitialAdsMediationListener adsMediationListener;
	/**
	 * processAfterAd compares this by reference to recognise the parent entry shown first in the
	 * grid.
	 */
	RadioCategory parentCategory;
	int requestCode = 6;
	int tempPosition=-99;
	boolean onActivityResultCalled=false;
	int counter=0;
	/**
	 * One bundle is reused for every analytics event here, so keys set for earlier events are sent
	 * again with later ones.
	 */
	public final Bundle bundle=new Bundle();
	
	/**
	 * All four values are stored as strings, including the child flag, which processAfterAd later
	 * compares with "true".
	 */
	public static SubCategorylistFragment newInstance(String catId, String parentId, String catName, String haschildren) {

		SubCategorylistFragment fragment = new SubCategorylistFragment();
		Bundle args = new Bundle();
		args.putString("itemID", catId);
		args.putString("parentID", parentId);
		args.putString("itemName", catName);
		args.putString("haschildren", haschildren);
		fragment.setArguments(args);
		return fragment;
	}

	
	/**
	 * Reads the four arguments from the category's item map and also keeps the object itself so it
	 * can head the grid.
	 */
	public static SubCategorylistFragment newInstance(RadioCategory radioCategory) {
		String catId=radioCategory.getCategoryItemMap().get("itemID");
		String parentId=radioCategory.getCategoryItemMap().get("parentID");
		String catName=radioCategory.getCategoryItemMap().get("itemName");
		String haschildren=radioCategory.getCategoryItemMap().get("haschildren");
		SubCategorylistFragment fragment = SubCategorylistFragment.newInstance(catId, parentId, catName, haschildren);
		fragment.parentCategory = radioCategory;
		
		return fragment;

	}

	public String getItemID() {
		return getArguments().getString("itemID");
	}

	public String getParentID() {
		return getArguments().getString("parentID");
	}

	public String getItemName() {
		return getArguments().getString("itemName");
	}

	public String hasChild() {
		return getArguments().getString("haschildren");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debugger.debugD(TAG, "onCreate Saved Instance: " + savedInstanceState);
		TAG = SubCategorylistFragment.this.getClass().getName();
		globals = (Globals) getActivity().getApplicationContext();

		setHasOptionsMenu(true);
		isTablet = getResources().getBoolean(R.bool.isTablet);
		Debugger.debugE(TAG, "isTablet :" + isTablet);
		adsMediationListener = this;
		// The template's placeholders are replaced with the app key and this genre's id; getItemID
		// relies on the arguments set by newInstance.
		Url = "https://api.shoutcast.com/genre/secondary?parentid=pkey&k=appkey&f=json".replace("appkey", globals.getSecretKey());
		Url = Url.replace("pkey", getItemID());
		/** Analytics work */
		
		analytics = FirebaseAnalytics.getInstance(getActivity());
		bundle.putString("SCREEN_NAME", "Category");
		analytics.logEvent("Class_Name", bundle);
		categoryList = new ArrayList<RadioCategory>();
		
		// The listener indexes categoryList, the same list the response handler hands to the
		// adapter, so tapped positions match what is shown.
		categoryAdapter = new CategoryAdapter(categoryList, new OnItemClickListener() {
			
			@Override
			public void onItemClick(View v, int index) {
				selectedCategory = categoryList.get(index);
				// The interstitial is requested and navigation follows at once, without waiting
				// for the ad.
				InterstitialAdsMediation.getInstance(getActivity(), adsMediationListener).adsResume(1);
				processAfterAd(1);
				
			}
		});
		StartAnalytics(getActivity());

	}

	/**
	 * Overwrites the SCREEN_NAME set just before in onCreate, so this second event reports
	 * SUBCATEGORY together with the genre name.
	 */
	public void StartAnalytics(Context context) {
		analytics = FirebaseAnalytics.getInstance(context);
		bundle.putString("SCREEN_NAME", "SUBCATEGORY");
		bundle.putString("sub_category_name", getItemName());
		analytics.logEvent("Class_Name", bundle);
	}

	/**
	 * The swipe indicator stops right after the request is queued, not when it answers; the
	 * progress dialog from execute covers the wait.
	 */
	public void refreshItems() {
		startIndex = 0;
		// Offline the shown genres stay; otherwise the grid is told its list was emptied.
		if (ConnectionDetector.isConnectingToInternet(getActivity())) {
			categoryList.clear();
			categoryAdapter.notifyDataSetChanged();
		}
		Debugger.debugD(TAG, " SubCategory Call at Refresh view : ");
		downloadTask();
		onLoadComplete();

	}

	public void onLoadComplete() {
		swipeRefreshLayout.setRefreshing(false);
	}

	
	

	@Override
	public void onResume() {
		super.onResume();
		Debugger.debugI(TAG, "on resume called");

		if (!categoryList.isEmpty()) {
			Debugger.debugD(TAG, " SubCategory Call at Resume view : ");
			Debugger.debugI(TAG, "Data is not Empty IN Resume Display Data : " + categoryList);
		}
		if(getActivity()!=null){
			getActivity().setTitle(getItemName());	
		}
		// The banner belongs to MainActivity and is shared, so each fragment resumes and pauses it
		// along with its own lifecycle.
		if (MainActivity.adView != null) {
			MainActivity.adView.resume();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if (MainActivity.adView != null) {
			MainActivity.adView.pause();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showTryAgain(boolean show) {
		tryAgainLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Debugger.debugD(TAG, "Saved Instance: " + savedInstanceState);
		rootView = inflater.inflate(R.layout.category_list_fragment, container, false);
		Debugger.debugE(TAG, "onCreateView  called");
		globals.setSplashAds(false);
		swipeRefreshLayout = rootView.findViewById(R.id.refreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshItems();
			}
		});
		
		categoryRecyclerView = rootView.findViewById(R.id.rv_list);
		categoryRecyclerView.setHasFixedSize(true);
		int columns=2;
		mLayoutManager = new GridLayoutManager(getActivity(),columns);
		categoryRecyclerView.setLayoutManager(mLayoutManager);
		
		categoryRecyclerView.setAdapter(categoryAdapter);
		tryAgainLayout = rootView.findViewById(R.id.tryAgainLayout);
		showTryAgain(false);
		btn_tryAgain = rootView.findViewById(R.id.btn_try_again);
		contentLayout = rootView.findViewById(R.id.contentLayout);
		ad_dummyLayout = rootView.findViewById(R.id.adLayout);
		adMobLayout = rootView.findViewById(R.id.admoblayout);
	
		// Downloads only while the list is empty, so a view rebuilt for a fragment coming back
		// from the back stack reuses the genres already loaded.
		if (categoryList != null && categoryList.isEmpty()) {
			Debugger.debugD(TAG, " SubCategory Call at Cteate view : ");
			downloadTask();
		} 
		return rootView;
	}

	


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Debugger.debugD(TAG, "onSaveInstanceState");
	}

	private void processAfterAd(int id) {

		if (selectedCategory != null) {
			bundle.putString("EVENT_CATEGORY", "CATEGORY");
			bundle.putString("select_category_name", selectedCategory.getCategoryItemMap().get("itemName"));
			analytics.logEvent("SELECT_CATEGORY", bundle);

			// The flag is trimmed and compared ignoring case; any other value leads to the station
			// list.
			haschildren = selectedCategory.getCategoryItemMap().get("haschildren").trim().equalsIgnoreCase("true") ? true : false;
			// Tapping the parent entry at the top of the grid opens its stations rather than
			// stacking another copy of this screen.
			if (haschildren && selectedCategory != parentCategory) {
				globals.addFragment(getParentFragmentManager(), R.id.content_frame, SubCategorylistFragment.newInstance(selectedCategory));
			} else {
				Fragment fragment = StationListFragment.newStationListInstance(selectedCategory.getCategoryItemMap().get("itemID"), selectedCategory.getCategoryItemMap().get("parentID"), selectedCategory.getCategoryItemMap().get("itemName"),
						selectedCategory.getCategoryItemMap().get("haschildren"));
				globals.addFragment(getParentFragmentManager(), R.id.content_frame, fragment);
			}
		}
	}

	/**
	 * Setting the adapter again makes the grid drop its old views and bind the new list from
	 * scratch.
	 */
	private void processList() {
		categoryRecyclerView.setAdapter(categoryAdapter);
	}

	

	/**
	 * Without a connection, no request is made and no progress dialog appears.
	 */
	public void downloadTask() {
		if (ConnectionDetector.internetCheck(getActivity())) {
			execute(Url);
			Debugger.debugI(TAG, "FATCHING CATEGORY FROM :" + Url);
		}

	}

	private void execute(String path) {
		// Both listeners dismiss this dialog, but only while the activity is alive and the dialog
		// is still showing.
		mProgress = ProgressIndicator.show(getActivity(), "Loading...", true, false);
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, path, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (getActivity() != null && !getActivity().isFinishing() && mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}

				Debugger.debugI(TAG, "response form subCategoryApi :" + response.trim());
				// A fragment left meanwhile has no context for its messages.
				if (getActivity() == null) return;
				// A body equal to this marker string gets a connection message instead of being
				// parsed.
				if (!response.trim().equalsIgnoreCase("error_in_response")) {
					Gson gson = new Gson();
					try {
						// Expected shape: response.statusCode, then response.data.genrelist.genre
						// as an array.
						JSONObject responseObject = new JSONObject(response.trim()).getJSONObject("response");

						int status_code = Integer.parseInt(responseObject.getString("statusCode"));
						if (200 == status_code) {
							JSONObject dataobjectAll = responseObject.getJSONObject("data");
							JSONObject genrelistObject = dataobjectAll.getJSONObject("genrelist");
							JSONArray genreArray = genrelistObject.getJSONArray("genre");
							// The field now points to the newly parsed list, and the adapter is
							// given the same reference below.
							categoryList = Parser.getList(genreArray);
							if (categoryList.size() > 0) {
								// The parent is added only when at least one genre came back, and
								// only when known: a recreated fragment has none.
								if (parentCategory != null) categoryList.add(0,parentCategory);
								categoryAdapter.categoryList = categoryList;
								processList();

							} else {
								// When no genres come back, or the code is not 200, a dialog is
								// shown and the grid is not rebound.
								ProgressIndicator.showCustomMessageOK(getActivity(), "Oops!", "No any Station Found");
								return;
							}

						} else {
							ProgressIndicator.showCustomMessageOK(getActivity(), "Oops!", "Genre list is empty. Try again!");
							return;
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "Parsing problem", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "Check your internet connection. May be its not responding, Then try again..!", Toast.LENGTH_LONG).show();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() != null && !getActivity().isFinishing() && mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				// A fragment left meanwhile has no context for the dialog.
				if (getActivity() == null) return;
				// Every Volley failure, not only a timeout, shows this dialog; OK just closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("OOPS!");
				builder.setMessage("Connection timed out")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.create().show();
			}
		});
		globals.addToRequestQueue(request);
	}

	 

		/**
		 * Navigation already happens in the click handler, so nothing is needed when an ad closes
		 * or arrives.
		 */
		@Override
		public void onAdClosed(Activity activity, InterstitialAd ad, int requestID) {
		}

		@Override
		public void onReceiveAd(Activity activity, InterstitialAd ad) {
		}

	
}
