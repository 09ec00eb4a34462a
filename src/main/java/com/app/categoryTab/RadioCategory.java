/*
 * Models one entry of the category list: either a category whose display text sits in itemMap, or
 * an ad slot carrying an ad object from one of several networks. CategoryListFragmentAdaptor picks
 * the row type from is_ads and faceBookNativeAd, then reads the matching ad getter for ad rows.
 * For category rows it reads the keys itemName and stationCount from the map. All fields are
 * mutable and set through the constructors or setters.
 */
package com.app.categoryTab;

import com.android.nativeAds.NativeAdItem;
import com.facebook.ads.NativeAd;
import com.inmobi.ads.InMobiNative;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioCategory {

    /**
     * When this is exactly a NativeAd and is_ads is false, the adapter shows the entry as a
     * Facebook ad row.
     */
    public NativeAd faceBookNativeAd;
    public InMobiNative inMobiNativeAd;
    public com.google.android.gms.ads.nativead.NativeAd nativeAd;
    /**
     * Drawn inside a normal category row rather than as its own row type, and only when the app's
     * native ad flag is "3".
     */
    public NativeAdItem nativeAdItem;
    /**
     * Category rows read the keys itemName and stationCount; the no-argument constructor leaves
     * this null.
     */
    public HashMap<String, String> itemMap;
    public boolean isInFavorite = false;
    public boolean isDisplayed = false;
    ArrayList<RadioCategory> categoriesList;
    RadioCategory radioCategory;
    String id;
    String name;
    String count = null;
    String parentid;
    String haschildren;
    /**
     * True makes the adapter treat the entry as an AdMob row and read nativeAd, ahead of any
     * faceBookNativeAd.
     */
    boolean is_ads = false;
    Object objectAds;
    public ArrayList<HashMap<String, String>> itemMaps;

    public RadioCategory() {
    }

    /**
     * Keeps the given map by reference.
     */
    public RadioCategory(HashMap<String, String> itemMap) {
        this.itemMap = itemMap;
    }

    public HashMap<String, String> getCategoryItemMap() {
        return itemMap;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String isHaschildren() {
        return haschildren;
    }

    public void setHaschildren(String haschildren) {
        this.haschildren = haschildren;
    }

    public boolean isIs_ads() {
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

    public void put(String key, String value) {
    }

    public void setCategorieList(ArrayList<RadioCategory> categoriesList) {
        this.categoriesList = categoriesList;
    }

    public ArrayList<RadioCategory> getCategorieList() {
        return categoriesList;
    }

    public NativeAd getFaceBookNativeAd() {
        return faceBookNativeAd;
    }

    public void setFaceBookNativeAd(NativeAd faceBookNativeAd) {
        this.faceBookNativeAd = faceBookNativeAd;
    }


    public InMobiNative getInMobiNativeAd() {
        return inMobiNativeAd;
    }

    public void setInMobiNativeAd(InMobiNative inMobiNativeAds) {
        this.inMobiNativeAd = inMobiNativeAds;
    }

    public com.google.android.gms.ads.nativead.NativeAd getAdmobNativeAd() {
        return nativeAd;
    }

    public void setAdmobNativeAd(com.google.android.gms.ads.nativead.NativeAd admobNativeAds) {
        this.nativeAd = admobNativeAds;
    }

    public NativeAdItem getNativeAdItem() {
        return nativeAdItem;
    }

    public void setNativeAdItem(NativeAdItem nativeAdItem) {
        this.nativeAdItem = nativeAdItem;
    }

    public boolean isInFavorite() {
        return isInFavorite;
    }

    public void setInFavorite(boolean isInFavorite) {
        this.isInFavorite = isInFavorite;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }
}
