/*
 * Shows stations in a RecyclerView and, while more pages may follow, adds one footer row with a
 * spinning progress bar. getItemCount adds that row only when isMoreDataToLoad is set.
 * getItemViewType marks the position equal to the station count as the footer, so
 * onCreateViewHolder inflates the load-more layout there and the station row layout everywhere
 * else. Callers change the list and the footer flag through the doRefresh overloads, which redraw
 * every row, and row clicks go to the listener given at construction.
 */
package com.app.categoryTab;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.interfaces.OnItemClickListener;
import com.app.player.PlaylistManager;
import com.app.utility.Debugger;
import com.telreno.R;

import java.util.ArrayList;

public class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so changes made by others to this list show only after a
     * notify call.
     */
    public ArrayList<StationItem> stationList;
    private final OnItemClickListener onItemClickListener;
    final String TAG = getClass().getSimpleName();
    /**
     * When true, one footer row follows the stations; it starts false, so there is no footer until
     * doRefresh turns it on.
     */
    private boolean isMoreDataToLoad;
    /**
     * The footer type is what getItemViewType returns for the position just after the last
     * station.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int DEFAULT_VIEW_TYPE = 1;

    public StationAdapter(ArrayList<StationItem> stationList, OnItemClickListener onItemClickListener) {
        this.stationList = stationList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) { //footer view
            View v = inflater.inflate(R.layout.loadmore, parent, false);
            return new FooterViewHolder(v);
        }
        View v = inflater.inflate(R.layout.top100_list_item_new, parent, false);
        return new ViewHolder(v);
    }

    public StationItem getItem(int position) {
        return stationList.get(position);
    }

    @Override
    public int getItemCount() {
        Debugger.debugD(TAG, "getItemCount:" + stationList.size() + ", isMoreDataToLoad: " + isMoreDataToLoad);
        // Example: 20 stations with more to load gives 21 rows, positions 0 to 19 for stations and
        // 20 for the footer.
        return isMoreDataToLoad ? stationList.size() + 1 : stationList.size();
    }

    //--------------------------code for load more start-----------------------------
    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * Compares against the station count rather than getItemCount, so the footer sits right after
     * the last station; with isMoreDataToLoad false that position is never reached.
     */
    private boolean isPositionFooter(int position) {
        return position == stationList.size();
    }

    /**
     * Keeps the current list and only shows or hides the footer; notifyDataSetChanged rebinds
     * every row.
     */
    public void doRefresh(boolean isMoreDataToLoad) {
        this.isMoreDataToLoad = isMoreDataToLoad;
        notifyDataSetChanged();
    }

    public void doRefresh(ArrayList<StationItem> stationList, boolean isMoreDataToLoad) {
        this.stationList = stationList;
        this.isMoreDataToLoad = isMoreDataToLoad;
        notifyDataSetChanged();
    }

    public ArrayList<StationItem> getCurrentDataSet() {
        return stationList;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so nothing is redrawn until a later
     * doRefresh or notify call.
     */
    public void setCurrentDataSet(ArrayList<StationItem> stationList) {
        this.stationList = stationList;
    }
    //--------------------------code for load more end-----------------------------

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on holder class; the footer only needs its progress bar set to spin.
        if (holder instanceof FooterViewHolder) { //footer
            Debugger.debugD(TAG, "FOOTER");
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.progressBar.setIndeterminate(true);

        } else { // content
            ViewHolder vHolder = (ViewHolder) holder;
            int type = getItemViewType(position);
            Debugger.debugD(TAG, "StationList Row:" + type);
            StationItem station = getItem(position);

            // Set both ways because holders are recycled and may still show another station's
            // state.
            if (station.isInFavorite()) {
                vHolder.Fav.setVisibility(View.VISIBLE);
            } else {
                vHolder.Fav.setVisibility(View.GONE);
            }
            vHolder.listenerLayout.setVisibility(View.VISIBLE);

            // Resets the icon and count colour to the normal look first, then overrides them only
            // when the player is playing this station, matched by both its id and station_url.
            vHolder.listen_icon.setBackgroundResource(R.drawable.current_normal_icon);
            vHolder.txtLc.setTextColor(Color.parseColor("#000000"));
            if ((PlaylistManager.isPlaying()) && PlaylistManager.isStationPlaying(station.getStationMap().get("id"), station.getStationMap().get("station_url"))){
                vHolder.listen_icon.setBackgroundResource(R.drawable.current_selected_icon);
                vHolder.txtLc.setTextColor(Color.parseColor("#03759C"));
            }
            Debugger.debugD(TAG, "Image: " + station.getStationMap().get("logo"));

            // Text comes from the name, ct, lc and br keys of the station map, with K added after
            // the br value.
            vHolder.txtName.setText(station.getStationMap().get("name"));
            vHolder.txtCt.setText(station.getStationMap().get("ct"));
            vHolder.txtLc.setText(station.getStationMap().get("lc"));
            vHolder.txtbr.setVisibility(View.VISIBLE);
            vHolder.txtbr.setText(station.getStationMap().get("br")+"K");
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView Fav, listen_icon, imgAd;
        TextView txtName, txtCt, txtLc, txtbr;
        LinearLayout listenerLayout, top100ListLayout;
        RelativeLayout stationListLayout;

        /**
         * Finds the row views once per holder, so binding only fills in content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            Fav = itemView.findViewById(R.id.img_favo);
            listen_icon = itemView.findViewById(R.id.listen_icon);
            txtName = itemView.findViewById(R.id.sName_txt);
            txtCt = itemView.findViewById(R.id.ct_txt);
            txtLc = itemView.findViewById(R.id.lc_txt);
            txtbr = itemView.findViewById(R.id.br_txt);
            listenerLayout = itemView.findViewById(R.id.listenerLayout);
            top100ListLayout = itemView.findViewById(R.id.top100_list_item_layout);
            imgAd = itemView.findViewById(R.id.img_ad);
            stationListLayout = itemView.findViewById(R.id.station_list_layout);

            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getBindingAdapterPosition gives the position at click time, so it stays
                    // right after items move; with a null listener the click does nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loadMoreLayout;
        public ProgressBar progressBar;

        public FooterViewHolder(View v) {
            super(v);
            loadMoreLayout = v.findViewById(R.id.load_more_layout);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
