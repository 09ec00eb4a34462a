/*
 * Shows the primary radio genres in a two-column grid and opens the next screen for a tapped
 * genre. onCreate builds the list and the CategoryAdapter, and onCreateView attaches that adapter
 * to the grid. onResume starts a Volley download whenever the list is empty, and the response is
 * parsed by Parser.getList into RadioCategory records that replace the adapter's list. A tap
 * stores selectedCategory, resumes the interstitial mediation and then opens either
 * SubCategorylistFragment or StationListFragment, depending on the genre's haschildren value. The
 * swipe gesture clears the grid and repeats the download.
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

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.Utility.Classes.ProgressIndicator;
import com.android.adMobAds.InterstitialAdsMediation;
import com.android.volley.Request;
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

/**
 * Of the two ad callbacks implemented here, onReceiveAd does nothing and onAdClosed only logs;
 * navigation never waits for either of them.
 */
public class CategoryListFragment extends Fragment implements InterstitialAdsMediation.InterstitialAdsMediationExtendedListener {


    /**
     * Static, so every instance shares one value, set in onCreate to the full class name.
     */
    public static String TAG;
    public static Boolean isTablet = false;
    /**
     * Static and assigned only in onCreateView; showTryAgain dereferences it, so it needs a view
     * of this fragment to have been created first.
     */
    public static LinearLayout tryAgainLayout;
    public static boolean isVisible = false;
    LinearLayout contentLayout;
    LinearLayout adMobLayout;
    LinearLayout ad_dummyLayout;
    Button btn_tryAgain;
    View view;
    String Url;
    RecyclerView categoryRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    Boolean haschildren = false;
    FirebaseAnalytics analytics;
    RadioCategory selectedCategory;
    ProgressIndicator mProgress;
    Globals globals;
    Context context;
    AdmobNativeAdAdapter admobNativeAdAdapter;
    CategoryAdapter categoryAdapter;
    ArrayList<RadioCategory> categoryList;
    InterstitialAdsMediation.InterstitialAdsMediationListener adsMediationListener;
    int startIndex = 0;
    int adsStartIndex;
    int requestCode = 6;
    int tempPosition = -99;
    boolean onActivityResultCalled = false;
    int counter = 0;
    /**
     * One Bundle is reused for every analytics event, so keys build up: a SELECT_CATEGORY event
     * also carries the SCREEN_NAME put there in onCreate.
     */
    public final Bundle bundle = new Bundle();
    private boolean loading = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = getClass().getName();

        // The application object supplies the API key, the shared request queue and the fragment
        // transaction helper used below.
        globals = (Globals) getActivity().getApplicationContext();
        setHasOptionsMenu(true);

        if (getActivity() != null)
            getActivity().setTitle(getString(R.string.title_browse_stations));

        isTablet = getResources().getBoolean(R.bool.isTablet);
        Debugger.debugE(TAG, "isTablet :" + CategoryListFragment.isTablet);


        adsMediationListener = this;

        // The key from Globals is substituted into the query string of the genre request, which
        // asks for a JSON response.
        Url = "https://api.shoutcast.com/genre/primary?k=appkey&f=json".replace("appkey", globals.getSecretKey());
        Debugger.debugE(TAG, "CategoryURL: " + Url);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        bundle.putString("SCREEN_NAME", "Category");
        analytics.logEvent("Class_Name", bundle);


        // The same list object goes to the adapter, so clearing it in refreshItems empties the
        // grid as well.
        categoryList = new ArrayList<RadioCategory>();

