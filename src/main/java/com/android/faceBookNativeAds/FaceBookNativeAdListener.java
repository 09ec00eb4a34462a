/*
 * Callback contract through which FaceBookNativeAdsController reports loaded native ads or a load
 * error.
 */
package com.android.faceBookNativeAds;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public interface FaceBookNativeAdListener
{
    void faceBookNativeAdsSuccess(int startIndex, ArrayList<NativeAd> nativeAds);
    void faceBookNativeAdsFail(NativeAd nativeAd, AdError iAdError);
}
