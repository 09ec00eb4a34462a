package com.android.adMobAds;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads and shows app open ads.
 */
public class AppOpenAdManager {
    private static final String TAG = "AppOpenAdManager";

    OnAppOpenAdLoadListener onAppOpenAdLoadListener;
    OnAppOpenAdCompleteListener onAppOpenAdCompleteListener;

    /**
     * Created on first call and kept for the life of the process.
     */
    private static AppOpenAdManager sharedInstance;
    public static AppOpenAdManager sharedInstance(){
        if (sharedInstance == null)
            sharedInstance = new AppOpenAdManager();

        return sharedInstance;
    }

    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    /**
     * Set just before show() and cleared when the ad is dismissed or fails to show.
     */
    public boolean isShowingAd = false;
    private String adUnitId = "";

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private long loadTime = 0;

    /** Load an app open ad. */
    public void loadAd(Context context, OnAppOpenAdLoadListener onAppOpenAdLoadListener)
    {
        loadAd(context, onAppOpenAdLoadListener, "ca-app-pub-0000000000000000/0000000000");
    }

    /** Load an app open ad. */
    public void loadAd(Context context, OnAppOpenAdLoadListener onAppOpenAdLoadListener, String adUnitId) {

        com.app.utility.Debugger.debugD(TAG, "load app open ad: " + adUnitId);
        // The listener is replaced even when the load is skipped below, so the newest caller
        // receives callbacks from a load already in progress.
        this.onAppOpenAdLoadListener = onAppOpenAdLoadListener;
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, adUnitId, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        AppOpenAdManager.this.appOpenAd = ad;
                        isLoadingAd = false;
                        // Start time for the 4-hour freshness check in isAdAvailable.
                        loadTime = (new Date()).getTime();

                        com.app.utility.Debugger.debugD(TAG, "onAdLoaded.");

                        if(AppOpenAdManager.this.onAppOpenAdLoadListener != null){
                            AppOpenAdManager.this.onAppOpenAdLoadListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        isLoadingAd = false;
                        com.app.utility.Debugger.debugD(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());

                        if(AppOpenAdManager.this.onAppOpenAdLoadListener != null){
                            AppOpenAdManager.this.onAppOpenAdLoadListener.onAdFailedToLoad(loadAdError);
                        }
                    }
                });
    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // For example, numHours 4 gives 14,400,000 ms, so an ad loaded 4 h 1 min ago fails. Before
        // any load, loadTime is 0, which makes the difference very large and the result false.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // An expired ad stays referenced but counts as unavailable, so loadAd fetches a new one
        // and replaces it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /** Show the ad if one isn't already showing. */
    public void showAdIfAvailable(
            final Activity activity,
            OnAppOpenAdCompleteListener onAppOpenAdCompleteListener) {

        // The listener is stored before the checks, so a dismissal of an ad already on screen
        // reports to this newest listener.
        this.onAppOpenAdCompleteListener = onAppOpenAdCompleteListener;

        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            com.app.utility.Debugger.debugD(TAG, "The app open ad is already showing.");
            return;
        }

        // If the app open ad is not available yet, invoke the callback.
        if (!isAdAvailable())
        {
            com.app.utility.Debugger.debugD(TAG, "The app open ad is not ready yet.");
            // This listener is called directly here, so it must be non-null.
            onAppOpenAdCompleteListener.onAdFailedToShow();
            return;
        }

        com.app.utility.Debugger.debugD(TAG, "Will show ad.");

        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        AppOpenAdManager.this.appOpenAd = null;
                        isShowingAd = false;

                        com.app.utility.Debugger.debugD(TAG, "onAdDismissedFullScreenContent.");

                        if(AppOpenAdManager.this.onAppOpenAdCompleteListener != null){
                            AppOpenAdManager.this.onAppOpenAdCompleteListener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable() returns false.
                        AppOpenAdManager.this.appOpenAd = null;
                        isShowingAd = false;

                        com.app.utility.Debugger.debugD(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                        if(AppOpenAdManager.this.onAppOpenAdCompleteListener != null){
                            AppOpenAdManager.this.onAppOpenAdCompleteListener.onAdFailedToShow();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        com.app.utility.Debugger.debugD(TAG, "onAdShowedFullScreenContent.");
                    }
                });

        // Set before show() so a second call during display returns early. The ad is dropped on
        // dismiss or failure and is not reloaded here, so callers must call loadAd again.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    public interface OnAppOpenAdCompleteListener{
        void onAdFailedToShow();
        void onAdDismissed();
    }

    public interface OnAppOpenAdLoadListener{
        void onAdLoaded();
        void onAdFailedToLoad(LoadAdError loadAdError);
    }

}
