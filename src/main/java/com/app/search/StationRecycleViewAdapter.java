/*
 * Feeds a RecyclerView with station rows mixed with native ad rows, plus a loading footer at the
 * end while more data can be loaded. getItemViewType picks the row kind from each StationItem,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it with station
 * fields or ad content. Station rows can also carry an ad item, drawn inside the station layout
 * depending on the app-wide native ad flag held by Globals. The list is held by reference: it is
 * swapped or refilled through doRefresh, updateList and setCurrentDataSet, and SearchListManager
 * edits it in place before asking for a refresh.
 */
package com.app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.Utility.Classes.ImageLoader;
import com.android.adMobAds.AdmobNativeAdViewHolder;
import com.android.faceBookNativeAds.FBNativeAdViewHolder;
import com.android.nativeAds.NativeAdItem;
import com.app.categoryTab.StationItem;
import com.app.interfaces.OnItemClickListener;
import com.app.player.PlaylistManager;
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

public class StationRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 2;
    private static final int ADMOB_NATIVE_AD_VIEW_TYPE = 3; //Admob Native Ads
    private static final int FB_NATIVE_AD_VIEW_TYPE = 4;    //FB Native Ads

    String TAG;
    private Context context;
    /**
     * Starts false, so no footer appears until a doRefresh call passes true.
     */
    private boolean isMoreDataToLoad;
    private final OnItemClickListener onItemClickListener;
    /**
     * A shared reference, not a copy: edits made through other holders of this list appear after
     * the next notify call.
     */
    public ArrayList<StationItem> stationItems = new ArrayList<>();

    private Globals globals;
    private InMobiNative inMobiNative;

    ImageLoader imageLoader;


    /**
     * Set during each Facebook ad bind just before showFbNativeAd reads it, so it holds only the
     * ad of the row bound most recently.
     */
    private NativeAd nativeAd;




    public StationRecycleViewAdapter(Context context, ArrayList<StationItem> stationItems,final OnItemClickListener onItemClickListener ) {
        this.context = context;
        this.stationItems = stationItems;
        // Needs the application object to be a Globals instance; otherwise the cast throws.
        globals = (Globals)context.getApplicationContext();
        this.onItemClickListener = onItemClickListener;


        notifyDataSetChanged();


    }



    /**
     * Builds the holder for each code from getItemViewType: the footer uses the loadmore layout,
     * station rows the top100 item layout, and each ad type its own ad layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Debugger.debugD(TAG, "Create View Type:" + viewType);
        // Create a new View, which defines the UI of the list item
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == DEFAULT_VIEW_TYPE ) {
            Debugger.debugD(TAG, "Create category_list_item:" + viewType);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top100_list_item, parent, false);
            return new CategoryViewHolder(view);
        } else if (viewType == ADMOB_NATIVE_AD_VIEW_TYPE) {
            // Call for the unified layout.
            final View unifiedAdMobLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.ad_unified, parent, false);
            // Return a new holder instance.
            return new AdmobNativeAdViewHolder(unifiedAdMobLayoutView);
        }else if (viewType == FB_NATIVE_AD_VIEW_TYPE) {
            // Call for the unified FB layout.
            final View unifiedFBLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.fb_native_ad_item, parent, false);
            // Return a new holder instance.
            return new FBNativeAdViewHolder(unifiedFBLayoutView, context);
        }

        return null;
    }

    /**
     * Negative positions, such as RecyclerView.NO_POSITION from a holder that isn't bound, give
     * null; positions at or past the list size throw, which is why binding checks for the footer
     * first.
     */
    public StationItem getItem(int position) {
        if (position < 0) {
            return null;
        }
        return stationItems.get(position);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Debugger.debugD(TAG, "Position:" + position);
        Debugger.debugD(TAG, "Holder:" + holder);
        // The footer has no StationItem behind it, so it is handled before any getItem call.
        if (holder instanceof FooterViewHolder) {
            Debugger.debugD(TAG, "FOOTER");
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.progressBar.setIndeterminate(true);
        } else {
            final int Top100StationsRowType = getItemViewType(position);
            Debugger.debugD(TAG, "StationList Row:" + Top100StationsRowType);
            final StationItem item = getItem(position);

            StationItem stationItem = getItem(position);

            switch (Top100StationsRowType) {
                case ADMOB_NATIVE_AD_VIEW_TYPE:// Admob Nativ Ads
                    Debugger.debugD(TAG, "Unified Native Ads Row:");
                    AdmobNativeAdViewHolder nativeAdMobHolder = (AdmobNativeAdViewHolder) holder;
                    com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd = (com.google.android.gms.ads.nativead.NativeAd) item.getObjectAds();
                    populateAdmobNativeAdView(unifiedNativeAd, nativeAdMobHolder.getAdView());
                    break;

                case FB_NATIVE_AD_VIEW_TYPE:// FB Nativ Ads
                    Debugger.debugD(TAG, "FB Native Ads Row:");
                    FBNativeAdViewHolder fbNativeAdViewHolder = (FBNativeAdViewHolder) holder;
                    nativeAd = stationItem.getFaceBookNativeAd();
                    showFbNativeAd(fbNativeAdViewHolder);
                    break;
                default:// Station List

                    NativeAdItem nativeAdItem = stationItem.getNativeAdItem();

                    // Holders are recycled, so each branch below has to set every view it touches;
                    // the reset steps after the ad branches undo what an earlier ad bind left
                    // visible.
                    CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                    // With flag "1" or "3" the ad text goes into the station row; with "5" the
                    // station layout is hidden in favour of nativeLayout. Each of these returns
                    // early so station fields aren't written over the ad, and any other flag falls
                    // through to normal station binding.
                    if (null != nativeAdItem) {

                        if (globals.getNativeAdFlag().equalsIgnoreCase("1")) {

                            categoryViewHolder = (CategoryViewHolder) holder;
                            inMobiNative = stationItem.getInMobiNativeAd();
                            showAd(categoryViewHolder, nativeAdItem);
                            return;
                        } else if (globals.getNativeAdFlag().equalsIgnoreCase("3")) {
                            // A station holder can't take the Facebook ad layout, so the item is
                            // drawn in the row.
                            showAd(categoryViewHolder, nativeAdItem);
                            return;
                        } else if (globals.getNativeAdFlag().equalsIgnoreCase("5")) {

                            categoryViewHolder.nativeLayout.removeAllViews();


                            showAdMobNativeAd(categoryViewHolder, nativeAdItem);
                            return;
                        }
                    } else {

                        if (globals.getNativeAdFlag().equalsIgnoreCase("1")) {

                        } else if (globals.getNativeAdFlag().equalsIgnoreCase("5")) {

                            categoryViewHolder.nativeLayout.removeAllViews();
                        }
                        else if (globals.getNativeAdFlag().equalsIgnoreCase("5")) {

                            categoryViewHolder.nativeLayout.removeAllViews();

                        }
                    }


                        // Puts the row back into station mode: ad views hidden, station layout
                        // shown.
                        categoryViewHolder.nativeLayout.removeAllViews();
                        categoryViewHolder.nativeLayout.setVisibility(View.GONE);
                        categoryViewHolder.top100ListLayout.setVisibility(View.VISIBLE);
                        categoryViewHolder.imgAd.setVisibility(View.GONE);
                        categoryViewHolder.tv_sponsored.setVisibility(View.GONE);
                        categoryViewHolder.adChoiceLayout.setVisibility(View.GONE);

                        // INVISIBLE rather than GONE keeps the favourite icon's space so the rows
                        // line up.
                        if(item.isInFavorite()){
                            categoryViewHolder.Fav.setVisibility(View.VISIBLE);
                        } else {
                            categoryViewHolder.Fav.setVisibility(View.INVISIBLE);
                        }

                        categoryViewHolder.listenerLayout.setVisibility(View.VISIBLE);
                        categoryViewHolder.imgSpeaker.setVisibility(View.INVISIBLE);
                        // The speaker shows only when the player is running and its current
                        // station matches both this item's id and its stream URL.
                        if(PlaylistManager.isPlaying() && PlaylistManager.isStationPlaying(item.getStationMap().get("id"), item.getStationMap().get("station_url"))){
                            categoryViewHolder.imgSpeaker.setVisibility(View.VISIBLE);
                        }

                        Debugger.debugD(TAG, "Image: " + item.getStationMap().get("logo"));

                        categoryViewHolder.txtName.setText(item.getStationMap().get("name"));
                        categoryViewHolder.txtCt.setText(item.getStationMap().get("ct"));
                        categoryViewHolder.txtLc.setText(item.getStationMap().get("lc"));
                        categoryViewHolder.txtbr.setVisibility(View.VISIBLE);
                        // The br value is shown with a K suffix, e.g. "128" shows as "128K".
                        categoryViewHolder.txtbr.setText(item.getStationMap().get("br") + "K");
                        categoryViewHolder.txtCatName.setVisibility(View.VISIBLE);
                        categoryViewHolder.txtCatName.setText(item.getStationMap().get("genre"));


                        // A missing or empty logo falls back to a bundled icon;
                        // DiskCacheStrategy.DATA caches the downloaded source data.
                        String logoImg = item.getStationMap().get("logo");
                        if (logoImg != null && logoImg.length() > 0) {
                            Glide.with(categoryViewHolder.listen_icon)
                                    .load(logoImg)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .into(categoryViewHolder.listen_icon);
                        } else {
                            categoryViewHolder.listen_icon.setImageResource(R.drawable.current_normal_icon);
                        }


                break;
            }

        }



    }

    /**
     * Order matters: the is_ads flag is checked before the Facebook ad, so an item carrying both
     * is shown as an AdMob row. The class test matches NativeAd exactly, not its subclasses.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        } else {
            final  StationItem item = stationItems.get(position);

            if(item.getIs_ads()){
                return ADMOB_NATIVE_AD_VIEW_TYPE;
            }
            if (item.faceBookNativeAd != null && item.faceBookNativeAd
                    .getClass() == NativeAd.class) {
                return FB_NATIVE_AD_VIEW_TYPE;
            }
            return DEFAULT_VIEW_TYPE;
        }
    }

    /**
     * The footer sits one past the last item, a position that exists only when getItemCount adds
     * its extra row.
     */
    private boolean isPositionFooter(int position) {
        return position == stationItems.size();
    }



    @Override
    public int getItemCount() {
        Debugger.debugD(TAG, "getItemCount:" + stationItems.size());

        // One extra row for the footer, e.g. 20 items give 21 rows while more data can load.
        if (isMoreDataToLoad)
            return stationItems.size() + 1;
        else
            return stationItems.size();
    }

    public void doRefresh(boolean isMoreDataToLoad) {
        this.isMoreDataToLoad = isMoreDataToLoad;
        notifyDataSetChanged();
    }

    /**
     * Takes the given list itself as the data set, so later edits the caller makes to that list
     * are edits to this adapter.
     */
    public void doRefresh(ArrayList<StationItem> stationItems, boolean isMoreDataToLoad) {
        this.stationItems = stationItems;

        this.isMoreDataToLoad = isMoreDataToLoad;

        notifyDataSetChanged();
    }

    public ArrayList<StationItem> getCurrentDataSet() {
        return stationItems;
    }

    /**
     * Swaps the list without notifying; a doRefresh or notify call must follow before the screen
     * matches.
     */
    public void setCurrentDataSet(ArrayList<StationItem> dataset) {
        stationItems=dataset;
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        LinearLayout loadMoreLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadMoreLayout = itemView.findViewById(R.id.load_more_layout);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView Fav, imgAd, imgSpeaker;
        ProgressBar progressBar;
        ImageView listen_icon;
        TextView txtName, txtCt, txtbr, txtLc,tv_sponsored,txtCatName;
        public TextView category_name, station_count;

        RelativeLayout stationListLayout, listenerLayout, nativeLayout;
        LinearLayout top100ListLayout;
        LinearLayout loadMoreLayout;
        LinearLayout adChoiceLayout;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            category_name = itemView.findViewById(R.id.category_name);
            station_count = itemView.findViewById(R.id.station_count);
            Fav = itemView.findViewById(R.id.img_favo);
            listen_icon = itemView.findViewById(R.id.listen_icon);
            // Clips the logo to the view's outline.
            listen_icon.setClipToOutline(true);
            imgSpeaker = itemView.findViewById(R.id.img_listening);
            txtName = itemView.findViewById(R.id.sName_txt);
            txtCt = itemView.findViewById(R.id.ct_txt);
            txtCatName = itemView.findViewById(R.id.txt_category_name);
            txtLc = itemView.findViewById(R.id.lc_txt);
            txtbr = itemView.findViewById(R.id.br_txt);
            listenerLayout = itemView.findViewById(R.id.listenerLayout);
            adChoiceLayout = itemView.findViewById(R.id.ad_choices_container);
            top100ListLayout =  itemView.findViewById(R.id.top100_list_item_layout);
            imgAd =  itemView.findViewById(R.id.img_ad);
            tv_sponsored = itemView.findViewById(R.id.tv_sponsored);
            nativeLayout =  itemView.findViewById(R.id.native_ad_layout);

            stationListLayout = itemView.findViewById(R.id.station_list_layout);
            itemView.setClickable(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        // The position is read at click time, so it stays correct after rows were
                        // inserted or removed since the bind.
                        onItemClickListener.onItemClick(v,getBindingAdapterPosition());
                    }
                }
            });

        }

    }

    /**
     * Refills the current list object in place instead of replacing it, so anyone holding that
     * list sees the new contents.
     */
    public void updateList(ArrayList<StationItem> arrayList) {
        stationItems.clear();
        stationItems.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Writes the ad's assets into the views registered on the NativeAdView; each cast expects that
     * layout's widget type.
     */
    private void populateAdmobNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility((View.GONE));
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility((View.VISIBLE));
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(
                    nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with the native ad assets.
        adView.setNativeAd(nativeAd);
    }







    /**
     * Turns a station row into an ad row: it hides the station-only widgets, shows the ad image
     * and sponsored label, and reuses the name and ct text views for the ad title and call to
     * action.
     */
    private void showAd(CategoryViewHolder categoryViewHolder, NativeAdItem nativeAdItem) {
       // Nativ View


        if (null != nativeAdItem) {
            categoryViewHolder.imgAd.setVisibility(View.VISIBLE);
            categoryViewHolder.tv_sponsored.setVisibility(View.VISIBLE);
            categoryViewHolder.Fav.setVisibility(View.GONE);
            categoryViewHolder.imgSpeaker.setVisibility(View.GONE);
            categoryViewHolder.listenerLayout.setVisibility(View.GONE);
            categoryViewHolder.txtbr.setVisibility(View.GONE);
            categoryViewHolder.txtCatName.setVisibility(View.GONE);
            // nativeLayout stays hidden in this mode; the ad is drawn in the station views
            // themselves.
            categoryViewHolder.nativeLayout.setVisibility(View.GONE);

            categoryViewHolder.txtName.setText(nativeAdItem.title);

            categoryViewHolder.txtCt.setText(nativeAdItem.cta);
            Glide.with(context)
                    .load(nativeAdItem.iconURL)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(categoryViewHolder.imgAd);
        } else {

            Toast.makeText(context, "Problem", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Reads the nativeAd field set by onBindViewHolder just before, so that field must be assigned
     * first.
     */
    private void showFbNativeAd(FBNativeAdViewHolder fbNativeAdViewHolder) {
        if (nativeAd != null) {
            // Drops any earlier view registration of this ad before it is registered on this
            // holder's views.
            nativeAd.unregisterView();

            // Create native UI using the ad metadata.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, fbNativeAdViewHolder.adLayout);

            // Add the AdChoices icon
            fbNativeAdViewHolder.adChoicesContainer.removeAllViews();
            // The container was emptied first, so a recycled holder carries a single AdChoices
            // icon.
            fbNativeAdViewHolder.adChoicesContainer.addView(adOptionsView);

            fbNativeAdViewHolder.txtAdTitle.setText(nativeAd.getAdvertiserName());
            fbNativeAdViewHolder.txtBody.setText(nativeAd.getAdBodyText());
            fbNativeAdViewHolder.txtSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE keeps the button's space when the ad has no call to action.
            fbNativeAdViewHolder.btnCallToAction.setVisibility(nativeAd.hasCallToAction()   ? View.VISIBLE : View.INVISIBLE);
            fbNativeAdViewHolder.btnCallToAction.setText(nativeAd.getAdCallToAction());
            fbNativeAdViewHolder.txtSponsored.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // The title and the call-to-action button are the views passed to the SDK as
            // clickable.
            clickableViews.add(fbNativeAdViewHolder.txtAdTitle);
            clickableViews.add(fbNativeAdViewHolder.btnCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    fbNativeAdViewHolder.adView,
                    fbNativeAdViewHolder.adMediaView,
                    fbNativeAdViewHolder.iconView,
                    clickableViews);
        }
    }





    /**
     * Only switches which layout is visible; INVISIBLE keeps the station layout's height so the
     * row doesn't collapse.
     */
    private void showAdMobNativeAd(CategoryViewHolder categoryViewHolder, NativeAdItem nativeAdItem) {
        if (null != nativeAdItem) {
            categoryViewHolder.nativeLayout.setVisibility(View.VISIBLE);
            categoryViewHolder.top100ListLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Empties the list without notifying the RecyclerView; a refresh call must follow.
     */
    public void clearStationList() {
        if(stationItems!=null){
            stationItems.clear();
        }
    }
}
