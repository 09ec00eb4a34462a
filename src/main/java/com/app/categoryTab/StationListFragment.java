/*
 * Fetches station lists from the Shoutcast API with Volley and shows them in a RecyclerView,
 * either the Top 100 in one request or a genre's stations page by page. onCreate builds the
 * request URL and starts the first genre page, and a Top 100 fetch runs from onResume when the
 * shared list is empty. Responses are parsed into StationItem lists, stored in the list manager,
 * then pushed to the adapter through setStationAdapter, and native ad callbacks merge ad rows into
 * the same list. A row tap shows an interstitial, checks whether a recording must be interrupted,
 * and only then hands the list to PlaylistManager for playback.
 */
package com.app.categoryTab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.app.http.ConnectionDetector;
import com.app.http.Parser;
import com.app.interfaces.OnItemClickListener;
import com.app.player.PlaylistManager;
import com.app.player.RadioService;
import com.app.player.showRecordingInterruptDialogActivity;
import com.app.telreno.MainActivity;
import com.app.search.AdapterHelper;
import com.app.search.StationRecycleViewAdapter;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Shows either the Top 100 list or one genre's stations, fetched in pages of 50. List state lives
 * in the StationManager list manager picked by isTop100List(), so it outlives the views. The
 * static fields below are shared by every instance, and the most recently created view or instance
 * wins; each instance fills only its own adapter, and visibleAdapter is the resumed one's.
 */
public class StationListFragment extends Fragment implements FaceBookNativeAdListener, AdMobNativeAdsListener, InterstitialAdsMediation.InterstitialAdsMediationExtendedListener {
    /**
     * Set to the class name in onCreate and used as the log tag throughout.
     */
    public static String TAG;
    StationRecycleViewAdapter cAdapter;
    /**
     * Assigned in onResume only; onPause clears isVisible but leaves this pointing at the last
     * resumed adapter.
     */
    public static StationRecycleViewAdapter visibleAdapter;
    public static Boolean isTablet = false;
    /**
     * True between onResume and onPause of whichever instance ran last.
     */
    public static boolean isVisible = false;
    /**
     * Static, so after several views are created showTryAgain and onResume toggle the layout of
     * the newest view.
     */
    public static LinearLayout tryAgainLayout;
    /**
     * Written by getStationList and getGenreStList, but every decision in this class reads the
     * isTop100List() method, which goes by the fragment arguments.
     */
    public static Boolean isTop100List = false;
    /**
     * Built in getStationList. For a genre it ends in "limit=" so that getGenreStList can append
     * an offset and page size, for example "limit=50,50" for the second page.
     */
    public String URL;
    AdMobNativeAdsController adMobNativeAdsController;
    AdMobNativeAdsListener adMobNativeAdsListener;
    AdapterHelper helper;
    StationItem stationItem;
    RecyclerViewPositionHelper mRecyclerViewHelper;
    LinearLayoutManager mLayoutManager;
    int totalItemCount;
    ProgressIndicator mProgress;
    FaceBookNativeAdsController faceBookNativeAdsController;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<StationItem> stationItems;
    RecyclerView categoryRecyclerView;
    int adsStartIndex;
    FaceBookNativeAdListener faceBookNativeAdListener;
    Context context;
    View view;
    Button btn_tryAgain;
    Globals globals;
    InterstitialAdsMediation.InterstitialAdsMediationListener adMobInterstitalAdListener;
    /**
     * Reset on refresh, raised by 50 on load-more and set to stationItems.size() on each response;
     * the request offset itself comes from the list manager's start index, not from this field.
     */
    int startIndex = 0;
    /**
     * One final bundle reused for every PLAY_CHANNEL event, so each selection overwrites the same
     * keys.
     */
    public final Bundle bundle = new Bundle();
    /**
     * Kept from the tap until processAfterAd runs, which may be after an interstitial closes.
     */
    StationItem selectedStation;
    private ScrollListener listener;
    private int myLastVisiblePos;
    private boolean loading = false;
    /**
     * Serves both as the request code for the interrupt activity and as the actionID that activity
     * must send back.
     */
    int requestCode = 7;
    /**
     * -99 marks that no station waits for playback after the recording interrupt dialog.
     */
    int tempPosition = -99;
    boolean onActivityResultCalled = false;
    int counter = 0;

