/*
 * Searches radio stations through the Shoutcast advanced-search endpoint using Volley, and shows
 * the parsed results page by page in a RecyclerView with native ad rows placed among them.
 * Results, search terms, the paging offset and the ads live in the SearchListManager singleton, so
 * they survive the view being rebuilt, and onResume restores them. A submitted search clears that
 * state and fetches offset 0. Scrolling fetches later pages, and each parsed page is appended
 * through setSearchStationLists and setStationAdapter. A tapped station plays at once, unless
 * recording is active. In that case an interrupt dialog opens, and the station is replayed in
 * onResume after the dialog returns.
 */
package com.app.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.Utility.Classes.ProgressIndicator;
import com.android.adMobAds.InterstitialAdsMediation;
import com.android.adMobNativeAds.AdMobNativeAdsController;
import com.android.adMobNativeAds.AdMobNativeAdsListener;
import com.android.faceBookNativeAds.FaceBookNativeAdListener;
import com.android.faceBookNativeAds.FaceBookNativeAdsController;
import com.android.nativeAds.NativeAdItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.categoryTab.RadioCategory;
import com.app.categoryTab.ScrollListener;
import com.app.categoryTab.StationItem;
import com.app.http.ConnectionDetector;
import com.app.http.Parser;
import com.app.interfaces.OnItemClickListener;
import com.app.player.PlaylistManager;
import com.app.player.RadioService;
import com.app.player.showRecordingInterruptDialogActivity;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchFragment extends Fragment
		implements FaceBookNativeAdListener, AdMobNativeAdsListener {

	String TAG;
	/**
	 * Static so the ad callbacks can reach the adapter. A new adapter replaces it each time
	 * onCreateView runs.
	 */
	public static StationRecycleViewAdapter cAdapter;
	RecyclerView categoryRecyclerView;
	int firstVisibleItem, visibleItemCount, totalItemCount;
	LinearLayoutManager mLayoutManager;
	public static LinearLayout tryAgainLayout;
	Button btn_tryAgain;
	ArrayList<StationItem> categoryList;
	public static Boolean isTablet=false, isSearchList=false;
	/**
	 * Template URL: onCreate fills "appkey" and performSearch fills "stxt". The trailing limit
	 * parameter is completed as "start,count", for example "limit=50,50" for the second page.
	 */
	public String URL = "https://api.shoutcast.com/station/advancedsearch?k=appkey&search=stxt&mt=audio/mpeg&f=xml&limit=";
	ProgressIndicator mProgress;
	Context context;
	RadioCategory radioCategory;
	Globals globals;
	String xml = null;
	FaceBookNativeAdsController faceBookNativeAdsController;
	FaceBookNativeAdListener faceBookNativeAdListener;
	InterstitialAdsMediation.InterstitialAdsMediationListener adsMediationListener;
	ViewSwitcher switcher;
	TextView mTxt;
	EditText sTxt;
	ImageButton clear;
	int startIndex = 0;
	String url = null;
	ListView slistView;
	AdapterHelper sHelper;
	/**
	 * Tags the interrupt-dialog request so onActivityResult can recognise its result.
	 */
	int requestCode= 6;
	FirebaseAnalytics analytics;
	/**
	 * Holds the station index whose play was deferred by the recording check. The value -99 means
	 * nothing is pending.
	 */
	int tempPosition=-99;
	boolean onActivityResultCalled=false;
	int counter=0;
	LinearLayout ad_dummyLayout;
	int adsStartIndex;

	LinearLayout admoblayout;
	AdMobNativeAdsController adMobNativeAdsController;
	com.android.adMobNativeAds.AdMobNativeAdsListener adMobNativeAdsListener;

	/**
	 * Scroll Listener Object
	 */
	private ScrollListener listener;
	private View view;
	private boolean loading =false;
	private boolean isSearchTextChnage=false;
	private int previousTotal= 0;
	private int visibleThreshold = 5;
	private int myLastVisiblePos;
	LinearLayout contentLayout;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isTablet = getResources().getBoolean(R.bool.isTablet);
		Debugger.debugE(TAG,"isTablet :"+isTablet);
		TAG = getClass().getName(); 
		 globals = (Globals) getActivity().getApplicationContext();
		//ad registration
		setHasOptionsMenu(true);
		faceBookNativeAdListener = this;
		adMobNativeAdsListener = this;
		// Each fragment instance starts from the field's template, so the replacement runs once
		// per instance.
		URL = URL.replace("appkey", globals.getSecretKey());
		SearchFragment.isSearchList=true;
		// The host activity must implement this listener, or the cast throws ClassCastException.
		adsMediationListener =  (InterstitialAdsMediation.InterstitialAdsMediationListener) getActivity();
		//Firebase ananlytics code
		analytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle bundle = new Bundle();
		bundle.putString("SCREEN_NAME", "Search");
		analytics.logEvent("Class_Name", bundle);
	}

	@Override
	public void faceBookNativeAdsSuccess(int index, ArrayList<NativeAd> nativeAds)
	{
		if(nativeAds==null)
			return;
		ArrayList<StationItem> stationItems= new ArrayList<>();
		for (NativeAd ad: nativeAds)
		{
			NativeAdItem nativeAdItem=new NativeAdItem(ad);
			StationItem item=new StationItem();
			item.setFaceBookNativeAd(ad);
			item.setNativeAdItem(nativeAdItem);
			stationItems.add(item);
		}
		// Only the first ad is used, so the list must hold at least one. resetAds drops the
		// previous ad before PrepareList inserts this one at the given index.
		SearchListManager.getListManager().resetAds();
		SearchListManager.getListManager().getAdsList().add(stationItems.get(0));
		SearchListManager.getListManager().PrepareList(index,cAdapter,stationItems.get(0));
		cAdapter.notifyDataSetChanged();
	}
	@Override
	public void faceBookNativeAdsFail(NativeAd ad, AdError error)
	{
	}


	@Override
	public void onAdMobNativeAdsSuccess(int index, ArrayList<com.google.android.gms.ads.nativead.NativeAd> nativeAds)
	{
		if(nativeAds==null)
			return;
		ArrayList<StationItem> stationItems= new ArrayList<>();
		for (com.google.android.gms.ads.nativead.NativeAd ad: nativeAds)
		{
			// add the nativeAd To the Recyler view
			NativeAdItem nativeAdItem=new NativeAdItem(ad);
			StationItem item=new StationItem();
			item.setAdmobNativeAd(ad);
			item.setNativeAdItem(nativeAdItem);
			// Admob rows are flagged as ads, so the row click handler returns before doing
			// anything with them.
			item.setIs_ads(true);
			item.setObjectAds(ad);
			stationItems.add(item);
		}
		SearchListManager.getListManager().resetAds();
		SearchListManager.getListManager().getAdsList().add(stationItems.get(0));
		SearchListManager.getListManager().PrepareList(index,cAdapter,stationItems.get(0));
		cAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onAdMobNativeAdsFail(int errorCode)
	{

	}

	public void onLoadComplete() {

	}


	public void NativeAdsActionOnResume(int Index)
	{
		// Acts only in no-ads mode. It drops the stored ads and rebuilds the visible rows from the
		// stored station list, which contains no ad rows.
		if(SearchListManager.getListManager().getStationList()!=null&&!SearchListManager.getListManager().getStationList().isEmpty())
		{
			if(globals.isNoAds()) {
				SearchListManager.getListManager().resetAds();
				// setStationAdapter appends, so the page shown already is cleared first.
				cAdapter.getCurrentDataSet().clear();
				setStationAdapter(SearchListManager.getListManager().getStationList(),SearchListManager.getListManager().isLoadMoreRequired());
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Debugger.debugI(TAG,"on resume called");
		if(getActivity()!=null)
			getActivity().setTitle("Search");
		SearchFragment.isVisible =true;

		String sContent=SearchListManager.getListManager().getSearchTerms();

		// When the singleton still holds results and terms, the text box and the adapter are
		// refilled from the display list. No new request is made.
		if(!SearchListManager.getListManager().getStationList().isEmpty()&&sContent!=null&&!sContent.isEmpty())
		{
			sTxt.setText(sContent);
			SearchListManager.getListManager().getStartIndex();
			cAdapter.getCurrentDataSet().clear();
			setStationAdapter(SearchListManager.getListManager().getDisplayList(),SearchListManager.getListManager().isLoadMoreRequired());


		}

		if(onActivityResultCalled)
			counter++;
		// Replays a station click that was deferred while recording. onActivityResult sets the
		// flag and resets counter to 0, and the stored station plays on the first onResume
		// after that. Both fields are then reset.
		if(counter==1&&tempPosition!=-99)
		{
			onStationSelect(tempPosition);
			tempPosition=-99;
			counter=0;
			onActivityResultCalled=false;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		SearchFragment.isVisible =false;

		//facebook ad code
		if (faceBookNativeAdsController != null) {
			faceBookNativeAdsController.destroyAd();
			faceBookNativeAdsController = null;
			SearchListManager.getListManager().resetAds();
		}
		//adMob ad code
		if (adMobNativeAdsController != null)
		{
			adMobNativeAdsController.destroyNativeAd();
			adMobNativeAdsController = null;
			SearchListManager.getListManager().resetAds();
		}
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		SearchFragment.isVisible =false;
		// Hides the keyboard on pause. sTxt is set in onCreateView, so that must have run first.
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(sTxt.getWindowToken(), 0);
	}
	public static boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view= inflater.inflate(R.layout.search_layout, container,false);
		globals.setSplashAds(false);
		clear = view.findViewById(R.id.btn_clear);
		clear.setVisibility(view.INVISIBLE);
		clear.setClickable(false);
		tryAgainLayout=view.findViewById(R.id.tryAgainLayout);
		btn_tryAgain=view.findViewById(R.id.btn_try_again);
		categoryList = new ArrayList<>();
		sHelper= new AdapterHelper(getActivity());
		cAdapter = new StationRecycleViewAdapter(getActivity(),categoryList,new OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				StationItem item = cAdapter.getItem(position);
				NativeAdItem adItem = item.getNativeAdItem();
				// Admob rows return here. Facebook rows forward the click only when the native ad
				// flag equals "3" and a controller exists.
				if(item.getIs_ads())
					return;
				if(adItem!=null)
				{
					if(globals.getNativeAdFlag().equalsIgnoreCase("3")&&faceBookNativeAdsController!=null)
						faceBookNativeAdsController.onAdClick(item.getFaceBookNativeAd());
					return;
				}
				// The adapter position can count inserted ad rows, so the station is looked up
				// again in the full station list. Both playback and the recording check use that
				// index.
				int positionInList= globals.getCurrentIndexOfStation(item.getStationMap(), SearchListManager.getListManager().getStationList());
				// Action id 7 is the value onActivityResult later checks before arming the
				// deferred replay.
				if(!checkIsRecording(7,positionInList))
					onStationSelect(positionInList);
				else
					tempPosition=positionInList;
			}
		});


		categoryRecyclerView = view.findViewById(R.id.rv_list);
		categoryRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		categoryRecyclerView.setLayoutManager(mLayoutManager);
		categoryRecyclerView.setAdapter(cAdapter);
		mTxt = view.findViewById(R.id.msg_txt);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clear.setVisibility(view.INVISIBLE);
				clear.setClickable(false);
				sTxt.setText(null);
				mTxt.setText(R.string.search_term_msg);
			}
		});

		sTxt = view.findViewById(R.id.search_txt);
		sTxt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String text = sTxt.getText().toString().trim();



					// Either branch empties the stored list, the adapter rows and the ads, and
					// sets the offset to 0, so every submitted search starts from its first page.
					if(text.equals(SearchListManager.getListManager().getSearchTerms()))
					{
						SearchListManager.getListManager().getStationList().clear();
						cAdapter.getCurrentDataSet().clear();
						cAdapter.clearStationList();
						SearchListManager.getListManager().resetAds();
						SearchListManager.getListManager().setStartIndex(0);
						performSearch(0);
					}else{
						SearchListManager.getListManager().getStationList().clear();
						cAdapter.getCurrentDataSet().clear();
						cAdapter.clearStationList();
						SearchListManager.getListManager().resetAds();
						SearchListManager.getListManager().setStartIndex(0);
						performSearch(0);
					}
					return true;
				}
				return false;
			}
		});


		sTxt.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The clear button is visible and clickable only while the box holds text.
				if(sTxt.getText().toString().length()>0) {
					clear.setVisibility(view.VISIBLE);
					clear.setClickable(true);
				}
				else {
					clear.setVisibility(view.INVISIBLE);
					clear.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listener=new ScrollListener(mLayoutManager) {
			@Override
			public void onLoadMore(int currentPage,int totalsize) {
				NetworkInfo networkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

				// A page is requested only with a connection and when the reported size differs
				// from categoryList's size. loadMoreSearchResult takes the offset from
				// SearchListManager, not from the local startIndex.
				if (networkInfo != null && networkInfo.isConnectedOrConnecting())
				{
					if(totalsize!=categoryList.size()) {
						startIndex += 50;
						loadMoreSearchResult();
					}
				}
			}

			@Override
			public int getFooterViewType(int defaultNoFooterViewType) {
				return defaultNoFooterViewType;
			}
		};
		categoryRecyclerView.addOnScrollListener(listener);

		switcher = view.findViewById(R.id.playlistSwitcher);
		contentLayout =view.findViewById(R.id.contentLayout) ;

		ad_dummyLayout= view.findViewById(R.id.adLayout);
		admoblayout = view.findViewById(R.id.admoblayout);

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this fragment's request code with RESULT_OK counts. Action 7 arms the replay that
		// onResume performs, and it stops current playback first.
		if(requestCode==this.requestCode&&resultCode==getActivity().RESULT_OK)
		{
			int actionId= data.getIntExtra("actionID",0);
			if(actionId==7) {
				onActivityResultCalled = true;
				counter=0;
				if (RadioService.exoPlayer != null)
					RadioService.stopStation();
			}
		}

	}

	public void openInterruptActivity(Bundle b) {
		Intent mIntent = new Intent(getActivity(), showRecordingInterruptDialogActivity.class);
		mIntent.putExtras(b);
		this.startActivityForResult(mIntent, requestCode);
	}


	public boolean checkIsRecording(int actionId,int sPosition)
	{
		// Opens the interrupt dialog only while recording, and only when PlaylistManager accepts
		// the target station's map. A true return tells the caller to defer the play.
		if(PlaylistManager.isRecording() && PlaylistManager.isIntentFromActivity(SearchListManager.getListManager().getStationList().get(sPosition).getStationMap())) {
			Bundle b=new Bundle();
			b.putInt("actionID",actionId);
			openInterruptActivity(b);
			return true;
		}
		else
			return false;
	}

	public void onStationSelect(int actualIndex)
	{
		// The full result list and index go to PlaylistManager. The analytics name is then read
		// from PlaylistManager's list, so setPlayerDetail must run first.
		PlaylistManager.setPlayerDetail(getActivity(), actualIndex,SearchListManager.getListManager().getStationList());
		//Firebase ananlytics code
		Bundle bundle = new Bundle();
		bundle.putString("EVENT_CATEGORY", "SEARCH");
		bundle.putString("SELECT_ST_NAME", PlaylistManager.getStationList().get(actualIndex).getStationMap().get("name"));
		analytics.logEvent("PLAY_CHANNEL", bundle);
	}

	/*
	 * This method loads the search results for the EditText text,
	 * starting at the given index
	 */
	private void performSearch(int startVal)
	{

		// With an empty box, no request is made and the message page is shown.
		if(sTxt.getText().toString().length() > 0)
		{
			if(ConnectionDetector.internetCheck((getActivity()))) {
				Bundle bundle = new Bundle();
				bundle.putString("EVENT_CATEGORY", "SEARCH");
				bundle.putString("search_text", sTxt.getText().toString());
				analytics.logEvent("SEARCH_STATION", bundle);
				String url = null;

				try {
					// Clears the stored data only when startVal is exactly 1.
					resetSavedData(startVal);
					// The trimmed search text is URL-encoded in UTF-8 into the "stxt"
					// placeholder.
					url = URL.replace("stxt", URLEncoder.encode(sTxt.getText().toString().trim(), "UTF-8"));
					// Count is fixed at 50. For example, offset 100 produces "limit=100,50".
					url += startVal+","+50;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				execute(url);
				Debugger.debugE(TAG, "FETCHING CATEGORY FROM :" + url);
			}
		}else{
			switcher.setDisplayedChild(0);
			mTxt.setText(R.string.search_term_msg);

		}

	}

	public void loadMoreSearchResult()
	{
		performSearch(SearchListManager.getListManager().getStartIndex());
	}

	public void resetSavedData(int startVal){
		// Also hides the list until setStationAdapter makes it visible again.
		if(startVal == 1)
		{
			SearchListManager.getListManager().getStationList().clear();
			SearchListManager.getListManager().resetAds();
			cAdapter.getCurrentDataSet().clear();
			categoryRecyclerView.setVisibility(View.GONE);
		}
	}



	public void execute(final String url) 
	{
        // A progress dialog opens for each request. Both listeners dismiss it only while the
        // activity is alive and not finishing.
        mProgress = ProgressIndicator.show(getActivity(),"Loading..." ,true ,false );
		StringRequest request = new StringRequest(Request.Method.POST,url, new Response.Listener<String>()
		{

			public void onResponse(String response)
			{
				if(getActivity()!=null&&!getActivity().isFinishing()&& mProgress!=null&& mProgress.isShowing())
					mProgress.dismiss();
				Debugger.debugI(TAG,"response form Top100Api :"+response.trim());
				// A fragment left meanwhile has no context for its messages.
				if(getActivity()==null) return;
				// A literal "error_in_response" body is ignored. Parse failures show a no-station
				// dialog and switch back to the message page.
				if(!response.trim().equalsIgnoreCase("error_in_response")) {
					try {
						setSearchStationLists(Parser.getStationList(response));

					} catch (Exception e) {
						e.printStackTrace();
						ProgressIndicator.showCustomMessageOK(getActivity(), "Oops!", "No any Station Found");
						switcher.setDisplayedChild(0);
						mTxt.setText(R.string.search_term_msg);
					}
				}

			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if(getActivity()!=null&&!getActivity().isFinishing()&& mProgress!=null&& mProgress.isShowing())
					mProgress.dismiss();
				// A fragment left meanwhile has no context for the dialog.
				if(getActivity()==null) return;
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
				mBuilder.setTitle("OOPS!").setMessage("Connection timed out")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {

							}
						});
				AlertDialog tDialog = mBuilder.create();
				tDialog.show();
			}
		});

		globals.addToRequestQueue(request);



	}

	public void setSearchStationLists(ArrayList<StationItem> stations)
	{
		loading=false;
		// A full page implies more may follow. For example, 50 results move the offset from 0 to
		// 50 and keep loading on. A final page of 12 moves the offset from 50 to 62 and turns
		// loading off.
		SearchListManager.getListManager().setLoadMoreRequired(stations.size() == 50);
		int startIndex=SearchListManager.getListManager().getStartIndex();
		SearchListManager.getListManager().setStartIndex(startIndex+stations.size());
		SearchListManager.getListManager().getStationList().addAll(stations);

		// An empty page shows the no-results message. Earlier stored pages stay in the singleton.
		if(stations.size()==0) {
			switcher.setDisplayedChild(0);
			mTxt.setText(R.string.search_no_results_msg);
		}
		else {
			switcher.setDisplayedChild(1);
			// The terms are saved only when results exist, which is what lets onResume restore
			// them.
			SearchListManager.getListManager().setSearchTerms(sTxt.getText().toString().trim());
			setStationAdapter(stations,SearchListManager.getListManager().isLoadMoreRequired());
			//Nativee Ads code
			NativeAdsActionOnResume(startIndex);
		}
		
	}

	private void setStationAdapter(ArrayList<StationItem> stationsListToShow, boolean isLoadMoreRequired)
	{

		switcher.setDisplayedChild(1);
		// Nothing is appended while the stored station list is empty, even though the results page
		// is already switched in.
		if(SearchListManager.getListManager().getStationList()!=null&&SearchListManager.getListManager().getStationList().size()>0)
		{
			categoryRecyclerView.setVisibility(View.VISIBLE);
			if(!stationsListToShow.isEmpty())
				cAdapter.getCurrentDataSet().addAll(sHelper.genList(stationsListToShow));
			cAdapter.doRefresh(isLoadMoreRequired);
			// The adapter is reattached only if it has been detached and the stored list holds at
			// most 50 stations.
			if(categoryRecyclerView.getAdapter()==null&&SearchListManager.getListManager().getStationList().size()<=50)
			{
				categoryRecyclerView.setAdapter(cAdapter);
				cAdapter.notifyDataSetChanged();
			}

		}
}

}
