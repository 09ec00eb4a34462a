/*
 * Callback contract through which AdMobNativeAdsController reports a loaded batch of native ads or
 * a load failure code.
 */
package com.android.adMobNativeAds;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public interface AdMobNativeAdsListener
{
	void onAdMobNativeAdsSuccess(int startIndex, ArrayList<NativeAd> nativeAds);
	/**
	 * errorCode carries the LoadAdError code.
	 */
	void onAdMobNativeAdsFail(int errorCode);
}
