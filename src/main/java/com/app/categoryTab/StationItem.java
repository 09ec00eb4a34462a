/*
 * Holds one row of a station list: either a station, described by a map of string fields, or an ad
 * row carrying a native ad object from one of several ad networks. Most fields are reachable both
 * directly and through getters and setters that only read or replace the reference.
 */
package com.app.categoryTab;

import com.android.nativeAds.NativeAdItem;
import com.inmobi.ads.InMobiNative;

import java.util.ArrayList;
import java.util.HashMap;

public class StationItem {

    /**
     * Station fields by key; StationAdapter reads id, station_url, name, ct, lc, br and logo from
     * it.
     */
    public HashMap<String, String> itemMap;
    /**
     * A list of field maps kept beside itemMap; nothing in this class links the two.
     */
    public ArrayList<HashMap<String, String>> itemMaps;
    /**
     * Both start false; isInFavorite decides whether StationAdapter shows the favourite icon.
     */
    public boolean isDisplayed = false, isInFavorite = false;
    /**
     * Starts as the literal text station_url until setStation replaces it.
     */
    String station = "station_url";
    /**
     * Flag and untyped holder for an ad row; getIs_ads and getObjectAds return them unchanged.
     */
    boolean is_ads = false;
    Object objectAds;
    /**
     * One slot per ad network; a row may hold any of them, and each getter returns null until its
     * setter is called.
     */
    public com.facebook.ads.NativeAd faceBookNativeAd;
    public InMobiNative inMobiNativeAd;
    public NativeAdItem nativeAdItem;
    com.google.android.gms.ads.nativead.NativeAd nativeAd;
    /**
     * Leaves itemMap null, so getStationMap returns null until setStationMap is called.
     */
    public StationItem() { }
    public StationItem(HashMap<String, String> itemMap) {
        this.itemMap = itemMap;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public HashMap<String, String> getStationMap() {
        return itemMap;
    }

    public InMobiNative getInMobiNativeAd() {
        return inMobiNativeAd;
    }

    public com.facebook.ads.NativeAd getFaceBookNativeAd() {
        return faceBookNativeAd;
    }

    public void setFaceBookNativeAd(com.facebook.ads.NativeAd faceBookNativeAd) {
        this.faceBookNativeAd = faceBookNativeAd;
    }

    public NativeAdItem getNativeAdItem() {
        return nativeAdItem;
    }

    public void setStationMap(HashMap<String, String> stationMap) {
        this.itemMap = stationMap;
    }

    public void setInMobiNativeAd(InMobiNative inMobiNativeAd) {
        this.inMobiNativeAd = inMobiNativeAd;
    }

    public void setNativeAdItem(NativeAdItem nativeAdItem) {
        this.nativeAdItem = nativeAdItem;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    public boolean isInFavorite() {
        return isInFavorite;
    }

    public void setInFavorite(boolean inFavorite) {
        isInFavorite = inFavorite;
    }

    public com.google.android.gms.ads.nativead.NativeAd getAdmobNativeAd() {
        return nativeAd;
    }

    public void setAdmobNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public ArrayList<HashMap<String, String>> getItemMaps() {
        return itemMaps;
    }

    public void setItemMaps(ArrayList<HashMap<String, String>> itemMaps) {
        this.itemMaps = itemMaps;
    }

    public boolean getIs_ads() {
        return is_ads;
    }

    public void setIs_ads(boolean is_ads) {
        this.is_ads = is_ads;
    }

    public Object getObjectAds() {
        return objectAds;
    }

    public void setObjectAds(Object objectAds) {
        this.objectAds = objectAds;
    }
}
