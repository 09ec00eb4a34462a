/*
 * Feeds a RecyclerView from one list of RadioCategory entries in which categories and ad entries
 * sit side by side, so each adapter position is a direct index into that list. getItemViewType
 * picks a row type from each entry and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills it: AdMob entries go through populateNativeAdView and Facebook
 * entries through showFbNativeAd. Category rows get plain text, or go through showAd when the
 * entry carries a NativeAdItem and the app's native ad flag is "3". The list is held by reference
 * and can be changed in place from outside, for example by CategoryListManager, with doRefresh
 * telling the view to redraw.
 */
package com.app.categoryTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.adMobAds.AdmobNativeAdViewHolder;
import com.android.faceBookNativeAds.FBNativeAdViewHolder;
import com.android.nativeAds.NativeAdItem;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.inmobi.ads.InMobiNative;
import com.telreno.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragmentAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType only ever returns TYPE_ITEM, UNIFIED_NATIVE_AD_VIEW_TYPE or
     * FB_NATIVE_AD_VIEW_TYPE, so those are the three types onCreateViewHolder gets.
     */
    private static final int TYPE_FOOTER = 0;  //Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 2;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 3;
    private static final int FB_NATIVE_AD_VIEW_TYPE = 4;
    View convertView;
    String TAG;
    /**
     * The same list object the caller passed in or gave to doRefresh, not a copy; items added to
     * it from outside appear once a refresh runs.
     */
    ArrayList<RadioCategory> categoryList;
    Context context;
    /**
     * The constructor casts the application context, so it throws ClassCastException if the app's
     * Application object is not a Globals.
     */
    Globals globals;
    private boolean isMoreDataToLoad;
    /**
     * Facebook ad of the row being bound; onBindViewHolder sets it just before showFbNativeAd
     * reads it, so it only ever holds the most recently bound Facebook row.
     */
    private NativeAd nativeAd;
    private InMobiNative inMobiNative;


    public CategoryListFragmentAdaptor(Context context, ArrayList<RadioCategory> categories) {
        this.context = context;
        this.categoryList = categories;
        globals = (Globals) context.getApplicationContext();
        notifyDataSetChanged();

    }

    /**
     * Each branch matches one result of getItemViewType; the Facebook holder also receives the
     * adapter's context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Debugger.debugD(TAG, "Create View Type:" + viewType);

        if (viewType == TYPE_ITEM) {
            Debugger.debugD(TAG, "Create category_list_item:" + viewType);
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.category_list_item, parent, false);
            return new CategoryViewHolder(view);
        }

        if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            View nativeADview = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified, parent, false);
            return new AdmobNativeAdViewHolder(nativeADview);
        }

        if (viewType == FB_NATIVE_AD_VIEW_TYPE) {
            View nativeADview = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fb_native_ad_item, parent, false);
            return new FBNativeAdViewHolder(nativeADview, context);
        }


        return null;
    }


    /**
     * Ad entries count as positions too; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public RadioCategory getItem(int position) {
        return categoryList.get(position);
    }

    /**
     * Ad rows return early; only TYPE_ITEM rows reach the category code, where the cast to
     * CategoryViewHolder holds because onCreateViewHolder built that holder for TYPE_ITEM.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Debugger.debugD(TAG, "Position:" + position);
        Debugger.debugD(TAG, "Holder:" + holder);
        int viewtype = getItemViewType(position);
        Debugger.debugD(TAG, "CATEGORY ROW:" + viewtype);
        RadioCategory category = getItem(position);
        if (viewtype == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            com.google.android.gms.ads.nativead.NativeAd admobNativeAd = getItem(position).getAdmobNativeAd();
            Debugger.debugD(TAG, "NATIVE ADS ROW:");

            AdmobNativeAdViewHolder nativeViewHolder = (AdmobNativeAdViewHolder) holder;
            NativeAdView adView = nativeViewHolder.getAdView();

            populateNativeAdView(admobNativeAd, adView);
            return;
        } else if (viewtype == FB_NATIVE_AD_VIEW_TYPE) {
            Debugger.debugD(TAG, "FB Native Ads Row:");

            // Stored in the field rather than passed, because showFbNativeAd reads the field.
            nativeAd = getItem(position).getFaceBookNativeAd();
            showFbNativeAd((FBNativeAdViewHolder) holder);

            return;
        }

        // Null for plain categories, which then skip the ad branch below.
        final NativeAdItem nativeAdItem = category.getNativeAdItem();

        final CategoryViewHolder category_itemholder = (CategoryViewHolder) holder;

        // A category holder can't take the Facebook ad layout, so the item is drawn in the row.
        if (nativeAdItem != null && globals.getNativeAdFlag().equalsIgnoreCase("3")) {
            showAd(category_itemholder, nativeAdItem);
            return;
        }

        // Holders are recycled, so ad views that showAd made visible for an earlier row are
        // hidden, and views added to nativeLayout are removed, before the category text is set.
        category_itemholder.nativeLayout.removeAllViews();
        category_itemholder.nativeLayout.setVisibility(View.GONE);
        category_itemholder.imgAd.setVisibility(View.GONE);
        category_itemholder.tv_sponsored.setVisibility(View.GONE);
        category_itemholder.adChoiceLayout.setVisibility(View.GONE);
        category_itemholder.adchoice.setVisibility(View.GONE);
        // Reads the keys itemName and stationCount, so the entry must have been built with an item
        // map.
        category_itemholder.category_name.setText(category.getCategoryItemMap().get("itemName"));
        category_itemholder.station_count.setText(category.getCategoryItemMap().get("stationCount"));

    }

    /**
     * is_ads is checked first, so an entry flagged as an ad becomes an AdMob row even if it also
     * holds a Facebook ad. The Facebook check compares the exact class, so a subclass of NativeAd
     * falls through to TYPE_ITEM. Example: is_ads false with a NativeAd set gives 4; both unset
     * gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        RadioCategory radioCategory = categoryList.get(position);

        if (radioCategory.isIs_ads()) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        } else {

            if (radioCategory.faceBookNativeAd != null && radioCategory.faceBookNativeAd.getClass() == NativeAd.class) {
                return FB_NATIVE_AD_VIEW_TYPE;
            } else {
                return TYPE_ITEM;
            }
        }
    }


    /**
     * For changes made in place to the current list, such as an insert into the list from
     * getCurrentDataSet.
     */
    public void doRefresh() {
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list and redraws every row; CategoryListManager.PrepareList hands back
     * the same list object it got from getCurrentDataSet.
     */
    public void doRefresh(ArrayList<RadioCategory> categoryList) {
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    public ArrayList<RadioCategory> getCurrentDataSet() {
        return categoryList;
    }

    /**
     * Replaces the list without notifying the RecyclerView; call doRefresh() afterwards so the
     * item count and rows match the new list.
     */
    public void setCurrentDataSet(ArrayList<RadioCategory> categoryList) {
        this.categoryList = categoryList;
    }

    private boolean isPositionFooter(int position) {
        return position == categoryList.size();
    }

    /**
     * The count includes ad entries, since they sit in the same list as categories.
     */
    @Override
    public int getItemCount() {
        Debugger.debugD(TAG, "getItemCount:" + categoryList.size());
        return categoryList.size();

    }


    /**
     * Draws a NativeAdItem into a category row: title in the name field, call-to-action text in
     * the count field, and the icon loaded by Glide into imgAd. DiskCacheStrategy.DATA caches the
     * downloaded source data. The sponsored label is shown, and station and nativeLayout are
     * hidden.
     */
    private void showAd(CategoryViewHolder holder, NativeAdItem nativeAdItem) {


        if (nativeAdItem != null) {

            if (holder.imgAd != null) {
                holder.imgAd.setVisibility(View.VISIBLE);

            } else {
                holder.imgAd.setVisibility(View.GONE);

            }
            holder.tv_sponsored.setVisibility(View.VISIBLE);
            holder.station.setVisibility(View.GONE);
            holder.nativeLayout.setVisibility(View.GONE);
            holder.category_name.setText(nativeAdItem.title);
            holder.station_count.setText(nativeAdItem.cta);

            Glide.with(context)
                    .load(nativeAdItem.iconURL).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(holder.imgAd);
        } else
            Toast.makeText(context, "Problem", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when the bound entry has no Facebook ad.
     */
    private void showFbNativeAd(FBNativeAdViewHolder adViewHolder) {
        if (nativeAd != null) {
            // Detaches the ad from any views it was registered with before, since it is registered
            // again with this holder below.
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adViewHolder.adLayout);
            // Emptied first so a recycled holder does not collect one AdOptionsView per bind.
            adViewHolder.adChoicesContainer.removeAllViews();
            adViewHolder.adChoicesContainer.addView(adOptionsView);

            // Set the Text.
            adViewHolder.txtAdTitle.setText(nativeAd.getAdvertiserName());
            adViewHolder.txtBody.setText(nativeAd.getAdBodyText());
            adViewHolder.txtSocialContext.setText(nativeAd.getAdSocialContext());
            adViewHolder.btnCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            adViewHolder.btnCallToAction.setText(nativeAd.getAdCallToAction());
            adViewHolder.txtSponsored.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adViewHolder.txtAdTitle);
            clickableViews.add(adViewHolder.btnCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adViewHolder.adView,
                    adViewHolder.adMediaView,
                    adViewHolder.iconView, clickableViews);
        }
    }

    /**
     * The casts assume the holder's layout set a TextView headline and body, a Button
     * call-to-action, an ImageView icon and a RatingBar star view. Optional assets are hidden when
     * null, so a recycled view does not keep showing the previous ad's price, store, rating or
     * advertiser.
     */
    private void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd,
                                      NativeAdView adView) {
        // Set other ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        com.google.android.gms.ads.nativead.NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Besides the category text views, it holds the ad views that showAd uses; onBindViewHolder
     * hides them again for plain category rows.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {


        public TextView station;
        public TextView category_name, station_count;
        LinearLayout adChoiceLayout;
        LinearLayout adchoice;
        ImageView imgAd;
        TextView tv_sponsored;
        RelativeLayout nativeLayout;
        LinearLayout loadMoreLayout;

        public CategoryViewHolder(View view) {
            super(view);

            category_name = view.findViewById(R.id.category_name);
            station_count = view.findViewById(R.id.station_count);
            station = view.findViewById(R.id.station);
            adChoiceLayout = view.findViewById(R.id.ad_choices_container);
            adchoice = view.findViewById(R.id.adchoice);
            imgAd = view.findViewById(R.id.img_ad);
            tv_sponsored = view.findViewById(R.id.tv_sponsored);
            nativeLayout = view.findViewById(R.id.native_ad_layout);
        }
    }

}
