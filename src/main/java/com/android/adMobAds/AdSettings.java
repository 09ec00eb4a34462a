/*
 * Process-wide static holders for an ad unit id, an AdSize and a width and height; the fields are
 * public and the setters write the same fields, so until something sets them they stay null or 0.
 */
package com.android.adMobAds;

import com.google.android.gms.ads.AdSize;

public class AdSettings
{
    public static String AdID;
    public static AdSize AdSize;
    public static int AdsWidth;
    public static int AdsHeight;

    public static AdSize getAdSize()
    {
        return AdSize;
    }

    public static void setAdSize(AdSize AdSize) {
        AdSettings.AdSize = AdSize;
    }
    public static void setAdsWidth(int AdsWidth) {
        AdSettings.AdsWidth = AdsWidth;
    }
    public static void setAdsHeight(int AdsHeight) {
        AdSettings.AdsHeight = AdsHeight;
    }
    public static void setAdID(String AdID) {
        AdSettings.AdID = AdID;
    }
}
