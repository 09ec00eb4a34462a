/*
 * Requests AdMob native ads for the caller's activity and returns them through
 * AdMobNativeAdsListener. requestAds builds an AdLoader for the ad unit read from string resources
 * and collects each loaded ad into a shared list. It reports that list once the loader is no
 * longer loading. A load failure forwards its LoadAdError code to onAdMobNativeAdsFail. The
 * constructor supplies the activity, listener and log tag that requestAds relies on.
 */
package com.android.adMobNativeAds;

import android.app.Activity;

import com.app.utility.Debugger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.util.ArrayList;

/**
 * This class will call the AdMob Unified Native Ads
 */

public class AdMobNativeAdsController
{
    /**
     * Nothing in this class assigns this field, so the listener receives -99 unless a caller sets
     * the public field before ads arrive.
     */
    public int startIndex = -99; // Start index reported to the listener for inserting the AdMob Native Ads
    public Activity activity;
    public FirebaseAnalytics firebaseAnalytics;
    private AdMobNativeAdsListener adMobNativeAdsListener;
    private String LOG_TAG;
    /**
     * Holds ads loaded since the last report; the same list instance is cleared right after
     * onAdMobNativeAdsSuccess returns, so a listener must copy any ads it wants to keep.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private AdLoader adLoader;
    private int requireAds = 0;

    public AdMobNativeAdsController(Activity activity, AdMobNativeAdsListener adMobNativeAdsListener, String logTagSuffix)
    {
        this.activity = activity;
        this.adMobNativeAdsListener = adMobNativeAdsListener;
        // The suffix lets several controllers write distinguishable log lines.
        LOG_TAG = "AdMob Native Unified Ads" + logTagSuffix;
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * This method will send onAdMobNativeAdsSuccess result when successfully load the AdMob Native ads
     * @param adCount total ads count; nothing is requested when it is zero
     * @param startIndex not used; the listener receives the {@link #startIndex} field
     */
    public void requestAds(int adCount, int startIndex)
    {
        // Only zero is filtered; a negative count still starts a request.
        if(adCount == 0) return;
        this.requireAds = adCount;
        Debugger.debugE(LOG_TAG, "<::::::::::::: AdMob Native Unified Ad Load ::::::::::::>");
        Debugger.debugD(LOG_TAG, "UnifiedNtiveads");
        String adUnitID = activity.getString(R.string.NATIVE_AD_ID);
        AdLoader.Builder builder = new AdLoader.Builder(activity.getApplicationContext(), adUnitID);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener()
        {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd)
            {
                Debugger.debugD(LOG_TAG, "onUnifiedNativeAdLoaded: " + nativeAd.getHeadline());
                Debugger.debugD(LOG_TAG, "onAdLoaded AdMobNativeADsController");
                nativeAds.add(nativeAd);
                // While the loader still reports loading, ads only accumulate; the batch goes to
                // the listener once, after the last ad of the load has arrived.
                if(!adLoader.isLoading())
                {
                    if(adMobNativeAdsListener != null) adMobNativeAdsListener.onAdMobNativeAdsSuccess(AdMobNativeAdsController.this.startIndex, nativeAds);
                    nativeAds.clear();
                }

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // The field is assigned before loadAd runs, and the load callback reads it through
        // isLoading, so this order must hold.
        adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                super.onAdFailedToLoad(loadAdError);
                // Only the numeric error code reaches the listener.
                if(adMobNativeAdsListener != null) adMobNativeAdsListener.onAdMobNativeAdsFail(loadAdError.getCode());
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

    }

    public void destroyNativeAd()
    {
    }

}