    /**
     * Builds a genre list fragment. isTop100list is stored as false explicitly because
     * isTop100List() defaults to true when the key is missing.
     */
    public static StationListFragment newStationListInstance(String itemID, String parentID, String itemName, String hasChild) {
        StationListFragment fragment = new StationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("itemID", itemID);
        bundle.putString("parentID", parentID);
        bundle.putString("itemName", itemName);
        bundle.putString("haschildren", hasChild);
        bundle.putBoolean("isTop100list", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on swipe-to-refresh. The ad controllers are destroyed first, so ads are requested anew
     * rather than merged into the reset list.
     */
    public void refreshItems() {
        startIndex = 0;
        stationItems.clear();
        if (faceBookNativeAdsController != null) {
            faceBookNativeAdsController.destroyAd();
            faceBookNativeAdsController = null;
            StationManager.getListManager(isTop100List()).resetAds();
        }
        if (adMobNativeAdsController != null) {
            adMobNativeAdsController.destroyNativeAd();
            adMobNativeAdsController = null;
            StationManager.getListManager(isTop100List()).resetAds();
        }

        // Genre mode clears the shared list, its ads and the start index, then requests page 0.
        // The list is hidden until setStationAdapter shows it again.
        if (!isTop100List()) {
            startIndex = 0;
            StationManager.getListManager(isTop100List()).getStationList().clear();
            StationManager.getListManager(isTop100List()).resetAds();
            cAdapter.getCurrentDataSet().clear();
            categoryRecyclerView.setVisibility(View.INVISIBLE);
            StationManager.getListManager(isTop100List()).setStartIndex(0);
            cAdapter.notifyDataSetChanged();
            getGenreStList();
        } else if (isTop100List()) {
            // Top 100 re-sends the URL already built, then getStationList rebuilds the URL and
            // logs the screen event again.
            downloadTask();
            getStationList();
        }
        // The swipe spinner stops right away because the request is asynchronous; the progress
        // dialog from execute covers the actual load.
        onLoadComplete();
        cAdapter.notifyDataSetChanged();
    }

    public void onLoadComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Leaves out the genre keys, so getItemID, getItemName and the other genre getters return null
     * for this instance.
     */
    public static StationListFragment newTop100ListInstance() {
        StationListFragment top100List = new StationListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTop100list", true);
        top100List.setArguments(bundle);
        return top100List;
    }

    /**
     * Needs arguments to be set, which both factory methods do. A missing key counts as Top 100.
     */
    public boolean isTop100List() {
        return getArguments().getBoolean("isTop100list", true);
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

    FirebaseAnalytics analytics;

    /**
     * In genre mode the first page request is sent from here, before the view exists; Top 100 only
     * builds its URL here and fetches in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StationListFragment.TAG = getClass().getName();
        globals = (Globals) getActivity().getApplicationContext();
        setHasOptionsMenu(true);
        globals.setSplashAds(false);
        faceBookNativeAdListener = this;
        adMobNativeAdsListener = this;
        // Read from a boolean resource, so it follows the device configuration that was loaded.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Debugger.debugE(TAG, "isTablet :" + isTablet);
        adMobInterstitalAdListener = this;
        analytics = FirebaseAnalytics.getInstance(getActivity());
        getStationList();
    }

    /**
     * Picks the Top 100 or the genre search URL and swaps in the key from globals. Only genre mode
     * sends a request here, and each mode logs its own screen event, with the genre name added for
     * genre lists.
     */
    public void getStationList() {
        URL = isTop100List() ? "https://api.shoutcast.com/legacy/Top500?k=appkey&limit=100&mt=audio/mpeg" : "https://api.shoutcast.com/station/advancedsearch?genre_id=gkey&f=xml&k=appkey&mt=audio/mpeg&limit=";
        URL = URL.replace("appkey", globals.getSecretKey());
        if (!isTop100List()) {
            isTop100List = false;
            getGenreStList();
        } else {
            isTop100List = true;
        }

        if (isTop100List()) {
            final Bundle bundleSCR_NAME = new Bundle();
            bundleSCR_NAME.putString("SCREEN_NAME", "Top_100");
            analytics.logEvent("Class_Name", bundleSCR_NAME);
        } else {
            final Bundle bundleSCR_NAME = new Bundle();
            bundleSCR_NAME.putString("SCREEN_NAME", "Channel_List");
            bundleSCR_NAME.putString("Channel_name", getItemName());
            analytics.logEvent("Class_Name", bundleSCR_NAME);
        }
    }


    /**
     * Sends one genre page request. Because URL is rewritten in place, the "gkey" replacement
     * works only on the first call and later calls find nothing to replace.
     */
    public void getGenreStList() {
        isTop100List = false;
        if (!isTop100List()) {
            try {
                // resetSavedData clears only when the start index is exactly 1; with a first page
                // of one station the index becomes 1, so the next page request clears the list
                // first.
                resetSavedData(StationManager.getListManager(isTop100List()).getStartIndex());
                URLEncoder.encode(getItemName(), "UTF-8");
                Debugger.debugE(TAG, "GenreId: " + getItemID());
                URL = URL.replace("gkey", getItemID());
                // The offset is the list manager's start index, for example 0 on the first page,
                // giving "limit=0,50".
                execute(URL + StationManager.getListManager(isTop100List()).getStartIndex() + ",50");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
        }


    }

    @Override
    public void faceBookNativeAdsSuccess(int position, ArrayList<NativeAd> facebooknative_list) {
        if (facebooknative_list != null && !facebooknative_list.isEmpty()) {
            NativeAdItem tempNativeAdItem;
            StationItem tempstationItem;
            ArrayList<StationItem> facebooknative_stationItemlist = new ArrayList<>();
            for (NativeAd nativeAd : facebooknative_list) {
                tempNativeAdItem = new NativeAdItem(nativeAd);
                // These items leave is_ads unset, so the click handler routes taps on them to the
                // Facebook controller instead of ignoring them.
                tempstationItem = new StationItem();
                tempstationItem.setFaceBookNativeAd(nativeAd);
                tempstationItem.setNativeAdItem(tempNativeAdItem);
                facebooknative_stationItemlist.add(tempstationItem);
            }
            if (isTop100List()) {
                StationManager.getListManager(isTop100List()).resetAds();
                StationManager.getListManager(isTop100List()).getAdsList().addAll(facebooknative_stationItemlist);
                setStationAdapter(StationManager.getListManager(isTop100List()).PrepareList(), false);
            } else {
                StationManager.getListManager(isTop100List()).resetAds();
                StationManager.getListManager(isTop100List()).getAdsList().add(facebooknative_stationItemlist.get(0));
                StationManager.getListManager(isTop100List()).PrepareList(position, cAdapter, facebooknative_stationItemlist.get(0));
            }
            cAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void faceBookNativeAdsFail(NativeAd nativeAd, AdError adError) {

    }

    @Override
    public void onAdMobNativeAdsSuccess(int position, ArrayList<com.google.android.gms.ads.nativead.NativeAd> adMobList) {
        if (adMobList != null && !adMobList.isEmpty()) {
            NativeAdItem tempNativeAdItem;
            StationItem tempstationItem;
            ArrayList<StationItem> admobnative_stationItemlist = new ArrayList<>();

            for (com.google.android.gms.ads.nativead.NativeAd nativeAd : adMobList) {
                Debugger.debugD(TAG, "category onReceiveAd2 : " + nativeAd.getHeadline());
                tempNativeAdItem = new NativeAdItem(nativeAd);
                tempstationItem = new StationItem();
                tempstationItem.setAdmobNativeAd(nativeAd);
                tempstationItem.setNativeAdItem(tempNativeAdItem);
                tempstationItem.setIs_ads(true);
                tempstationItem.setObjectAds(nativeAd);
                admobnative_stationItemlist.add(tempstationItem);
            }
            if (isTop100List()) {
                StationManager.getListManager(isTop100List()).resetAds();
                StationManager.getListManager(isTop100List()).getAdsList().addAll(admobnative_stationItemlist);
                setStationAdapter(StationManager.getListManager(isTop100List()).PrepareList(), false);
            } else {
                StationManager.getListManager(isTop100List()).resetAds();
                StationManager.getListManager(isTop100List()).getAdsList().add(admobnative_stationItemlist.get(0));
                StationManager.getListManager(isTop100List()).PrepareList(position, cAdapter, admobnative_stationItemlist.get(0));
            }
            cAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdMobNativeAdsFail(int requestID) {

    }

    /**
     * Acts only when the user has no-ads and stations are loaded: ads are dropped and the plain
     * station list is shown again. The startIndex argument is not read.
     */
    public void NativeAdsActionOnResume(final int startIndex) {
        if (StationManager.getListManager(isTop100List()).getStationList() != null && !StationManager.getListManager(isTop100List()).getStationList().isEmpty()) {
            if (globals.isNoAds()) {
                StationManager.getListManager(isTop100List()).resetAds();
                // setStationAdapter appends in genre mode, so the shown page is cleared first.
                if (!isTop100List()) cAdapter.getCurrentDataSet().clear();
                setStationAdapter(StationManager.getListManager(isTop100List()).getStationList(), StationManager.getListManager(isTop100List()).isLoadMoreRequired());
            }
        }
    }

    /**
     * Rebuilds the adapter from the shared list manager, so a recreated view shows stations loaded
     * earlier without a new request.
     */
    @Override
    public void onResume() {
        super.onResume();
        Debugger.debugI(TAG, "on resume called");
        if (getActivity() != null)
            getActivity().setTitle(isTop100List() ? "Top 100" : getItemName());
        isVisible = true;
        visibleAdapter = cAdapter;

        // An empty list fetches again only for Top 100, because downloadTask skips genre mode; the
        // genre page was requested in onCreate.
        if (StationManager.getListManager(isTop100List()).getStationList().isEmpty()) {
            Debugger.debugD(TAG, "Call when empty1 ");
            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                Debugger.debugD(TAG, "Call when empty2 ");
                downloadTask();
                Debugger.debugD(TAG, "GetList frist :" + StationManager.getListManager(isTop100List()).getStationList().size());
            } else {
                // Offline, the retry layout appears only for Top 100.
                tryAgainLayout.setVisibility(isTop100List() ? View.VISIBLE : View.GONE);
            }
        } else if (isTop100List()) {
            Debugger.debugD(TAG, "Call in if   ");
            Debugger.debugD(TAG, "stationList in istop100 : " + cAdapter.getCurrentDataSet());
            setStationAdapter(StationManager.getListManager(isTop100List()).getDisplayList(), StationManager.getListManager(isTop100List()).isLoadMoreRequired());
            Debugger.debugD(TAG, "GetList :" + StationManager.getListManager(isTop100List()).getDisplayList().size());
        } else {
            Debugger.debugD(TAG, "GetList :" + StationManager.getListManager(isTop100List()).getDisplayList().size());
            Debugger.debugD(TAG, "Call in else ");
            // Genre mode clears first because setStationAdapter appends; without this the rows
            // would double on every resume.
            cAdapter.getCurrentDataSet().clear();
            Debugger.debugD(TAG, "stationList in istop100 else : " + cAdapter.getCurrentDataSet());
            setStationAdapter(StationManager.getListManager(isTop100List()).getDisplayList(), StationManager.getListManager(isTop100List()).isLoadMoreRequired());
        }
        // onActivityResult sets this flag and zeroes counter. The deferred station plays on the
        // first onResume after that, and tempPosition -99 means nothing is pending.
        if (onActivityResultCalled) {
            counter = counter + 1;
        }
        // For example, onActivityResult sets the flag, the next onResume raises counter to 1 and
        // plays the saved position, then resets all three values.
        if (counter == 1 && tempPosition != -99) {
            onStationSelect(tempPosition);
            tempPosition = -99;
            counter = 0;
            onActivityResultCalled = false;
        }

        // Paired with the pause in onPause so the shared banner runs only while this fragment is
        // resumed.
        if (MainActivity.adView != null) {
            MainActivity.adView.resume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        if (MainActivity.adView != null) {
            MainActivity.adView.pause();
        }
    }

    /**
     * Destroys ad controllers and resets the shared list manager through init(), so the next
     * instance of this mode starts from that state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (faceBookNativeAdsController != null) {
            faceBookNativeAdsController.destroyAd();
            faceBookNativeAdsController = null;
            StationManager.getListManager(isTop100List()).resetAds();
        }
        // For a genre list init() runs without checking the manager for null; for Top 100 the null
        // check applies.
        if (!isTop100List() || StationManager.getListManager(isTop100List()) != null) {
            StationManager.getListManager(isTop100List()).init();
        }
        getActivity().setTitle(getItemName());

        if (adMobNativeAdsController != null) {
            adMobNativeAdsController.destroyNativeAd();
            adMobNativeAdsController = null;
            StationManager.getListManager(isTop100List()).resetAds();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StationListFragment.this.requestCode && resultCode == Activity.RESULT_OK) {
            int actionId = data.getIntExtra("actionID", 0);
            if (actionId == StationListFragment.this.requestCode) {
                onActivityResultCalled = true;
                counter = 0;
                // The playing station is stopped here, and the deferred one starts from onResume
                // once this fragment is back.
                if (RadioService.exoPlayer != null) {
                    RadioService.stopStation();
                }

            }

        }
    }


    /**
     * Started for a result, so onActivityResult receives the dialog's answer under requestCode.
     */
    public void openInterruptActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), showRecordingInterruptDialogActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true, after opening the interrupt dialog, only when a recording runs and
     * PlaylistManager matches it to the station at position. position must be a valid index into
     * the shared station list.
     */
    public boolean checkIsRecording(int actionID, int position) {
        if (PlaylistManager.isRecording()) {
            if (PlaylistManager.isIntentFromActivity(StationManager.getListManager(isTop100List()).getStationList().get(position).getStationMap())) {
                Bundle tempBundle = new Bundle();
                tempBundle.putInt("actionID", actionID);
                openInterruptActivity(tempBundle);
                return true;
            }

        }
        return false;
    }

    /**
     * Passes the whole shared list and the index to PlaylistManager, then reads the station name
     * back from PlaylistManager's list at the same index for the analytics event.
     */
    public void onStationSelect(int position) {
        PlaylistManager.setPlayerDetail(getActivity(), position, StationManager.getListManager(isTop100List()).getStationList());
        bundle.putString("EVENT_CATEGORY", "CHANNEL_LIST");
        bundle.putString("SELECT_ST_NAME", PlaylistManager.getStationList().get(position).getStationMap().get("name"));
        analytics.logEvent("PLAY_CHANNEL", bundle);
    }


    /**
     * Acts on the static layout, that is, the one from the most recently created view.
     */
    public void showTryAgain(boolean show) {
        tryAgainLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public LinearLayout adMobLayout;
    public LinearLayout contentLayout;
    public LinearLayout ad_dummyLayout;

    /**
     * Builds the list, the swipe refresh, the paging scroll listener and the retry button; the
     * data itself arrives through execute and setStationAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.top100_layout, container, false);
        if (getActivity() != null)
            getActivity().setTitle(isTop100List() ? "Top 100" : getItemName());

        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        stationItems = new ArrayList<>();
        cAdapter = new StationRecycleViewAdapter(getActivity(), stationItems, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // A negative position, such as a row no longer in the adapter, is ignored.
                if (pos < 0) {
                    return;
                }
                selectedStation = cAdapter.getItem(pos);
                if (selectedStation.getIs_ads()) {
                    return;
                }
                if (selectedStation.getNativeAdItem() != null) {
                    // Facebook rows are passed to its controller only when the native ad flag
                    // matches and a controller exists; otherwise the tap does nothing.
                    if (globals.getNativeAdFlag().equalsIgnoreCase("3") && faceBookNativeAdsController != null) {
                        faceBookNativeAdsController.onAdClick(selectedStation.getFaceBookNativeAd());
                    }
                } else {
                    // This dialog is dismissed in processAfterAd, which runs either directly below
                    // or from onAdClosed with request id 1.
                    mProgress = ProgressIndicator.show(getActivity(), "Loading...", true, false);
                    // adsResume returning false means no interstitial is shown, so playback
                    // proceeds at once; true means onAdClosed will continue the flow.
                    if (!InterstitialAdsMediation.getInstance(
                            getActivity(), adMobInterstitalAdListener).adsResume(1)) {
                        processAfterAd(1);
                    }
                }
            }
        });

        helper = new AdapterHelper(getActivity());
        categoryRecyclerView = view.findViewById(R.id.rv_list);
        categoryRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        categoryRecyclerView.setLayoutManager(mLayoutManager);
        categoryRecyclerView.setAdapter(cAdapter);

        listener = new ScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore(int pageIndex, int totalItems) {

                // Paging is skipped while offline, so the user has to scroll again to retry once
                // the connection returns.
                ConnectivityManager cm = (ConnectivityManager) getActivity().
                        getSystemService(Activity.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    Debugger.debugD(TAG, "Station List size: " + stationItems.size());
                    // A new page is requested when the listener's item count differs from
                    // stationItems. In Top 100 mode getGenreStList sends nothing, so only genre
                    // lists page.
                    if (stationItems == null || totalItems != stationItems.size()) {
                        startIndex += 50;
                        getGenreStList();
                    }
                }
            }

            @Override
            public int getFooterViewType(int defaultNoFooterViewType) {
                return defaultNoFooterViewType;
            }
        };
        //adds the scroll listener to RecyclerView
        categoryRecyclerView.addOnScrollListener(listener);
        tryAgainLayout = view.findViewById(R.id.tryAgainLayout);
        showTryAgain(false);
        btn_tryAgain = view.findViewById(R.id.btn_try_again);
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does the same reset as refreshItems, except that stationItems and the swipe
                // spinner are left alone.
                if (faceBookNativeAdsController != null) {
                    faceBookNativeAdsController.destroyAd();
                    faceBookNativeAdsController = null;
                    StationManager.getListManager(isTop100List()).resetAds();
                }
                if (adMobNativeAdsController != null) {
                    adMobNativeAdsController.destroyNativeAd();
                    adMobNativeAdsController = null;
                    StationManager.getListManager(isTop100List()).resetAds();
                }


                if (!isTop100List()) {
                    startIndex = 0;
                    StationManager.getListManager(isTop100List()).getStationList().clear();
                    StationManager.getListManager(isTop100List()).resetAds();
                    cAdapter.getCurrentDataSet().clear();
                    categoryRecyclerView.setVisibility(View.INVISIBLE);
                    StationManager.getListManager(isTop100List()).setStartIndex(0);
                    cAdapter.notifyDataSetChanged();
                    getGenreStList();
                } else if (isTop100List()) {
                    // Re-sends the URL that getStationList built in onCreate.
                    downloadTask();
                }

            }
        });

        contentLayout = view.findViewById(R.id.contentLayout);
        ad_dummyLayout = view.findViewById(R.id.adLayout);
        adMobLayout = view.findViewById(R.id.admoblayout);

        return view;
    }


    /**
     * Sends the Top 100 request only; genre pages go through getGenreStList.
     */
    public void downloadTask() {
        if (ConnectionDetector.internetCheck(getActivity())) {
            if (isTop100List()) {
                execute(URL);
            }
        }
    }

    /**
     * Sends a GET through the shared request queue in globals and routes the parsed result by
     * mode. Each call replaces mProgress with a new loading dialog.
     */
    private void execute(String url) {
        // the request URL carries the API key, so it is masked before logging
        Debugger.debugE(TAG, "url :" + url.replace(globals.getSecretKey(), "***"));
        // A dialog of a load still running is dismissed before mProgress is replaced.
        if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
        mProgress = ProgressIndicator.show(getActivity(), "Loading...", true, false);

        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                        }

                        Debugger.debugI(TAG, "response form Api : " + "\n" + response.trim());
                        // A fragment left meanwhile has no context for its messages.
                        if (getActivity() == null) return;
                        // The list is recreated if missing so that the size read below cannot
                        // fail.
                        if (stationItems == null) {
                            stationItems = new ArrayList<>();
                        }
                        startIndex = stationItems.size();

                        // A body equal to error_in_response, ignoring case and surrounding spaces,
                        // is dropped without any message.
                        if (!response.trim().equalsIgnoreCase("error_in_response")) {
                            try {
                                if (isTop100List()) {
                                    // Top 100 replaces the whole shared list with each response
                                    // rather than appending to it.
                                    StationManager.getListManager(isTop100List()).setStationList(Parser.getStationList(response));
                                    if ((StationManager.getListManager(isTop100List()).getStationList().size() > 0)) {
                                        setStationAdapter(StationManager.getListManager(isTop100List()).getStationList(), false);
                                        StationManager.getListManager(isTop100List()).resetAds();
                                        NativeAdsActionOnResume(0);
                                    } else {
                                        // An empty Top 100 result shows the dialog, and its OK
                                        // button does not leave the screen in this mode.
                                        showCustomMessageOK(getActivity(), "Oops!", "No any Station Found");
                                    }
                                } else {
                                    setStationLists(Parser.getStationList(response));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Every Volley error, whatever its cause, shows the same timeout message; the
                    // OK button only closes the dialog.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                        }
                        // A fragment left meanwhile has no context for the dialog.
                        if (getActivity() == null) return;
                        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
                                getActivity());
                        myAlertDialog.setTitle("OOPS!")
                                .setMessage("Connection timed out")
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {

                                            }
                                        });
                        myAlertDialog.create().show();
                    }
                }
        );
        globals.addToRequestQueue(getRequest);
    }

    /**
     * Appends one genre page to the shared list and advances the offset by its size. A full page
     * of 50 allows more loading, for example 0 becomes 50 and paging stays on, while a page of 37
     * moves 50 to 87 and stops further pages.
     */
    public void setStationLists(ArrayList<StationItem> stationLists) {
        loading = false;
        StationManager.getListManager(isTop100List()).setLoadMoreRequired((stationLists.size() == 50));
        int index = StationManager.getListManager(isTop100List()).getStartIndex();
        StationManager.getListManager(isTop100List()).setStartIndex(index + stationLists.size());
        StationManager.getListManager(isTop100List()).getStationList().addAll(stationLists);

        // Only an empty list shows the dialog whose OK pops the back stack in genre mode. An empty
        // page after earlier ones ends the paging.
        if (StationManager.getListManager(isTop100List()).getStationList().isEmpty()) {
            showCustomMessageOK(getActivity(), "Oops!", "No any Station Found");
        } else if (stationLists.size() == 0) {
            cAdapter.doRefresh(false);
        } else if (stationLists.size() > 0) {
            // Only the new page is passed because setStationAdapter appends in genre mode.
            setStationAdapter(stationLists, StationManager.getListManager(isTop100List()).isLoadMoreRequired());
            // With no-ads this clears the data set and shows the whole shared list, so the page
            // just appended is not shown twice.
            NativeAdsActionOnResume(index);
        }

    }


    /**
     * In genre mode this appends to the adapter's data set, so callers pass only the new page or
     * clear the data set first, as onResume does. Top 100 replaces the whole data set instead.
     * loadMoreRequired tells the adapter whether more pages may follow.
     */
    public void setStationAdapter(ArrayList<StationItem> stationLists, boolean loadMoreRequired) {
        showTryAgain(false);
        if (!isTop100List()) {
            // Nothing is shown until the shared list holds stations; stationLists may be only the
            // newest page.
            if (StationManager.getListManager(isTop100List()).getStationList() != null && StationManager.getListManager(isTop100List()).getStationList().size() > 0) {
                categoryRecyclerView.setVisibility(View.VISIBLE);
                if (stationLists != null && !stationLists.isEmpty()) {
                    cAdapter.getCurrentDataSet().addAll(helper.genList(stationLists));
                    cAdapter.doRefresh(loadMoreRequired);
                }
                // The adapter is attached in onCreateView, so this mostly takes the notify branch.
                if (
                        categoryRecyclerView.getAdapter() == null && StationManager.getListManager(isTop100List()).getStationList().size() <= 50) {
                    categoryRecyclerView.setAdapter(cAdapter);
                    cAdapter.notifyDataSetChanged();
                } else {
                    cAdapter.notifyDataSetChanged();
                }
            }
        } else if (isTop100List()) {
            // Top 100 swaps the whole data set and turns load-more off, since it comes in a single
            // request.
            cAdapter.doRefresh(helper.genList(stationLists), false);
            if (categoryRecyclerView.getAdapter() == null) {
                categoryRecyclerView.setAdapter(cAdapter);

            }
        }
    }

    /**
     * Clears the shared list, its ads and the adapter rows only when index equals exactly 1; any
     * other value leaves everything as is.
     */
    public void resetSavedData(int index) {
        if (index == 1) {
            StationManager.getListManager(isTop100List()).getStationList().clear();
            StationManager.getListManager(isTop100List()).resetAds();
            cAdapter.getCurrentDataSet().clear();
            categoryRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Not cancelable, so OK is the only way out; in genre mode OK also pops the back stack and
     * leaves this list.
     */
    public void showCustomMessageOK(final Context context, String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setInverseBackgroundForced(true);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setIcon(R.drawable.alert_icon);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (!isTop100List()) {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
        alertDialogBuilder.create().show();
    }

    @Override
    public void onReceiveAd(Activity activity, InterstitialAd ad) {

    }

    @Override
    public void onAdClosed(Activity activity, InterstitialAd ad, int requestID) {
        if (requestID > 0) {
            processAfterAd(requestID);
        }
    }

    /**
     * Finds the tapped station in the shared list by its station map, then plays it or, when the
     * interrupt dialog opened, stores its position for onResume to play after the result.
     */
    private void processAfterAd(int requestID) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
        int position = globals.getCurrentIndexOfStation(selectedStation.getStationMap(), StationManager.getListManager(isTop100List()).getStationList());
        if (!checkIsRecording(requestCode, position)) {
            onStationSelect(position);
        } else {
            tempPosition = position;
        }
    }

}