        categoryAdapter = new CategoryAdapter(categoryList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes the fragment's own list, so both must refer to the
                // same list; the response handler keeps this by handing its new list to the
                // adapter.
                selectedCategory = categoryList.get(position);
                // The interstitial is resumed with request id 1, and navigation then runs at once
                // instead of waiting for the ad to close.
                InterstitialAdsMediation.getInstance(getActivity(), adsMediationListener).adsResume(1);
                processAfterAd(1);
            }
        });

    }

    /**
     * The list is cleared in place, with the grid told so, and then downloaded again; offline the
     * shown genres stay. The request is asynchronous, so onLoadComplete stops the swipe spinner
     * before the response arrives. The ProgressIndicator covers the load itself.
     */
    public void refreshItems() {
        startIndex = 0;
        // Offline, the list is kept so the grid still has something to show.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            categoryList.clear();
            categoryAdapter.notifyDataSetChanged();
        }
        downloadTask();
        onLoadComplete();


    }

    public void onLoadComplete() {
        // Stop refresh animation
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Debugger.debugI(TAG, "on resume called");
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        if (getActivity() != null)
            getActivity().setTitle(getString(R.string.title_browse_stations));
        // A fragment coming back from the back stack keeps its list and does not download again.
        // An empty list while offline shows the retry panel instead.
        if (categoryList.isEmpty()) {
            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                downloadTask();
                Debugger.debugI(TAG, "Data is  Empty in Category resume Display Data : " + categoryList);
            } else {
                showTryAgain(true);
            }
        } else {
            Debugger.debugI(TAG, "Data is not Empty in Category resume Display Data : " + categoryList);
        }


        // The banner owned by MainActivity is resumed and paused together with this fragment.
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

    public static void showTryAgain(boolean isShow) {
        tryAgainLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.category_list_fragment, container, false);

        Debugger.debugE(TAG, "onCreateView  called: " + savedInstanceState);
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.title_browse_stations));
        }
        // Clears the splash-ads flag held in Globals each time the view is built.
        globals.setSplashAds(false);

        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        categoryRecyclerView = view.findViewById(R.id.rv_list);
        categoryRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        categoryRecyclerView.setLayoutManager(mLayoutManager);


        // The adapter was created in onCreate and may already hold data when the view is rebuilt,
        // so the grid fills again without a download.
        categoryRecyclerView.setAdapter(categoryAdapter);


        tryAgainLayout = view.findViewById(R.id.tryAgainLayout);
        // Hidden by default; onResume shows it only when the list is empty and there is no
        // connection.
        showTryAgain(false);
        btn_tryAgain = view.findViewById(R.id.btn_try_again);
        contentLayout = view.findViewById(R.id.contentLayout);
        ad_dummyLayout = view.findViewById(R.id.adLayout);
        adMobLayout = view.findViewById(R.id.admoblayout);


        return view;
    }

    /**
     * Locks the drawer closed while the child screen is open; onResume unlocks it when this
     * fragment is shown again.
     */
    private void processAfterAd(int requestID) {

        if (selectedCategory != null) {

            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            bundle.putString("EVENT_CATEGORY", "CATEGORY");
            bundle.putString("select_category_name", selectedCategory.getCategoryItemMap().get("itemName"));
            analytics.logEvent("SELECT_CATEGORY", bundle);

            // The flag is trimmed and compared without regard to case, so " TRUE " opens
            // subgenres, while any other value opens the station list.
            String hasChildren = selectedCategory.getCategoryItemMap().get("haschildren").trim();
            haschildren = hasChildren.equalsIgnoreCase("true");
            if (haschildren) {
                globals.addFragment(getParentFragmentManager(), R.id.content_frame,
                        SubCategorylistFragment.newInstance(selectedCategory));
            } else {
                // Passes the genre's item id, parent id, name and the raw haschildren string to
                // the station list.
                globals.addFragment(getParentFragmentManager(), R.id.content_frame,
                        StationListFragment.newStationListInstance(selectedCategory.getCategoryItemMap().get("itemID"),
                                selectedCategory.getCategoryItemMap().get("parentID"),
                                selectedCategory.getCategoryItemMap().get("itemName"),
                                selectedCategory.getCategoryItemMap().get("haschildren")));
            }
        }
    }


    /**
     * Setting the adapter again makes RecyclerView drop its views and read the item count afresh.
     * That is how a replaced list becomes visible, because no notify call is made after the swap.
     */
    private void processList() {

        categoryRecyclerView.setAdapter(categoryAdapter);


    }

    /**
     * Nothing is requested when internetCheck reports no connection, and the request URL is logged
     * only when one is sent.
     */
    public void downloadTask() {
        if (ConnectionDetector.internetCheck(getActivity())) {
            DownloadTask(Url);
            Debugger.debugE(TAG, "Url :" + Url);
        }
    }

    public void DownloadTask(String mUrl) {
        // Dismissed in both callbacks, but only while the activity is still alive and not
        // finishing. A dialog of a load still running is dismissed before mProgress is replaced.
        if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
        mProgress = ProgressIndicator.show(getActivity(), "Loading...", true, false);
        // Volley delivers both callbacks on the main thread, so they can touch views and dialogs
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                        }
                        Debugger.debugI(TAG, "response form CategoryApi :" + response.trim());
                        // A fragment left meanwhile has no context for its messages.
                        if (getActivity() == null) return;
                        // A body equal to the error_in_response marker is treated as a failed
                        // request and only shows a toast.
                        if (!response.trim().equalsIgnoreCase("error_in_response")) {
                            Gson gson = new Gson();

                            try {
                                // Expected shape: response.statusCode, sent as a string and parsed
                                // to an int, then response.data.genrelist.genre as an array.
                                JSONObject jsonObject = new JSONObject(response.trim()).getJSONObject("response");

                                int statusCode = Integer.parseInt(jsonObject.getString("statusCode"));
                                //checking for status code and converting to json array
                                if (statusCode == 200) {
                                    JSONObject dataObj = jsonObject.getJSONObject("data");
                                    JSONArray jsonObjectArray = dataObj.getJSONObject("genrelist").getJSONArray("genre");
                                    //call parser class and pass it data array list.
                                    categoryList = Parser.getList(jsonObjectArray);
                                    if (categoryList.size() > 0) {
                                        categoryAdapter.categoryList = categoryList;
                                        processList();
                                    } else {
                                        ProgressIndicator.showCustomMessageOK(getActivity(), "Oops!", "Genre list is empty. Try again!");
                                    }
                                } else
                                    ProgressIndicator.showCustomMessageOK(getActivity(), "Oops!", "No any Station Found");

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
                // The timeout dialog appears only if the progress dialog was still showing, so a
                // failure after it has been dismissed shows nothing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                        error.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("OOPS!")
                                .setMessage("Connection timed out")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        // show it
                        builder.create().show();
                    }
                }
            }
        });
        // The request goes onto the app-wide queue in Globals, and this method returns before any
        // response arrives.
        globals.addToRequestQueue(stringRequest);
    }

    /**
     * Intentionally empty; loaded interstitials need no handling on this screen.
     */
    @Override
    public void onReceiveAd(Activity activity, InterstitialAd ad) {

    }

    @Override
    public void onAdClosed(Activity activity, InterstitialAd ad, int requestID) {
        Debugger.debugD(TAG, "onFAdClosed");
    }
}
