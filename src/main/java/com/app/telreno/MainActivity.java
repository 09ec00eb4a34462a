/*
 * Runs the app's main screen: a navigation drawer whose items swap content fragments into one
 * frame or launch outside screens, a bottom player fragment, a banner strip, interstitial ads, a
 * connectivity view, theme selection and in-app purchase results. onCreate first sends the user
 * back to the splash screen when the shared Globals application object is not initialized;
 * otherwise it builds ads, analytics, the drawer and, on a first start only, the starting
 * fragment. Main-group drawer taps go through selectDrawerItem, which notifies the interstitial
 * mediation and then calls processAfterAd; taps in other groups call processAfterAd directly. The
 * fragment back stack drives whether the toolbar shows the drawer icon or a back arrow. The
 * connectivity receiver is registered in onResume and unregistered in onPause, so network changes
 * only reach the screen while it is in the foreground.
 */
package com.app.telreno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.Utility.Classes.AppRater;
import com.android.adMobAds.GoogleMobileAdsConsentManager;
import com.android.adMobAds.InterstitialAdsMediation;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.app.addOwnStation.AddOwnStationFragment;
import com.app.bottomViewPlayer.BottomViewPlayerFragment;
import com.app.categoryTab.CategoryListFragment;
import com.app.categoryTab.StationListFragment;
import com.app.favorites.FavoritesStationsFragment;
import com.app.history.HistorylListFragment;
import com.app.http.ConnectionDetector;
import com.app.player.PlaylistManager;
import com.app.recorded.RecordedFragment;
import com.app.recorded.RecordedManager;
import com.app.search.SearchFragment;
import com.app.sqlite.DBHelper;
import com.app.utility.Debugger;
import com.app.utility.FragmentStateSaver;
import com.app.utility.Globals;
import com.app.utility.NetworkUtil;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.macymind.inappbilling.InAppBillingManager;
import com.telreno.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Serves as its own interstitial listener and its own billing listener, so ad events and purchase
 * results come back into the methods at the end of this class.
 */
public class MainActivity extends AppCompatActivity implements InterstitialAdsMediation.InterstitialAdsMediationExtendedListener, InterstitialAdsMediation.InterstitialAdsMediationListener, InAppBillingManager.IInAppBillingPurchaseListener {

    /**
     * Set to true at the end of checkAppVersion; because it is static it keeps its value for the
     * whole process, so the ready message is logged once per process.
     */
    public static boolean isAppReady;
    /**
     * Built only when onCreate runs without saved state; after a recreation it stays null.
     */
    FragmentStateSaver fragmentStateSaver;
    Globals globals;
    protected BroadcastReceiver mReceiver = null;
    public DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    public NavigationView mNavigationView;

    FirebaseAnalytics analytics;
    InterstitialAdsMediation.InterstitialAdsMediationListener adsMediationListener;
    private SwitchCompat switchCompat;
    /**
     * Static copy of the support action bar taken in onCreate; it may be null when the theme has
     * no action bar.
     */
    public static ActionBar actionbar;
    private BroadcastReceiver receiver;
    /**
     * Stays null until onCreate has run, so log calls made before that get a null tag.
     */
    public static String TAG;
    /**
     * Read from a resource boolean in onCreate, so its value can differ between screen-size
     * qualifiers.
     */
    public static Boolean isTablet = false;
    /**
     * Static, so one banner view is shared by every instance of this activity; resume, pause and
     * destroy check it for null because no banner exists when ads are off or the banner flag is
     * not "1".
     */
    public static AdView adView;
    public RelativeLayout mainLayout;
    public LinearLayout adLayout, noConnectionLayout;
    /**
     * Set by the first back press at the root screen and cleared 2000 ms later by a posted task; a
     * second press while it is still true exits the app.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Request code passed to the Play services error dialog when the missing services can be fixed
     * by the user.
     */
    final int RQS_GooglePlayServices = 9000;
    /**
     * Set only by onNewIntent when the incoming extras ask for the recorded view, and reset in
     * onPostResume.
     */
    boolean requiredRecordedView = false;

    /**
     * Positions used by getItem in fragmentStateSaver; any other position makes getItem return
     * null.
     */
    public static final int BROWSE_STATIONS = 0;
    public static final int TOP_100= 1;
    public static final int SEARCH = 2;
    public static final int FAVORITES= 3;
    public static final int HISTORY= 4;
    public static final int RECORDED = 5;
    public static final int ADD_OWN= 6;

