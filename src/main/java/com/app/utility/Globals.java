/*
 * Holds the app-wide state and helpers: settings kept in one private SharedPreferences file,
 * station lists stored there as Gson JSON, a lazily created Volley queue, and ad, purchase,
 * service and device helpers. fetchServerSettings posts to the server, and storeServerSettings
 * overwrites the ad and stream settings that the getters read later. The station list methods
 * share readList and writeList, and the history and last played list keep their order and index in
 * those stored lists. App open ads on return to the foreground need registerLifecycleEventForAds
 * to have run once and backgroundOpenAdManager to have been set from outside this class.
 */
package com.app.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.adMobAds.AppOpenAdManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.categoryTab.StationItem;
import com.app.http.AppServer;
import com.app.player.PlaylistManager;
import com.app.player.RadioService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.macymind.inappbilling.InAppBillingManager;
import com.telreno.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The application object: the app's saved settings, its station lists, the Volley queue, device
 * facts and a few screen helpers shared by every activity and fragment.
 */
public class Globals extends Application {

    private static final String TAG = "Globals";
    /**
     * Every setting and stored list lives in this one preferences file, reached through prefs() or
     * through readList and writeList.
     */
    private static final String PREFS = "app_settings";
    private static final String SETTINGS_URL = "http://radio.app-site.example/mobile/settings.php";
    /**
     * The history cap used by AddStationToHistory; a 51st entry pushes out the oldest one.
     */
    private static final int MAX_HISTORY = 50;
    /**
     * Gson needs the full generic type because list and map type arguments are erased at run time;
     * without it the entries would not come back as HashMap<String, String>.
     */
    private static final Type STATION_LIST_TYPE = new TypeToken<ArrayList<HashMap<String, String>>>() {
    }.getType();

    /**
     * Static so any screen can reach it; this class itself never reads it.
     */
    public static AppOpenAdManager appOpenAdManager;
    /**
     * Set outside this class; while it is null, both loading and showing app open ads on return
     * are skipped.
     */
    public static AppOpenAdManager backgroundOpenAdManager;

    /** Set by the splash screen once the app is ready for MainActivity. */
    public boolean isInitialized = false;
    /**
     * When set, loadBanner reuses this size instead of measuring the container again.
     */
    public AdSize adSize;
    public Activity radioServiceActivity;

