/*
 * Holds one native ad entry in one of three forms: plain text fields from the six-argument
 * constructor, a wrapped Facebook Audience Network NativeAd, or a wrapped Google AdMob NativeAd.
 * Each constructor fills only its own fields and leaves the rest null.
 */
package com.android.nativeAds;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class NativeAdItem {

    /**
     * No constructor sets these two; callers must assign them directly.
     */
    public String iconURL, category;

    public String title;
    public String description;
    public String icon;
    public String landingURL;
    public String cta;
    public String rating;
    public NativeAd nativeAd;
    public com.google.android.gms.ads.nativead.NativeAd admobNativeAd;
    /**
     * Left null by every constructor until a caller assigns a list.
     */
    public ArrayList<com.facebook.ads.NativeAd> nativeAds;


    public NativeAdItem() {

    }

    public NativeAdItem(String title, String description, String icon, String landingURL, String cta, String rating) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.landingURL = landingURL;
        this.cta = cta;
        this.rating = rating;
    }

    public NativeAdItem(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAdItem(com.google.android.gms.ads.nativead.NativeAd admobNativeAd) {
        this.admobNativeAd = admobNativeAd;
    }

}
