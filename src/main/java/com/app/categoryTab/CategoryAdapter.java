/*
 * Binds genre records to cards in a RecyclerView grid and reports taps back to the owner through
 * the OnItemClickListener given to the constructor. Each view holder attaches its own click
 * listener once, and onBindViewHolder fills the name and station count and tints the card from a
 * colour list that cycles with the position. The colour list is read from resources on the first
 * onCreateViewHolder, so it is set before any binding reads it.
 */
package com.app.categoryTab;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.interfaces.OnItemClickListener;
import com.telreno.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    String TAG = this.getClass().getSimpleName();
    /**
     * Public so the owning fragment can point the adapter at a new list; getItemCount calls size()
     * on it, so it must not be null whenever the grid lays out.
     */
    public ArrayList<RadioCategory> categoryList = null;
    private final OnItemClickListener onItemClickListener;

    public CategoryAdapter(ArrayList<RadioCategory> _categoryList, OnItemClickListener _onItemClickListener) {
        this.categoryList = _categoryList;
        this.onItemClickListener = _onItemClickListener;
    }

    private String[] colors;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView category_name;
        public CardView cardView;
        public TextView station_count;
        public TextView station;


        /**
         * The listener is attached once per holder and reads the position only when the tap
         * happens, so it still reports the right row after the holder is recycled for another
         * item.
         */
        public ViewHolder(View v) {
            super(v);
            category_name = v.findViewById(R.id.txt_category_name);
            cardView = v.findViewById(R.id.card_view);
            station_count = v.findViewById(R.id.txt_station_count);
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Loaded once and cached, so later holders reuse the same array.
        if (colors == null) {
            colors = context.getResources().getStringArray(R.array.category_colors);
        }

        // attachToRoot is false because RecyclerView adds the item view to the grid itself.
        View view = inflater.inflate(R.layout.category_list_item_card, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RadioCategory category_record = categoryList.get(position);
        if (category_record == null) {
            return;
        } else {

            holder.category_name.setText(category_record.getCategoryItemMap().get("itemName"));
            String count = String.format("%s Stations", category_record.getCategoryItemMap().get("stationCount"));
            holder.station_count.setText(count);

            // Colours repeat along the list: with five colours, position 7 takes colour 2 and
            // position 12 also takes colour 2.
            int mPosition = position % colors.length;

            if (mPosition >= 0 && mPosition < colors.length) {

                String backgroundColor = colors[mPosition];

                // An empty entry leaves the card with whatever background it already had.
                if (backgroundColor != null && backgroundColor.length() > 0) {
                    holder.cardView.setCardBackgroundColor(Color.parseColor(backgroundColor));
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
