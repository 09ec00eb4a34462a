/*
 * Gates the move from the launch screen to MainActivity on two flags, one set once ad consent is
 * settled and one once server settings are loaded. onCreate starts consent gathering and posts
 * performOperation, which checks connectivity and then either fetches settings or falls back on
 * saved recordings. Every path that may finish last calls loadAppOpenAd, and it only goes on once
 * both flags are true. It then shows an app-open ad if the settings enable one, or goes straight
 * to loadMainActivity. loadMainActivity restores the last played list into PlaylistManager before
 * clearing the task and opening MainActivity.
 */
package com.app.telreno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.adMobAds.AdSettings;
import com.android.adMobAds.AppOpenAdManager;
import com.android.adMobAds.GoogleMobileAdsConsentManager;
import com.android.adMobAds.InterstitialAdsMediation;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.http.ConnectionDetector;
import com.app.player.PlaylistManager;
import com.app.recorded.RecordedManager;
import com.app.sqlite.DBHelper;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telreno.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

    /**
     * Hidden at start and shown with the try-again button by showTryAgain; it is also the view
     * passed to globals.getAdSize in performOperation.
     */
    LinearLayout overlay_layout;
    ProgressBar progressMarker;
    /**
     * Sampled when performOperation is called, not when its delayed runnable runs.
     */
    Boolean isInternetPresent = false;
    Boolean isEmulator = false;
    /**
     * Static, so other classes read it without an instance; it is set from a resource boolean in
     * onCreate.
     */
    public static Boolean isTablet = false;
    Globals globals;
    String URL;
    Button btn_try_again;
    public static Boolean isLastPlayedList = false;
    /**
     * Replaced by the list from globals.fetchLastPlayedList in loadMainActivity when that list is
     * not null.
     */
    ArrayList<HashMap<String, String>> tempLastList = new ArrayList<HashMap<String, String>>();
    InterstitialAdsMediation.InterstitialAdsMediationListener adsMediationListener;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * The two gate flags for loadAppOpenAd: isFormCompleted is set by the consent paths, and
     * isSecretKeyLoaded by the settings paths.
     */
    boolean isFormCompleted = false, isSecretKeyLoaded = false;

    String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the layout is set, so failures from here on go to this handler.
        Thread.setDefaultUncaughtExceptionHandler(new com.android.Utility.Classes.UnCaughtException(this));
        setContentView(R.layout.splash_screen_layout);
        Debugger.debugE( TAG,"\n\n" + getString(R.string.app_name) + " App Started on : " + DateFormat.format("dd-MM-yyyy hh:mm:ss", new java.util.Date().getTime()) + "\n\n");
        globals = ((Globals) getApplicationContext());
        // Reset on every launch, before any ad is loaded.
        globals.setSplashAds(false);

        // load the recordings
        RecordedManager.init();
        // Both managers are initialised before the consent flow or the delayed check can reach
        // loadMainActivity, which passes stations to PlaylistManager.
        PlaylistManager.init();

        overlay_layout = findViewById(R.id.overlay_layout);
        overlay_layout.setVisibility(View.GONE);

        btn_try_again = findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_try_again.setVisibility(View.GONE);
                // Retries with no delay, because the layout is already on screen.
                performOperation(0);
            }
        });

        isTablet = getResources().getBoolean(R.bool.isTablet);
        Debugger.debugE( TAG,"isTablet :" + isTablet);

        progressMarker = findViewById(R.id.marker_progress);
        progressMarker.setVisibility(View.GONE);

        isEmulator = globals.isEmulator();

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());

        // This callback may run before or after the runnable posted by performOperation, which is
        // why both sides report to loadAppOpenAd through flags.
        googleMobileAdsConsentManager.gatherConsent(
                this,
                consentError -> {
                    if (consentError != null) {
                        // Consent not obtained in current session.
                        Debugger.debugD(TAG, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
                    }

                    // Consent settled in this session: the SDK is set up once and the gate is
                    // passed through initializeMobileAdsSdk.
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        initializeMobileAdsSdk();
                    } else if (!isFormCompleted) {
                        // Without consent for ads the gate still opens: the app goes on without
                        // them.
                        isFormCompleted = true;
                        loadAppOpenAd();
                    }
                });

        // Attempt to load ads using consent obtained in the previous session.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }

        // The 100 ms delay runs the network check after onCreate returns.
        performOperation(100);
    }


    private void initializeMobileAdsSdk() {
        // Runs once: consent from an earlier session opens the gate in onCreate, and the consent
        // callback must not pass it a second time.
        if (isFormCompleted) return;
        isFormCompleted = true;
        initializeAds();
        loadAppOpenAd();
    }

    /**
     * Exceptions from SDK startup are logged and sent to Crashlytics but not rethrown, so the
     * app-open managers below are still created.
     */
    private void initializeAds() {
        try {
            Debugger.debugD(TAG, "Here 4");
            MobileAds.initialize(this, initializationStatus -> Debugger.debugD(TAG, "Here 5"));
            MobileAds.setAppVolume(0.0f);
            Debugger.debugD(TAG, "Here 8");
            AudienceNetworkAds.initialize(this);
        }catch(Exception e){
            Debugger.debugD(TAG, "Here 9");
            e.printStackTrace();
            Debugger.debugD(TAG, "Here 10");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        Debugger.debugD(TAG, "Here 1");
        // When the app has no ads, both static managers are left as they were.
        if (!globals.isNoAds()) {
            Globals.appOpenAdManager = AppOpenAdManager.sharedInstance();
            Debugger.debugD(TAG, "Here 2");
            Globals.backgroundOpenAdManager = new AppOpenAdManager();
        }
        Debugger.debugD(TAG, "Here 3");
    }

    public void performOperation(int delay) {

        isInternetPresent = ConnectionDetector.isConnectingToInternet(getApplicationContext());

        // The runnable runs on the thread whose looper the default Handler binds to, here the main
        // thread, so it can touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                try {

                    // calculate the ad size for the overlay layout
                    globals.adSize = globals.getAdSize(SplashScreenActivity.this, overlay_layout);
                    Debugger.debugD(TAG, "Ad Size: " + globals.adSize.getWidth() + "x" + globals.adSize.getHeight());

                    if (isInternetPresent) {
                        progressMarker.setVisibility(View.VISIBLE);
                        // A key already held counts as loaded, so no request is made and the gate
                        // is checked at once.
                        if (!globals.isSecretKeySet()) {
                            getSecretKey();
                        } else {
                            isSecretKeyLoaded = true;
                            loadAppOpenAd();
                        }
                    } else {
                        // Offline: the app goes on if recordings exist, otherwise it offers a
                        // retry.
                        checkRecordingCount();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, delay);
    }

    public void getSecretKey() {

        if (ConnectionDetector.isConnectingToInternet(this)) {
            // The first lambda returns null to satisfy its callback type; the second callback is
            // checkRecordingCount, the same fallback used when offline.
            globals.fetchServerSettings(() -> {
                isSecretKeyLoaded = true;
                loadAppOpenAd();
                return null;
            }, this::checkRecordingCount);
        } else {
            //show try again
            if (DBHelper.getDBHelper(this).getRecordingCount() > 0) {
                  loadMainActivity();
            }else{
                showTryAgain();
            }
        }
    }

    /**
     * Returns null when the key is missing or cannot be read as a string, because
     * JSONObject.getString throws in those cases; callers replace some nulls with defaults.
     */
    public String getStringFromJSONObject(JSONObject mainObject, String key) {
        try {
            return mainObject.getString(key);
        } catch (JSONException e) {
        }
        return null;
    }


    /**
     * Posts app details as a JSON body and stores the settings from the reply in globals before
     * checking the gate.
     */
    public void execute(final String url) {
        progressMarker.setVisibility(View.VISIBLE);
        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Debugger.debugE(TAG, "response form getAppKey :" + response.trim());

                        // The literal reply "error_in_response", in any letter case, means the
                        // server could not answer; only the progress marker is hidden in that
                        // case.
                        if (!response.trim().equalsIgnoreCase("error_in_response")) {

                            // Defaults used when the JSON cannot be parsed at all.
                            String newAppVersion = null,
                                    newSecretKey = null,
                                    nativeAdFlag = "0",
                                    playerNativeAdFlag = "0",
                                    videoSafeSearch = "none",
                                    streamingMethod = "0",
                                    appOpenAds = "0",
                                    appOpenAdsInterval = "0",
                                    bannerAds = "0",
                                    interstitialAds = "0";

                            int interstitialInterval = 0;

                            try {
                                JSONObject mainObject = new JSONObject(response.trim());
                                // Read first with getInt, which throws if the key is missing or
                                // not a number; every key below is then skipped, so all strings
                                // keep their defaults and newSecretKey stays null.
                                interstitialInterval = mainObject.getInt("android_interstitial_interval");
                                newSecretKey = getStringFromJSONObject(mainObject, "secret_key");
                                newAppVersion = getStringFromJSONObject(mainObject, "android_app_version");
                                Debugger.debugE(TAG, "AppVersionServer : " + newAppVersion);
                                // A missing key now yields null, which replaces the default; only
                                // the version and the two native-ad flags fall back to a value
                                // below, and the rest are stored as read.
                                nativeAdFlag = getStringFromJSONObject(mainObject, "android_native_ads");
                                playerNativeAdFlag = getStringFromJSONObject(mainObject, "android_player_native_ads");
                                videoSafeSearch = getStringFromJSONObject(mainObject, "android_videosafesearch");
                                streamingMethod = getStringFromJSONObject(mainObject, "android_streaming_method");
                                appOpenAds = getStringFromJSONObject(mainObject, "android_app_open_ads");
                                appOpenAdsInterval = getStringFromJSONObject(mainObject, "android_app_open_ads_interval");
                                bannerAds = getStringFromJSONObject(mainObject, "android_banner_ads");
                                interstitialAds = getStringFromJSONObject(mainObject, "android_interstitial_ads");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // With no server version, the installed version name is stored, so the
                            // two compare as equal.
                            globals.setNewAppVersion(newAppVersion == null ? globals.getApplicationVersionName() : newAppVersion);
                            globals.setSecretKey(newSecretKey);
                            globals.setNativeAdFlag(nativeAdFlag == null ? "0" : nativeAdFlag);
                            globals.setPlayerNativeAdFlag(playerNativeAdFlag == null ? "0" : playerNativeAdFlag);
                            globals.setTimeInterval(interstitialInterval);
                            globals.setYouTubeSafeSearch(videoSafeSearch);
                            globals.setStreamingMethod(streamingMethod);
                            globals.setAppOpenAds(appOpenAds);
                            globals.setAppOpenAdsInterval(appOpenAdsInterval);
                            globals.setBannerAds(bannerAds);
                            globals.setInterstitialAds(interstitialAds);

                            loadAppOpenAd();

                        } else {
                            progressMarker.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Debugger.debugE(TAG, "Response Error: " + error.getMessage());
                progressMarker.setVisibility(View.GONE);
                // Network errors take the same offline fallback as getSecretKey.
                checkRecordingCount();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Replaces every request header with just this one entry.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // Identifies the app to the server by version name, platform and package name.
                Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("VersionId", globals.getApplicationVersionName());
                jsonParams.put("Platform", "android");
                jsonParams.put("app_id", globals.getApplicationPackageName());
                JSONObject parameters = new JSONObject(jsonParams);

                // getBytes with no argument uses the platform default charset.
                return parameters.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Volley uses this value as the content type of the body.
                return "application/json";
            }
        };


        globals.addToRequestQueue(strRequest);

    }

    /**
     * Runs only when both flags are true, so whichever of consent or settings finishes second
     * moves the app on; earlier calls return without doing anything.
     */
    private void loadAppOpenAd(){

        if (isFormCompleted && isSecretKeyLoaded){
            Debugger.debugD(TAG, "Load App Open Ad");
            // Only the exact flag "1" enables the ad; for example, the default "0" opens the main
            // screen directly.
            if (globals.isNoAds() || !globals.getAppOpenAds().equals("1")) {
                progressMarker.setVisibility(View.GONE);
                loadMainActivity();
                return;
            }

            AppOpenAdManager appOpenAdManager = AppOpenAdManager.sharedInstance();
            // Every outcome below ends in loadMainActivity, so a failed ad never stops the launch.
            appOpenAdManager.loadAd(getApplicationContext(), new AppOpenAdManager.OnAppOpenAdLoadListener() {
                @Override
                public void onAdLoaded() {

                    progressMarker.setVisibility(View.GONE);

                    appOpenAdManager.showAdIfAvailable(
                            SplashScreenActivity.this,
                            new AppOpenAdManager.OnAppOpenAdCompleteListener() {
                                @Override
                                public void onAdDismissed() {
                                    // The main screen opens only after the ad is closed, so it is
                                    // not drawn behind the ad.
                                    loadMainActivity();
                                }

                                @Override
                                public void onAdFailedToShow() {
                                    loadMainActivity();
                                }
                            });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    progressMarker.setVisibility(View.GONE);
                    loadMainActivity();
                }
          });
        }
    }


    /**
     * Saved recordings let the app work offline, so with at least one the user is warned and the
     * app goes on; with zero, a retry is offered.
     */
    public void checkRecordingCount(){
        if(DBHelper.getDBHelper(this).getRecordingCount() > 0){
            Toast.makeText(SplashScreenActivity.this,"Check your internet connection. May be its not responding..!",Toast.LENGTH_LONG).show();
            loadMainActivity();
        } else {
            showTryAgain();
        }
    }

    /**
     * The overlay, the button and a hidden progress marker together form the retry state; the
     * button's listener hides itself and calls performOperation again.
     */
    public void showTryAgain() {
        ConnectionDetector.internetCheck(SplashScreenActivity.this);
        overlay_layout.setVisibility(View.VISIBLE);
        btn_try_again.setVisibility(View.VISIBLE);
        progressMarker.setVisibility(View.GONE);
    }


    public void loadMainActivity() {

        // A null result means there is nothing to restore, and the service and playlist setup is
        // skipped.
        ArrayList<HashMap<String, String>> itemList = globals.fetchLastPlayedList(SplashScreenActivity.this);

         if (itemList != null) {
             tempLastList = itemList;

             // check if we got an error
             Bundle extras = getIntent().getExtras();
             // Set when this screen is reopened after a playback failure, so the message appears
             // before the main screen.
             if(extras != null && extras.getBoolean("is_playback_error")){
                 globals.showCustomMessageOK(SplashScreenActivity.this, "Ooops", "Unable to play Station.", true);
             }

             // Stored before the service starts, so the service can reach this activity through
             // globals.
             globals.radioServiceActivity = this;
             Debugger.debugD(TAG, "Starting service from SplashActivity");
             globals.startServiceIfStopped();
             // Converts the saved maps into station objects before PlaylistManager receives them.
             PlaylistManager.setStation_list(globals.convertStationObjList(tempLastList));
             globals.setPlayedFromSharedPref(true);
        }

        globals.isSplashAds();
        showMainScreen();

    }

    /**
     * The two flags clear the task stack, and finish removes this screen, so Back from
     * MainActivity does not return here.
     */
    private void showMainScreen(){
        globals.isInitialized = true;
        Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }


    /**
     * Copies one ad configuration into the static fields of AdSettings.
     */
    public void setAdConstants(int width, int height, String id, AdSize adSize) {
        AdSettings.setAdsWidth(width);
        AdSettings.setAdsHeight(height);
        AdSettings.setAdID(id);
        AdSettings.setAdSize(adSize);

    }


    /**
     * Converts a width in dp to pixels for this display and compares it with the screen width; for
     * example, 320 dp at density 2.0 needs 640 px, which fits on a 720 px screen.
     */
    public boolean canFit(int screenWidthDp) {

        int requiredPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                screenWidthDp, getResources().getDisplayMetrics());

        int pixelWidth = getResources().getDisplayMetrics().widthPixels;

        if (pixelWidth >= requiredPixels) {
            return true;
        }
        else {
            return false;
        }
    }


    private void loadRemoteConfig(){
    }


    /**
     * Finishes this activity before handing over to the default Back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