    /**
     * Builds the connectivity receiver here so that it already exists when onResume registers it
     * and onPause unregisters it.
     */
    public MainActivity() {
        this.receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Turns the broadcast into a status code and lets showHideConnectivityView pick
                // the main layout or the retry layout.
                int connectivityStatus = NetworkUtil.getConnectivityStatus(context);
                showHideConnectivityView(connectivityStatus);
            }
        };
    }

    boolean initialLayoutComplete = false;
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Keeps the stored notification flag and the messaging topic subscription matching the switch
     * state, and logs an analytics event for each change.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Bundle param = new Bundle();
            param.putString("EVENT_CATEGORY", "START");
            // Turning on stores the flag before subscribing; turning off unsubscribes first and
            // then clears the flag.
            if (isChecked) {
                globals.setNotificationFlag(true);
                FirebaseMessaging.getInstance().subscribeToTopic("Notification");
                Toast.makeText(getApplicationContext(),
                        "Notification is On", Toast.LENGTH_SHORT).show();
                analytics.logEvent("NOTIFICATION_ON", param);
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("Notification");
                globals.setNotificationFlag(false);
                Toast.makeText(getApplicationContext(),
                        "Notification is Off", Toast.LENGTH_SHORT).show();
                analytics.logEvent("NOTIFICATION_OFF", param);
            }
        }
    };

    /**
     * Makes a new AdView each time and empties adLayout before adding it, so the strip never holds
     * more than one banner; the ad request itself is made by globals.loadBanner.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adLayout.removeAllViews();
        adLayout.addView(adView);
        globals.loadBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adView, adLayout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getBoolean("requiredRecordedView", false)) {
            Debugger.debugE(TAG, "New intent called");
            requiredRecordedView = true;
            setIntent(intent);
        }
    }

    @Override
    protected void onPostResume() {
        // Runs after onNewIntent and onResume, so the flag set by a new intent is cleared once the
        // screen has resumed.
        super.onPostResume();
        Debugger.debugE(TAG, "onPostResume called");
        requiredRecordedView = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the splash check so the redirect path also has a tag.
        TAG = this.getClass().getName();

        ActionBar abr = getSupportActionBar();
        actionbar = abr;
        if (abr != null) {
            abr.setDisplayHomeAsUpEnabled(true);
            abr.setDisplayShowHomeEnabled(true);
        }

        // Needs the application class to be Globals, or this cast throws.
        globals = (Globals) getApplicationContext();
        // Returning here skips setContentView and every later step, so none of the view fields are
        // assigned on this path.
        if (!globals.isInitialized) {
            // restart app from splash if not properly initialized
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        Debugger.debugD(TAG, "onCreate");

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.main_layout);

        // Stored so that later calls to the interstitial mediation pass this activity as the
        // listener.
        adsMediationListener = this;
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Debugger.debugE(TAG, "isTablet :" + isTablet);

        mainLayout = findViewById(R.id.main_layout_view);
        noConnectionLayout = findViewById(R.id.tryAgainLayout);
        adLayout = findViewById(R.id.ad_layout);

        // Picks one of three cases: no-ads hides the strip, a banner flag of "1" sizes the strip
        // and loads a banner, and any other flag value hides the strip.
        if (globals.isNoAds()) {
            adLayout.setVisibility(View.GONE);
        } else if (globals.getBannerAds().equals("1")) {
            // Reserves the banner height ahead of time so the content does not jump when the ad
            // arrives; for example a 50 dp banner on a screen with density 2.0 reserves 100 px.
            if (globals != null && globals.adSize != null) {
                adLayout.getLayoutParams().height = globals.adSize.getHeightInPixels(this);
            }
            // wait until the layout is laid out before loading the ad
            adLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner();
                }
            });
        } else {
            adLayout.setVisibility(View.GONE);
        }

        /*
         * Check for google play service availability
         * */
        isGooglePlayServicesAvailable();

        /*
         * firebase analytics
         * */
        analytics = FirebaseAnalytics.getInstance(this);
        // The session timeout is given in milliseconds, so 10 * 1000 is a 10 second timeout.
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setSessionTimeoutDuration(10 * 1000);
        Bundle params = new Bundle();
        params.putString("SCREEN_NAME", "Start");
        analytics.logEvent("Class_Name", params);

        /*
         * setup drawer
         * */
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.navigationDrawerView);

        // On close the indicator is worked out again from the back stack; on open it is forced on
        // and the keyboard is hidden, so text fields in a fragment lose the keyboard while the
        // drawer is shown.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                setActionBarArrowDependingOnFragmentsBackStack();
            }

            public void onDrawerOpened(View drawerView) {
                mDrawerToggle.setDrawerIndicatorEnabled(true);

                // Hide the keyboard
                globals.hideKeyboard(MainActivity.this);
            }
        };
        // The menu listener is attached before the toggle is registered as a drawer listener.
        setUpDrawerContent(mNavigationView, savedInstanceState);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Each push or pop on the fragment back stack updates the drawer icon or back arrow.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                setActionBarArrowDependingOnFragmentsBackStack();
            }
        });

        // Only a first start checks for updates and installs the starting fragment; after a
        // recreation the fragment manager restores the content itself.
        if (savedInstanceState == null) {
            /*
             * check for any new app updates
             * */
            checkAppVersion();

            /*
             * create tabs only the first time
             * */
            fragmentStateSaver = new FragmentStateSaver(findViewById(R.id.content_frame), getSupportFragmentManager()) {
                // Maps a position constant to a new fragment; a position outside 0 to 6 falls
                // through the switch and gives null.
                @Override
                public Fragment getItem(int position) {
                    switch (position) {
                        case BROWSE_STATIONS:
                            return new CategoryListFragment();
                        case TOP_100:
                            return StationListFragment.newTop100ListInstance();
                        case SEARCH:
                            return new SearchFragment();
                        case FAVORITES:
                            return new FavoritesStationsFragment();
                        case HISTORY:
                            return new HistorylListFragment();
                        case RECORDED:
                            return new RecordedFragment();
                        case ADD_OWN:
                            return new AddOwnStationFragment();
                    }
                    return null;
                }
            };

            FragmentManager fragmentManager = getSupportFragmentManager();
            // replace without addToBackStack leaves the back stack at 0, so the drawer icon is
            // shown and not a back arrow.
            fragmentManager.beginTransaction().replace(R.id.content_frame, new CategoryListFragment()).commit();
        } else {
            // A restored back stack may hold entries, so the indicator is worked out again here.
            setActionBarArrowDependingOnFragmentsBackStack();
        }

        Menu navigationMenu = mNavigationView.getMenu();

        MenuItem app_name = navigationMenu.findItem(R.id.app_name);
        MenuItem share_app = navigationMenu.findItem(R.id.share_app);
        MenuItem appearance = navigationMenu.findItem(R.id.appearance);
        MenuItem purchase_app = navigationMenu.findItem(R.id.purchase_app);

        // Show the current theme mode in the theme menu item title.
        MenuItem themeItem = navigationMenu.findItem(R.id.theme);
        // Gives the same mapping as showThemeDialog: MODE_NIGHT_NO shows light, MODE_NIGHT_YES
        // shows dark, and any other stored value, including the 0 saved for auto, shows auto.
        if (themeItem != null) {
            int currTheme = globals.getThemeMode();
            if (currTheme == AppCompatDelegate.MODE_NIGHT_NO) {
                themeItem.setTitle(R.string.theme_light_mode);
            } else if (currTheme == AppCompatDelegate.MODE_NIGHT_YES) {
                themeItem.setTitle(R.string.theme_dark_mode);
            } else {
                themeItem.setTitle(R.string.theme_auto_mode);
            }
        }

        // Gives each of these four menu titles the same text appearance over its full length;
        // these items must exist in the menu or getTitle throws on a null item.
        SpannableString spannable = new SpannableString(app_name.getTitle());
        spannable.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, spannable.length(), 0);
        app_name.setTitle(spannable);

        spannable = new SpannableString(share_app.getTitle());
        spannable.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, spannable.length(), 0);
        share_app.setTitle(spannable);

        spannable = new SpannableString(purchase_app.getTitle());
        spannable.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, spannable.length(), 0);
        purchase_app.setTitle(spannable);

        spannable = new SpannableString(appearance.getTitle());
        spannable.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, spannable.length(), 0);
        appearance.setTitle(spannable);

        checkStatus();

        try {
            // Logs a Base64 SHA digest for each signing certificate of the given package; a
            // missing package or a missing digest algorithm is caught and ignored, so startup
            // carries on.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.telreno",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Debugger.debugE("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // Prepares an interstitial before the bottom player is added.
        InterstitialAdsMediation.getInstance(this, adsMediationListener).createAd();
        addBottomPlayer();
    }

    /**
     * Finds the player by tag so a recreated activity reuses the restored player rather than
     * stacking a second one; a new player is added under that tag.
     */
    private void addBottomPlayer() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment playerFragment = fragmentManager
                .findFragmentByTag("BottomPlayerFragment");

        if(playerFragment == null){
            Debugger.debugD(TAG, "Fragment not added 3");
            playerFragment = new BottomViewPlayerFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.bottomPlayerView, playerFragment, "BottomPlayerFragment").commit();
        }else{
            fragmentManager.beginTransaction().replace(R.id.bottomPlayerView, playerFragment).commit();
        }
    }

    private void showHideConnectivityView(int connectivityStatus) {
        // The not-connected status hides the whole main layout behind the retry layout; any other
        // status shows the main layout again.
        if (connectivityStatus == NetworkUtil.TYPE_NOT_CONNECTED) {
            mainLayout.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            noConnectionLayout.setVisibility(View.GONE);

            // verify in-app purchase
            globals.checkIabPurchase();
        }
    }

    private void setUpDrawerContent(NavigationView navigationView, final Bundle savedInstanceState) {
        // Marks browse as checked only on a first start, so a recreated drawer keeps the item that
        // was checked before.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.browse_stat_icon);
        }

        // The privacy options item is shown only when the consent manager reports that privacy
        // options are required.
        MenuItem privacyOptionsMenuItem = navigationView.getMenu().findItem(R.id.privacy_options);
        if (privacyOptionsMenuItem != null) {
            GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                    GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
            privacyOptionsMenuItem
                    .setVisible(googleMobileAdsConsentManager.isPrivacyOptionsRequired());
        }

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // With nothing checked, or a different main-group item, the tap goes
                        // through selectDrawerItem; tapping the checked main item again only
                        // closes the drawer and returns false; items outside the main group are
                        // made uncheckable and passed straight to processAfterAd, which skips the
                        // ad hook and leaves the drawer open.
                        MenuItem selected = navigationView.getCheckedItem();
                        if (selected != null) {
                            if (menuItem.getGroupId() == R.id.grp_main) {
                                if (menuItem.getItemId() != selected.getItemId()) {
                                    return selectDrawerItem(menuItem);
                                } else {
                                    mDrawerLayout.closeDrawers();
                                }
                            } else {
                                menuItem.setCheckable(false);
                                return processAfterAd(menuItem);
                            }
                        } else {
                            return selectDrawerItem(menuItem);
                        }
                        return false;
                    }
                });
    }

    /**
     * Returns true only for cases that reach the break, that is, content swaps that took place, so
     * the listener marks that item as checked; actions that open another app, a dialog or a new
     * screen return false, and so does any exception. For example favorites returns true, and
     * browse while offline returns false.
     */
    private boolean processAfterAd(MenuItem menuItem) {
        int id = menuItem.getItemId();
        FragmentManager fragmentManager = null;
        boolean showAsSelected = false;
        try {
            fragmentManager = getSupportFragmentManager();
            Bundle param = new Bundle();
            param.putString("EVENT_CATEGORY", "START");
            switch (id) {
                // Browse, search and top 100 need the internet check to pass; when it fails
                // nothing is replaced and false is returned.
                case R.id.browse_stat_icon:
                        if (ConnectionDetector.internetCheck(this)) {
                        Fragment browseStationsFragment = new CategoryListFragment();
                        // Drawer swaps use replace without the back stack, so the back stack count
                        // stays at 0 and the drawer icon stays visible.
                        fragmentManager.beginTransaction().replace(R.id.content_frame, browseStationsFragment).commit();
                        setTitle(R.string.title_browse_stations);

                        param.putString("drawer_item_name", getString(R.string.browse_stations));
                        analytics.logEvent("DRAWER_SELECT_ITEM", param);
                        break;
                    }
                    return showAsSelected;
                case R.id.search_icon:
                        if (ConnectionDetector.internetCheck(this)) {
                        Fragment searchFragment = new SearchFragment();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, searchFragment).commit();
                        setTitle(R.string.search);

                        param.putString("drawer_item_name", getString(R.string.search));
                        analytics.logEvent("DRAWER_SELECT_ITEM", param);
                        break;
                    }
                    return showAsSelected;
                case R.id.top_songs_icon:
                        if (ConnectionDetector.internetCheck(this)) {
                        Fragment top100Fragment = StationListFragment.newTop100ListInstance();
                        fragmentManager.beginTransaction().replace(R.id.content_frame, top100Fragment).commit();
                        setTitle(R.string.top100);

                        param.putString("drawer_item_name", getString(R.string.top100));
                        analytics.logEvent("DRAWER_SELECT_ITEM", param);
                        break;
                    }
                    return showAsSelected;
                // Favorites, history, recorded and add-own-station skip the internet check and
                // then call showHideConnectivityView with a fixed status of 1 instead of the real
                // network state.
                case R.id.favorites_icon:
                    Fragment favoritesFragment = new FavoritesStationsFragment();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, favoritesFragment).commit();
                    setTitle(R.string.favorites);

                    param.putString("drawer_item_name", getString(R.string.favorites));
                    analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    showHideConnectivityView(1);
                    break;
                // Unlike favorites, this branch and the next two do not call setTitle, so the
                // previous title stays until the fragment changes it.
                case R.id.history_icon:
                    Fragment historylListFragment = new HistorylListFragment();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, historylListFragment).commit();

                    param.putString("drawer_item_name", getString(R.string.history));
                    analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    showHideConnectivityView(1);
                    break;
                case R.id.recorded_icon:
                    Fragment recordedFragment = new RecordedFragment();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, recordedFragment).commit();

                    param.putString("drawer_item_name", getString(R.string.recorded));
                    analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    showHideConnectivityView(1);
                    break;
                case R.id.add_own_station_icon:
                    Fragment addOwnStationFragment = new AddOwnStationFragment();
                    fragmentManager.beginTransaction().replace(R.id.content_frame, addOwnStationFragment).commit();

                    param.putString("drawer_item_name", getString(R.string.add_own_station));
                    analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    showHideConnectivityView(1);
                    break;
                case R.id.about_us:
                        // The about screen opens only when the internet check passes; false is
                        // returned in both cases, so the item is never marked as checked.
                        if (ConnectionDetector.internetCheck(this)) {
                        Intent about_us = new Intent(this, AboutUsActivity.class);
                        startActivity(about_us);
                        setTitle(R.string.about_us);

                        param.putString("drawer_item_name", getString(R.string.about_us));
                        analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    }
                    return showAsSelected;
                case R.id.rate_us:
                    // Rating needs no internet check here and returns false, so the item is not
                    // marked as checked.
                    AppRater.rateNow(this);

                    param.putString("drawer_item_name", getString(R.string.rate_us));
                    analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    return showAsSelected;
                case R.id.contact_us:
                    // SENDTO with a "mailto:" URI limits the chooser to email apps; the subject
                    // carries the app name, version and device, and the body starts with blank
                    // lines and then a block of device details, leaving room for the user's
                    // message.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    String[] TO = {"info@app-support.example"};

                    // Html.fromHtml turns each "<br>" into a line break, and String.valueOf
                    // flattens the styled result to plain text for the email extras.
                    String emailSubject = String.valueOf(Html.fromHtml(
                            "<br>" + getResources().getString(com.inmobi.ads.R.string.app_name)
                                    + " Android Feedback v" + globals.getApplicationVersionName() +
                    " (" + globals.getDeviceName() + ", v" + globals.getOsVersion() + ")"));

                    String emailText = String.valueOf(Html.fromHtml(
                            "<br><br><br><br><br><br><br><br>------------------------------------<br><br>"
                                    + "Model: " + globals.getDeviceName()
                                    + "<br>" + "SystemVersion: " + globals.getOsVersion()
                                    + "<br>" + "SystemName: " + globals.getOsName()
                                    + "<br>" + "Country: " + globals.getDeviceCountry()
                                    + "<br>" + "Carrier: " + globals.getDeviceCarriers()));

                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, TO);
                    intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                    intent.putExtra(Intent.EXTRA_TEXT, emailText);
                    startActivity(intent);

                    param.putString("drawer_item_name", getString(R.string.contact_us));
                    analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    return showAsSelected;
                case R.id.tell_a_friend:
                    doShare(this);

                    param.putString("drawer_item_name", getString(R.string.tell_a_friend));
                    analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    return showAsSelected;
                case R.id.more_apps:
                        if (ConnectionDetector.internetCheck(this)) {
                        Intent moreApps = new Intent(Intent.ACTION_VIEW);
                        moreApps.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                        startActivity(moreApps);

                        param.putString("drawer_item_name", getString(R.string.more_apps));
                        analytics.logEvent("DRAWER_SELECT_ITEM", param);

                    }
                    return showAsSelected;
                case R.id.privacy:
                    // Opens the privacy policy page in a browser; this branch does not pass the
                    // internet check.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://radio.app-site.example/mobile/privacy.html"));
                    param.putString("drawer_item_name", getString(R.string.privacy_policy));
                    startActivity(browserIntent);
                    return showAsSelected;
                case R.id.privacy_options:
                    // Handle changes to user consent.
                    GoogleMobileAdsConsentManager.getInstance(getApplicationContext())
                            .showPrivacyOptionsForm(
                                    this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            if (formError != null) {
                                                Toast.makeText(
                                                                MainActivity.this, formError.getMessage(), Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    });
                    return showAsSelected;
                case R.id.upgrade_recording:
                        // A one-time purchase whose result comes back in onPurchaseSuccess or
                        // onPurchaseFailed.
                        if (ConnectionDetector.internetCheck(this)) {
                        InAppBillingManager.getSharedInstance().purchase(this, "com.radio.recording", this);
                        param.putString("drawer_item_name", getString(R.string.upgrade_for_recording));
                        analytics.logEvent("DRAWER_SELECT_ITEM", param);
                    }
                    return showAsSelected;
                case R.id.remove_ads:
                        if (ConnectionDetector.internetCheck(this)) {
                        // Remove-ads first shows a confirmation dialog; the subscription starts
                        // only from that dialog's Buy button.
                        confirmUserForPurchase();
                    }
                    return showAsSelected;
                case R.id.theme:
                    // The drawer is closed before the dialog is shown so the dialog is not covered
                    // by it.
                    Debugger.debugD(TAG, "Theme menu clicked");
                    mDrawerLayout.closeDrawers();
                    showThemeDialog(menuItem);
                    return showAsSelected;
                default:
                    return showAsSelected;
            }
            // Reached only through a break, that is, from a fragment swap.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Ticks the radio button for the current mode; a tap on any mode saves it in globals, updates
     * the drawer title, applies it as the default night mode and closes the dialog, and Close
     * dismisses without changing anything. Auto is saved as 0 but applied as
     * MODE_NIGHT_FOLLOW_SYSTEM, and 0 maps back to auto because it matches neither NO nor YES.
     */
    private void showThemeDialog(MenuItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_theme, null);
        builder.setView(dialog_view);
        AlertDialog alertDialog = builder.create();

        RadioButton rbLightMode = dialog_view.findViewById(R.id.rb_light_mode);
        RadioButton rbDarkMode = dialog_view.findViewById(R.id.rb_dark_mode);
        RadioButton rbAutoMode = dialog_view.findViewById(R.id.rb_auto_mode);
        Button btnClose = dialog_view.findViewById(R.id.btn_close);
        int currTheme = globals.getThemeMode();

        // Based on the current theme, make the relevant radio button checked.
        if (currTheme == AppCompatDelegate.MODE_NIGHT_NO) {
            rbAutoMode.setChecked(false);
            rbLightMode.setChecked(true);
            rbDarkMode.setChecked(false);
        } else if (currTheme == AppCompatDelegate.MODE_NIGHT_YES) {
            rbAutoMode.setChecked(false);
            rbLightMode.setChecked(false);
            rbDarkMode.setChecked(true);
        } else {
            rbAutoMode.setChecked(true);
            rbLightMode.setChecked(false);
            rbDarkMode.setChecked(false);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.rb_light_mode) {
                    rbDarkMode.setChecked(false);
                    rbAutoMode.setChecked(false);
                    rbLightMode.setChecked(true);
                    globals.setThemeMode(AppCompatDelegate.MODE_NIGHT_NO);
                    setThemeMenuTitle(R.string.theme_light_mode);
                    // Changing the default night mode can recreate running activities, which is
                    // why the mode is saved and the title set first.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else if (v.getId() == R.id.rb_dark_mode) {
                    rbLightMode.setChecked(false);
                    rbAutoMode.setChecked(false);
                    rbDarkMode.setChecked(true);
                    globals.setThemeMode(AppCompatDelegate.MODE_NIGHT_YES);
                    setThemeMenuTitle(R.string.theme_dark_mode);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else if (v.getId() == R.id.rb_auto_mode) {
                    rbDarkMode.setChecked(false);
                    rbLightMode.setChecked(false);
                    rbAutoMode.setChecked(true);
                    globals.setThemeMode(0);
                    setThemeMenuTitle(R.string.theme_auto_mode);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
                alertDialog.dismiss();
            }
        };

        rbLightMode.setOnClickListener(onClickListener);
        rbDarkMode.setOnClickListener(onClickListener);
        rbAutoMode.setOnClickListener(onClickListener);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Only the theme item's title changes; a missing menu or item is skipped.
     */
    private void setThemeMenuTitle(int text) {
        Menu navigationMenu = mNavigationView.getMenu();
        if (navigationMenu != null) {
            MenuItem themeItem = navigationMenu.findItem(R.id.theme);
            if (themeItem != null) {
                themeItem.setTitle(text);
            }
        }
    }

    /**
     * Cancelable with a Buy and a Cancel button; only Buy starts the remove-ads subscription and
     * logs the drawer selection, and the result comes back through the billing listener methods.
     */
    private void confirmUserForPurchase() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setInverseBackgroundForced(true);
        builder.setCancelable(true);
        builder.setTitle(com.inmobi.ads.R.string.app_name);
        builder.setMessage("To remove ads, you have to subscribe to this feature.");
        builder.setIcon(R.drawable.alert_icon);
        builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                InAppBillingManager.getSharedInstance().subscribe(MainActivity.this, "com.radio.rmvads", MainActivity.this);
                Bundle params = new Bundle();
                params.putString("EVENT_CATEGORY", "START");
                params.putString("drawer_item_name",  getString(R.string.remove_ads));
                analytics.logEvent("DRAWER_SELECT_ITEM", params);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * When ads are allowed the interstitial mediation gets the item id before the navigation runs;
     * the drawer is closed in both cases and the result of processAfterAd is passed back to the
     * menu listener.
     */
    public boolean selectDrawerItem(MenuItem menuItem) {
        boolean showAsSelected = false;
        if (globals.isNoAds()) {
            showAsSelected = processAfterAd(menuItem);
        } else {
            InterstitialAdsMediation.getInstance(this, adsMediationListener).adsResume(menuItem.getItemId());
            showAsSelected = processAfterAd(menuItem);
        }
        // Close the drawer
        mDrawerLayout.closeDrawers();

        return showAsSelected;
    }

    /**
     * The drawer icon shows only when the back stack is empty: 0 entries show the drawer icon, and
     * 1 or more show the back arrow.
     */
    private void setActionBarArrowDependingOnFragmentsBackStack() {

        // If back button is not required, show the drawer toggle to open drawer else hide it
        boolean shouldShowDrawerToggle = getSupportFragmentManager().getBackStackEntryCount() == 0 ? true : false;
        mDrawerToggle.setDrawerIndicatorEnabled(shouldShowDrawerToggle);
    }

    /**
     * The toggle has to hear about configuration changes, such as rotation, so its icon keeps the
     * right size and state.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so the pair stays balanced across each
        // foreground period.
        registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(this.receiver);
        if (mReceiver != null) {
            mReceiver = null;
        }
        Debugger.debugD(TAG, "MainActivity onPause");
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close an open drawer, else pop a fragment after the ad hook,
        // else send the task to the background while radio or recorded audio is playing so
        // playback keeps going, else require a second press to exit.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            InterstitialAdsMediation.getInstance(this, this).adsResume(0);
            super.onBackPressed();
        } else if (PlaylistManager.isPlaying() || RecordedManager.isPlayingFlag) {
            moveTaskToBack(true);
        } else {
            // when getSupportFragmentManager().getBackStackEntryCount() <= 0, finish the activity
            if (doubleBackToExitPressedOnce) {
                // Exiting closes the database, clears the cache and releases the interstitial
                // before finishing every activity in the task.
                DBHelper.getDBHelper(this).closeDB();
                globals.clearCache();
                InterstitialAdsMediation.getInstance(this, adsMediationListener).release();
                super.onBackPressed();
                finishAffinity();
                finish();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please tap on BACK again to exit", Toast.LENGTH_SHORT).show();

            // Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show
            // the toast a second time because the flag was cleared at 2000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the shared static banner, which also frees it for any other instance of this
        // activity.
        if (adView != null) {
            adView.destroy();
        }
        Debugger.debugD(TAG, "Stopping Radio Service");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Action bar clicks first propagated to the ActionBarDrawer object
        if (item.getItemId() == android.R.id.home) {
            // While the drawer icon is shown, the toggle handles the home tap by opening or
            // closing the drawer.
            if (mDrawerToggle.isDrawerIndicatorEnabled()) {
                if (mDrawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
            }

            // show back button on Action bar and handle click on drawer toggle for Pop back stack
            if (item.getItemId() == android.R.id.home && getSupportFragmentManager().popBackStackImmediate()) {
                InterstitialAdsMediation.getInstance(this, this).adsResume(0);
                return true;
            }

            // comes here only when mDrawerToggle doesn't handle the click on drawer toggle
            if (item.getItemId() == android.R.id.home) {
                InterstitialAdsMediation.getInstance(this, this).adsResume(0);
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both interstitial callbacks are intentionally left without a body, so ad close and receive
     * events change nothing on this screen.
     */
    @Override
    public void onAdClosed(Activity activity, InterstitialAd interstitialAd, int action) {
    }

    @Override
    public void onReceiveAd(Activity activity, InterstitialAd interstitialAd) {
    }

    /**
     * A problem the user can fix shows the platform's fix dialog with RQS_GooglePlayServices as
     * the request code; any other problem finishes the activity.
     */
    public void isGooglePlayServicesAvailable() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(resultCode)) {
                api.getErrorDialog(this, resultCode, RQS_GooglePlayServices).show();
            } else {
                this.finish();
            }
        }
    }

    /**
     * When the update dialog is needed, the rater is triggered and the server version is parsed as
     * an integer and compared with the installed version code; for example server "42" against
     * code 40 shows the dialog, while a non-numeric value throws, is caught and shows nothing.
     */
    public void checkAppVersion() {
        // If new app update info is available then show dialog
        if (globals.isUpdateDialogNeeded()) {
            AppRater.app_launched(this);
            //Check for any new version available
            String newAppVersion = globals.getNewAppVersion();
            if (newAppVersion != null) {
                Debugger.debugE(TAG, "App Version From Server : " + newAppVersion);
                Debugger.debugE(TAG, "Current App Version : " + globals.getApplicationVersionName());
                try {
                    int newVersion = Integer.parseInt(newAppVersion);
                    Debugger.debugD(TAG, "New version: " + newVersion + ", App Version: " + globals.getApplicationVersionCode());
                    if (globals.getApplicationVersionCode() < newVersion) {
                        //show dialog prompt for update here
                        String alertTitle = getString(com.inmobi.ads.R.string.app_name);
                        String message = "New updated version is available with more features.";
                        showUpdateDialog(alertTitle, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The needed flag is set to true again after each check.
            globals.setUpdateDialogNeeded(true);
        }

        // register AppOpenAds
        if (!globals.isNoAds() && !globals.getAppOpenAdsInterval().equals("0")) {
            globals.registerLifecycleEventForAds();
            globals.loadAppOpenAdForBackground();
        }

        if (!isAppReady) {
            Debugger.debugE(TAG, "APP is Ready");
        }
        isAppReady = true;
    }

    public void checkStatus() {
    }

    public void getNotification() {
    }

    /**
     * Shares plain text through a chooser; msg is an empty prefix in front of the fixed share
     * text.
     */
    public void doShare(Context context) {
        String msg = "";
        String NAME = context.getResources().getString(com.inmobi.ads.R.string.app_name) + "!";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, NAME);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg + "Listen wide range of radio stations with more features mobile app. Enjoy it!!!\n" + "http://radio.app-site.example/mobile/about.php");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share with your friends"));
    }

    /**
     * Logs the shown dialog with "current > new" versions; its only button is the negative one
     * labeled Update Now, which logs a second event and, when online, opens the store page through
     * AppRater.rateNow, while the dialog can be cancelled without a button.
     */
    public void showUpdateDialog(String alertTitle, String message) {
        Bundle param = new Bundle();
        param.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "START");
        param.putString("update_dialog", globals.getApplicationVersionName() + " > " + globals.getNewAppVersion());
        analytics.logEvent("UPDATE_DIALOG", param);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setInverseBackgroundForced(true);
        builder.setCancelable(true);
        builder.setTitle(alertTitle);
        builder.setMessage(message);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setNegativeButton("Update Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "START");
                param.putString("update_dialog", globals.getApplicationVersionName() + " > " + globals.getNewAppVersion());
                analytics.logEvent("UPDATE_NOW_BUTTON", param);
                if (ConnectionDetector.internetCheck(MainActivity.this)) {
                    AppRater.rateNow(MainActivity.this);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onPurchaseSuccess(String productId, PurchaseInfo info) {
        Debugger.debugD(TAG, "onPurchaseSuccess: " + productId + ", Product Info: " + info.purchaseData);
        if (productId.equals("com.radio.rmvads") && info != null) {
            globals.setNoAds(true);
            adLayout.setVisibility(View.GONE);
        }else {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPurchaseFailed(String productId, InAppBillingManager.InAppBillingError inAppBillingError, String error) {
        Debugger.debugD(TAG, "onPurchaseFailed: " + productId + ", Error Code: " + inAppBillingError + ", error: " + error);
    }
}