    /**
     * Created on first use by getRequestQueue.
     */
    private RequestQueue requestQueue;
    /**
     * Guards against registering the lifecycle callbacks twice, which would show two ads for one
     * return.
     */
    private boolean lifecycleRegistered = false;
    /**
     * Set when the last started activity stops for real and cleared when an activity starts again;
     * only this pair triggers an app open ad.
     */
    private boolean wentToBackground = false;
    /**
     * Time in milliseconds of the last app open ad shown; because it starts at 0, the first ad
     * passes any interval.
     */
    private long lastAppOpenAdTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The stored mode is applied before any activity is created. 1 (no) and 2 (yes) pass
        // through, and the default 0 or any other value becomes follow-system.
        int mode = getThemeMode();
        AppCompatDelegate.setDefaultNightMode(mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES
                ? mode : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- settings

    public String getSecretKey() {
        // The empty default keeps isSecretKeySet false until the server has sent a key.
        return prefs().getString("secret_key", "");
    }

    public void setSecretKey(String secretKey) {
        prefs().edit().putString("secret_key", secretKey).apply();
    }

    public boolean isSecretKeySet() {
        return !getSecretKey().isEmpty();
    }

    public String getNewAppVersion() {
        // Null until a server answer has been stored.
        return prefs().getString("new_app_version", null);
    }

    public void setNewAppVersion(String newAppVersion) {
        prefs().edit().putString("new_app_version", newAppVersion).apply();
    }

    public String getNativeAdFlag() {
        return prefs().getString("native_ad_flag", "0");
    }

    public void setNativeAdFlag(String flag) {
        prefs().edit().putString("native_ad_flag", flag).apply();
    }

    public void setPlayerNativeAdFlag(String flag) {
        prefs().edit().putString("player_native_ad_flag", flag).apply();
    }

    /** Seconds between interstitial ads; 0 turns them off. */
    public int getTimeInterval() {
        return prefs().getInt("interstitial_interval", 0);
    }

    public void setTimeInterval(int seconds) {
        prefs().edit().putInt("interstitial_interval", seconds).apply();
    }

    public void setYouTubeSafeSearch(String safeSearch) {
        prefs().edit().putString("video_safe_search", safeSearch).apply();
    }

    public String getStreamingMethod() {
        return prefs().getString("streaming_method", "0");
    }

    public void setStreamingMethod(String method) {
        prefs().edit().putString("streaming_method", method).apply();
    }

    public String getAppOpenAds() {
        return prefs().getString("app_open_ads", "0");
    }

    public void setAppOpenAds(String flag) {
        prefs().edit().putString("app_open_ads", flag).apply();
    }

    /** Seconds that must pass between two app open ads on return to the foreground. */
    public String getAppOpenAdsInterval() {
        return prefs().getString("app_open_ads_interval", "0");
    }

    public void setAppOpenAdsInterval(String interval) {
        prefs().edit().putString("app_open_ads_interval", interval).apply();
    }

    public String getBannerAds() {
        return prefs().getString("banner_ads", "0");
    }

    public void setBannerAds(String flag) {
        prefs().edit().putString("banner_ads", flag).apply();
    }

    public String getInterstitialAds() {
        return prefs().getString("interstitial_ads", "0");
    }

    public void setInterstitialAds(String flag) {
        prefs().edit().putString("interstitial_ads", flag).apply();
    }

    public boolean isNoAds() {
        return prefs().getBoolean("no_ads", false);
    }

    public void setNoAds(boolean noAds) {
        prefs().edit().putBoolean("no_ads", noAds).apply();
    }

    /** Minutes a recording may last: 1 unless the premium recording purchase is owned. */
    public int getMaxRecordingTime() {
        return prefs().getInt("max_recording_time", 1);
    }

    public void setMaxRecordingTime(int minutes) {
        prefs().edit().putInt("max_recording_time", minutes).apply();
    }

    /** AppCompatDelegate.MODE_NIGHT_NO or MODE_NIGHT_YES; anything else (0) is auto. */
    public int getThemeMode() {
        return prefs().getInt("theme_mode", 0);
    }

    public void setThemeMode(int mode) {
        prefs().edit().putInt("theme_mode", mode).apply();
    }

    public boolean isNotificationON() {
        return prefs().getBoolean("notification", true);
    }

    public void setNotificationFlag(boolean on) {
        prefs().edit().putBoolean("notification", on).apply();
    }

    public boolean isUpdateDialogNeeded() {
        return prefs().getBoolean("update_dialog_needed", true);
    }

    public void setUpdateDialogNeeded(boolean needed) {
        prefs().edit().putBoolean("update_dialog_needed", needed).apply();
    }

    public boolean isSplashAds() {
        return prefs().getBoolean("splash_ads", false);
    }

    public void setSplashAds(boolean splashAds) {
        prefs().edit().putBoolean("splash_ads", splashAds).apply();
    }

    public void setLastPlayedIndex(int index) {
        prefs().edit().putInt("last_played_index", index).apply();
    }

    /** Whether the player's list was restored from the saved last played list. */
    public boolean isPlayedFromSp() {
        return prefs().getBoolean("played_from_saved_list", false);
    }

    public void setPlayedFromSharedPref(boolean fromSavedList) {
        prefs().edit().putBoolean("played_from_saved_list", fromSavedList).apply();
    }

    /**
     * Posts {VersionId, Platform, app_id} to the app's server and stores the settings it answers,
     * with the same defaults as SplashScreenActivity.execute, then runs the callback. On a failure
     * the saved settings stay and onError runs instead.
     */
    public void fetchServerSettings(final Callable<Void> callback, final Runnable onError) {
        // Volley delivers both listeners on the main thread. The success listener still runs the
        // callback when the server answers error_in_response, and the old settings are kept in
        // that case.
        StringRequest request = new StringRequest(Request.Method.POST, SETTINGS_URL,
                response -> {
                    Debugger.debugE(TAG, "response form getAppKey :" + response.trim());
                    // The answer is trimmed and compared without regard to case, so the error
                    // answer is recognized with any capitals or surrounding whitespace.
                    if (!response.trim().equalsIgnoreCase("error_in_response")) {
                        storeServerSettings(response.trim());
                    }
                    callBack(callback);
                },
                error -> {
                    Debugger.debugE(TAG, "Response Error: " + error.getMessage());
                    // A network or HTTP error skips both storing and the callback.
                    onError.run();
                }) {
            @Override
            public byte[] getBody() {
                // The body is a JSON object built from this map and sent with the application/json
                // type below, so the server gets raw JSON rather than form fields.
                HashMap<String, String> params = new HashMap<>();
                params.put("VersionId", getApplicationVersionName());
                params.put("Platform", "android");
                params.put("app_id", getApplicationPackageName());
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        addToRequestQueue(request);
    }

    private void storeServerSettings(String response) {
        String newAppVersion = null, newSecretKey = null, nativeAdFlag = "0", playerNativeAdFlag = "0",
                videoSafeSearch = "none", streamingMethod = "0", appOpenAds = "0", appOpenAdsInterval = "0",
                bannerAds = "0", interstitialAds = "0";
        int interstitialInterval = 0;
        // getInt runs first and throws when android_interstitial_interval is missing or not
        // numeric. Such a response leaves every field below at its default.
        try {
            JSONObject mainObject = new JSONObject(response);
            interstitialInterval = mainObject.getInt("android_interstitial_interval");
            // stringOf gives null for an absent key, so each of these fields becomes null rather
            // than keeping its default when its key is missing.
            newSecretKey = stringOf(mainObject, "secret_key");
            newAppVersion = stringOf(mainObject, "android_app_version");
            nativeAdFlag = stringOf(mainObject, "android_native_ads");
            playerNativeAdFlag = stringOf(mainObject, "android_player_native_ads");
            videoSafeSearch = stringOf(mainObject, "android_videosafesearch");
            streamingMethod = stringOf(mainObject, "android_streaming_method");
            appOpenAds = stringOf(mainObject, "android_app_open_ads");
            appOpenAdsInterval = stringOf(mainObject, "android_app_open_ads_interval");
            bannerAds = stringOf(mainObject, "android_banner_ads");
            interstitialAds = stringOf(mainObject, "android_interstitial_ads");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing version falls back to the installed version name, so the stored version then
        // equals the installed one.
        setNewAppVersion(newAppVersion == null ? getApplicationVersionName() : newAppVersion);
        // Stored even when null. SharedPreferences treats putString with null as removing the key,
        // so isSecretKeySet then turns false.
        setSecretKey(newSecretKey);
        // Only these two flags are set back to "0" when their keys are absent; the other string
        // fields are stored as found.
        setNativeAdFlag(nativeAdFlag == null ? "0" : nativeAdFlag);
        setPlayerNativeAdFlag(playerNativeAdFlag == null ? "0" : playerNativeAdFlag);
        setTimeInterval(interstitialInterval);
        setYouTubeSafeSearch(videoSafeSearch);
        setStreamingMethod(streamingMethod);
        setAppOpenAds(appOpenAds);
        setAppOpenAdsInterval(appOpenAdsInterval);
        setBannerAds(bannerAds);
        setInterstitialAds(interstitialAds);
    }

    /** The value as text, or null when the key is absent. */
    private static String stringOf(JSONObject object, String key) {
        // optString turns numbers and booleans into text, so both 1 and "1" give "1".
        return object.has(key) ? object.optString(key) : null;
    }

    private static void callBack(Callable<Void> callback) {
        // Any exception from the callback is rethrown as a RuntimeException, so it is not
        // swallowed here.
        try {
            callback.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- Volley

    private RequestQueue getRequestQueue() {
        // Created lazily on the first request. The HurlStack passes every request URL through
        // AppServer.url before connecting.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new HurlStack(AppServer::url));
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Requests start as soon as they are queued, because Volley.newRequestQueue starts the
        // queue it creates.
        getRequestQueue().add(request);
    }

    // ---------------------------------------------------------------- station lists

    private static ArrayList<HashMap<String, String>> readList(Context context, String key) {
        // A missing key gives null, and Gson also gives null for the text null. Both cases return
        // an empty list, never null.
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        ArrayList<HashMap<String, String>> list = json == null ? null : new Gson().fromJson(json, STATION_LIST_TYPE);
        return list == null ? new ArrayList<>() : list;
    }

    private static void writeList(Context context, String key, ArrayList<HashMap<String, String>> list) {
        // apply writes to disk in the background, but a read right after still sees the new list
        // because the in-memory copy is updated at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(list)).apply();
    }

    public ArrayList<HashMap<String, String>> fetchFavoriteList(Context context) {
        return readList(context, "favorite_list");
    }

    public void saveFavoriteList(Context context, ArrayList<HashMap<String, String>> list) {
        writeList(context, "favorite_list", list);
    }

    public ArrayList<HashMap<String, String>> fetchUserAddedStationList(Context context) {
        return readList(context, "user_added_list");
    }

    public void saveUserAddedStationList(Context context, ArrayList<HashMap<String, String>> list) {
        writeList(context, "user_added_list", list);
    }

    /** Played stations, newest first. */
    public ArrayList<HashMap<String, String>> fetchHistoryList(Context context) {
        return readList(context, "history_list");
    }

    public void saveHistoryList(Context context, ArrayList<HashMap<String, String>> list) {
        writeList(context, "history_list", list);
    }

    /**
     * Puts the station first in the history, dropping its earlier entry (same id and station_url)
     * and the oldest beyond MAX_HISTORY. The entry is stamped with the time it is played.
     */
    public void AddStationToHistory(Context context, HashMap<String, String> station) {
        ArrayList<HashMap<String, String>> history = fetchHistoryList(context);
        // Removes every earlier copy, not only the first one. Matching uses id and station_url
        // alone, so the other fields may differ.
        for (Iterator<HashMap<String, String>> it = history.iterator(); it.hasNext(); ) {
            if (isSameStation(it.next(), station)) {
                it.remove();
            }
        }
        // The stamp goes on a copy, so the caller's map does not gain last_played_date.
        HashMap<String, String> entry = new HashMap<>(station);
        entry.put("last_played_date", Long.toString(System.currentTimeMillis()));
        history.add(0, entry);
        // Trims from the end. For example, 50 entries without this station become 51 and the
        // oldest is dropped, while replaying a listed station removes one entry and adds one,
        // staying at 50.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        saveHistoryList(context, history);
    }

    /** Saves the list being played and its current index, for the next launch. */
    public void saveLastPlayedList(Context context, ArrayList<StationItem> stations) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (StationItem station : stations) {
            list.add(station.getStationMap());
        }
        writeList(context, "last_played_list", list);
        // The saved index is PlaylistManager's current index at the moment of the call; it is not
        // derived from the stations passed in.
        setLastPlayedIndex(PlaylistManager.getCurrentIndex());
    }

    /** The saved last played list, or null when there is none; restores its index in PlaylistManager. */
    public ArrayList<HashMap<String, String>> fetchLastPlayedList(Context context) {
        ArrayList<HashMap<String, String>> list = readList(context, "last_played_list");
        // An empty saved list is reported as null, the same as when no list is saved.
        if (list.isEmpty()) {
            return null;
        }
        int index = prefs().getInt("last_played_index", 0);
        // An index outside the list falls back to 0. For example, a saved index of 7 with a
        // 5-station list restores 0.
        PlaylistManager.setCurrentIndex(index >= 0 && index < list.size() ? index : 0);
        return list;
    }

    public ArrayList<StationItem> convertStationObjList(ArrayList<HashMap<String, String>> list) {
        ArrayList<StationItem> stations = new ArrayList<>();
        for (HashMap<String, String> map : list) {
            // Each map becomes one StationItem in the same order, so positions match the stored
            // list.
            stations.add(new StationItem(map));
        }
        return stations;
    }

    /** The position of the station with the same id and station_url, or -1. */
    public int getCurrentIndexOfStation(HashMap<String, String> station, ArrayList<StationItem> list) {
        for (int i = 0; i < list.size(); i++) {
            // Entries without a map are skipped. When the list holds duplicates, the first match
            // wins.
            if (list.get(i).getStationMap() != null && isSameStation(list.get(i).getStationMap(), station)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isSameStation(HashMap<String, String> a, HashMap<String, String> b) {
        // Objects.equals lets two missing ids, or two missing urls, count as equal.
        return Objects.equals(a.get("id"), b.get("id")) && Objects.equals(a.get("station_url"), b.get("station_url"));
    }

    // ---------------------------------------------------------------- screens

    public void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // replace removes whatever fragment the container held, and addToBackStack(null) lets Back
        // bring that fragment back.
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    /** An OK message; isError shows the alert icon, otherwise the app icon. */
    public void showCustomMessageOK(Activity activity, String title, String message, boolean isError) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(isError ? R.drawable.alert_icon : R.mipmap.ic_launcher)
                .setCancelable(true)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view is used; its window token still names the
            // activity's window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---------------------------------------------------------------- ads and purchases

    /** An adaptive banner as wide as the container (the screen before it is laid out). */
    public AdSize getAdSize(Activity activity, View container) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Before layout the container width is 0, so the screen width is used. For example, 1080
        // px at density 2.75 asks for a banner 392 dp wide.
        float widthPixels = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (widthPixels / metrics.density));
    }

    /** Loads the banner into adView; the banner row shows only while an ad is there. */
    public void loadBanner(Activity activity, String adUnitId, AdView adView, final View adLayout) {
        Debugger.debugD(TAG, "loadBanner: " + adUnitId);
        // The cached adSize field wins when set, so the container is measured only if no size has
        // been stored.
        adView.setAdSize(adSize != null ? adSize : getAdSize(activity, adLayout));
        // Until either callback runs, the banner row keeps whatever visibility it already had.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adLayout.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Shows an app open ad each time the app comes back to the foreground (once registered). */
    public void registerLifecycleEventForAds() {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // The activities between onStart and onStop; the app is in the foreground while this
            // set is non-empty.
            private final Set<Activity> started = new HashSet<>();

            @Override
            public void onActivityStarted(Activity activity) {
                // The check comes before the add, so only the first activity to start after a real
                // trip to the background shows the ad. The first start after registering never
                // does, because wentToBackground starts false.
                if (started.isEmpty() && wentToBackground) {
                    wentToBackground = false;
                    showAppOpenAd(activity);
                }
                started.add(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // remove must succeed, so stops of activities started before registration are
                // ignored. isChangingConfigurations keeps a rotation from counting as leaving the
                // app.
                if (started.remove(activity) && started.isEmpty() && !activity.isChangingConfigurations()) {
                    wentToBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Without ad consent the splash never creates the manager, and nothing is loaded. */
    public void loadAppOpenAdForBackground() {
        if (backgroundOpenAdManager != null) {
            backgroundOpenAdManager.loadAd(this, null);
        }
    }

    private void showAppOpenAd(Activity activity) {
        // With no ads or no manager, the method returns without doing anything.
        if (isNoAds() || backgroundOpenAdManager == null) {
            return;
        }
        // With no ad ready, a load starts instead, so an ad can show on the next return.
        if (!backgroundOpenAdManager.isAdAvailable()) {
            loadAppOpenAdForBackground();
            return;
        }
        long interval;
        try {
            // The setting is in seconds. For example, "300" means a 300000 ms wait, and a blank or
            // non-numeric value becomes 0, which means no wait.
            interval = Long.parseLong(getAppOpenAdsInterval().trim()) * 1000;
        } catch (NumberFormatException e) {
            interval = 0;
        }
        if (System.currentTimeMillis() - lastAppOpenAdTime < interval) {
            return;
        }
        // The time is stamped before showing, so a failed show still starts the wait.
        lastAppOpenAdTime = System.currentTimeMillis();
        // Both outcomes start loading another ad, so one can be ready for the next return.
        backgroundOpenAdManager.showAdIfAvailable(activity, new AppOpenAdManager.OnAppOpenAdCompleteListener() {
            @Override
            public void onAdFailedToShow() {
                loadAppOpenAdForBackground();
            }

            @Override
            public void onAdDismissed() {
                loadAppOpenAdForBackground();
            }
        });
    }

    /** Asks the billing service what is owned: ads off with the subscription, 30 minutes of recording with the purchase. */
    public void checkIabPurchase() {
        InAppBillingManager billing = InAppBillingManager.getSharedInstance();
        // Both settings are rewritten on every call, so a lapsed subscription turns ads back on
        // and a missing purchase sets recording back to 1 minute.
        setNoAds(billing.isSubscribed("com.radio.rmvads"));
        setMaxRecordingTime(billing.isPurchased("com.radio.recording") ? 30 : 1);
    }

    // ---------------------------------------------------------------- service and cache

    public void startServiceIfStopped() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports, and services are
        // matched by class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RadioService.class.getName().equals(service.service.getClassName())) {
                return;
            }
        }
        startService(new Intent(this, RadioService.class));
    }

    public void clearCache() {
        deleteContents(getCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a missing or unreadable directory, which ends the walk at that
        // point.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a directory that is not
            // empty. The cache directory itself is kept.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    // ---------------------------------------------------------------- app and device facts

    private PackageInfo packageInfo() {
        try {
            // The app's own package is not expected to be missing, so NameNotFoundException is
            // turned into an unchecked error.
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getApplicationVersionName() {
        return packageInfo().versionName;
    }

    public int getApplicationVersionCode() {
        return packageInfo().versionCode;
    }

    public String getApplicationPackageName() {
        return getPackageName();
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-insensitive prefix check avoids naming the maker twice. For example, maker
        // "Acme" with model "acme X1" gives "acme X1", and with model "X1" gives "Acme X1".
        return model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT)) ? model : manufacturer + " " + model;
    }

    public String getOsName() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceCountry() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The network's ISO code, such as "de", is preferred. Without telephony or a network code,
        // the locale's country is used, and that may itself be empty.
        String country = tm == null ? null : tm.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }

    public String getDeviceCarriers() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when there is no telephony service.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public boolean isEmulator() {
        // True when any one of these build fields matches an emulator pattern.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
