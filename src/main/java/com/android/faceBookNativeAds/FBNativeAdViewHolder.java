/*
 * RecyclerView row holder for an Audience Network native ad. On construction it inflates
 * fb_native_ad_layout into the row's NativeAdLayout container. It then looks up the icon, media,
 * text, AdChoices and call-to-action views so an adapter can bind a NativeAd to them.
 */
package com.android.faceBookNativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.telreno.R;

public class FBNativeAdViewHolder extends RecyclerView.ViewHolder
{
    public LinearLayout adView;
    public Button btnCallToAction;
    public TextView txtAdTitle, txtBody, txtSponsored, txtSocialContext;
    public MediaView adMediaView, iconView;
    public LinearLayout adChoicesContainer;
    public NativeAdLayout adLayout;

    public FBNativeAdViewHolder(View view, Context context)
    {
        super(view);

        adLayout = view.findViewById(R.id.fb_native_ad_container);
        // The layout is inflated without attaching and then added explicitly; the lookups below
        // search from view and find these children only because this ad view is now inside view's
        // hierarchy.
        adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fb_native_ad_layout, adLayout, false);
        adLayout.addView(adView);

        iconView = view.findViewById(R.id.native_ad_icon);
        adMediaView = view.findViewById(R.id.native_ad_media);
        txtAdTitle = view.findViewById(R.id.native_ad_title);
        txtSponsored = view.findViewById(R.id.native_ad_sponsored_label);
        txtSocialContext = view.findViewById(R.id.native_ad_social_context);
        txtBody = view.findViewById(R.id.native_ad_body);
        adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        btnCallToAction = view.findViewById(R.id.native_ad_call_to_action);

    }
}
