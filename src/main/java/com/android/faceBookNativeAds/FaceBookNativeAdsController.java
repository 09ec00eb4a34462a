/*
 * Loads Audience Network native ads and passes them to a FaceBookNativeAdListener, logging
 * success, failure and click events to Firebase Analytics with the locale's display country.
 * requestAds stores a new NativeAd in the static nativeAd field and attaches a listener from
 * createListener that captures the requested start index. When StationListFragment.isTop100List is
 * set, each loaded ad triggers the next request while requireAds is above zero, and ads are
 * delivered in groups of four. Otherwise each ad is delivered on its own. destroyAd releases
 * whichever ad the static field holds.
 */
package com.android.faceBookNativeAds;

import android.app.Activity;
import android.os.Bundle;

import com.app.categoryTab.StationListFragment;
import com.app.utility.Debugger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * This class will call the FaceBook Native Ads
 */

public class FaceBookNativeAdsController
{
    /**
     * Static, so it is shared by every instance; each requestAds call overwrites it, and the
     * callbacks, click logging and destroyAd all act on the most recent ad.
     */
    public static NativeAd nativeAd;
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private int requireAds = 0;
    private Activity activity;
    private FirebaseAnalytics firebaseAnalytics;
    private FaceBookNativeAdListener faceBookNativeAdListener;
    /**
     * Updated from the captured request value each time an ad loads, then passed to the success
     * callback.
     */
    private int startIndex = -99;
    public String TAG;

    public FaceBookNativeAdsController(Activity activity, FaceBookNativeAdListener faceBookNativeAdListener, String TAG)
    {
        this.activity = activity;
        this.faceBookNativeAdListener = faceBookNativeAdListener;
        this.TAG = TAG + "FaceBook Native Ads";
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Each request gets its own listener so the start index it reports is the one given to that
     * request.
     */
    private NativeAdListener createListener(final int requiresStartIndex) {

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The failure callback receives the static ad, i.e. the latest one requested.
                if (faceBookNativeAdListener != null)
                    faceBookNativeAdListener.faceBookNativeAdsFail(nativeAd, adError);
                Bundle bundle = new Bundle();
                bundle.putString("EVENT_CATEGORY", "FACEBOOK_NATIVE_ADVT_FAIL");
                bundle.putString("COUNTRY", activity.getResources().getConfiguration().locale.getDisplayCountry());
                firebaseAnalytics.logEvent("FACEBOOK_NATIVE_ADVT_FAIL", bundle);
                Debugger.debugD(TAG, "FaceBook Native Ads Fail");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                startIndex = requiresStartIndex;
                if (nativeAd!= null) nativeAd.unregisterView();
                if(StationListFragment.isTop100List)
                {
                    // Keep requesting ads one by one and hand them over in batches of four
                    if(requireAds != 0)
                    {
                        nativeAds.add(nativeAd);
                        --requireAds;
                        // The next request starts before the batch check below, so loading
                        // continues while the listener handles the current group.
                        requestAds(requireAds, startIndex);
                        if(nativeAds.size() >= 4 && faceBookNativeAdListener != null)
                        {
                            faceBookNativeAdListener.faceBookNativeAdsSuccess(startIndex, nativeAds);
                            nativeAds.clear();
                        }
                    }
                }
                else
                {
                    nativeAds.add(nativeAd);
                    // Outside the top-100 list, the list is empty after every delivery, so each
                    // loaded ad reaches the size check alone and is delivered at once.
                    requireAds = 1;
                    if(nativeAds.size() == 1 && faceBookNativeAdListener != null)
                    {
                        faceBookNativeAdListener.faceBookNativeAdsSuccess(startIndex, nativeAds);
                        nativeAds.clear();
                    }
                }


                Debugger.debugE(TAG, "onFacebookNativeRequestSucceeded -> Pub content: " + nativeAd.getAdHeadline());
                Bundle bundle = new Bundle();
                bundle.putString("EVENT_CATEGORY", "FACEBOOK_NATIVE_ADVT_SUCCESS");
                bundle.putString("COUNTRY", activity.getResources().getConfiguration().locale.getDisplayCountry());
                firebaseAnalytics.logEvent("FACEBOOK_NATIVE_ADVT_SUCCESS", bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The static ad is passed, not the callback's Ad argument.
                onAdClick(nativeAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        return nativeAdListener;
    }

    public void requestAds(int adCount, final int startIndex)
    {
        // Besides rejecting a zero count from callers, this guard ends the chained requests in
        // top-100 mode once requireAds reaches zero.
        if(adCount == 0) return;
        nativeAd = new NativeAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
        this.requireAds = adCount;
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(createListener(startIndex)).build());
    }

    /**
     * Does nothing before the first request; otherwise only the ad currently in the static field
     * is unregistered and destroyed.
     */
    public void destroyAd(){
        if(nativeAd != null){
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }

    public void onAdClick(NativeAd ad) {
        // A null ad means no request has been made yet, so no click event is logged.
        if(ad == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("EVENT_CATEGORY", "FACEBOOK_NATIVE_ADVT_TOUCH");
        bundle.putString("COUNTRY", activity.getResources().getConfiguration().locale.getDisplayCountry());
        firebaseAnalytics.logEvent("FACEBOOK_NATIVE_ADVT_TOUCH", bundle);
    }
}
