/*
 * RecyclerView holder for a native ad row: on construction it finds the NativeAdView in the
 * inflated row and registers each child asset view with it, so a native ad bound later can fill
 * them and the SDK can attach its handling to them.
 */
package com.android.adMobAds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telreno.R;

public class AdmobNativeAdViewHolder extends RecyclerView.ViewHolder {

    private com.google.android.gms.ads.nativead.NativeAdView adView;
    public com.google.android.gms.ads.nativead.NativeAdView getAdView()
    {
        return adView;
    }

    public AdmobNativeAdViewHolder(View view) {
        super(view);

        // The row layout must contain unifiedadsview; without it adView is null and the following
        // registrations throw.
        adView = view.findViewById(R.id.unifiedadsview);
        adView.setMediaView((com.google.android.gms.ads.nativead.MediaView)adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }
}
