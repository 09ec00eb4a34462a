/*
 * Binds play-history rows, each a map of string fields, to recycled Android list item views.
 * updateResults swaps in the whole backing list and triggers a redraw. getView then reuses a
 * holder cached in each view's tag and fills the name, genre, last-played time and bitrate from
 * map keys. It shows a speaker icon on the row whose station is playing and loads the logo through
 * Glide.
 */
package com.app.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.player.PlaylistManager;
import com.app.utility.Debugger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telreno.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HistoryListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> rowItems;

	public HistoryListAdapter(Context context) {
		this.context = context;
		rowItems = new ArrayList<>();

	}

	/**
	 * Keeps the caller's list reference rather than a copy. It must not be null, because getCount
	 * calls size on it.
	 */
	public void updateResults(ArrayList<HashMap<String, String>> results) {
		rowItems = results;
		notifyDataSetChanged();
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtname;
		TextView txtCategory;
		TextView txtct;
		TextView txtlc;
		TextView txtbr;
		ImageView listen_icon;
		ImageView imgSpeaker;
		ImageView Favo;
		RelativeLayout nativeLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null view means a new slot, so the layout is inflated and its holder is built once.
		// Recycled views take their holder from the tag instead.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.top100_list_item, null);

			holder = new ViewHolder();
			holder.Favo = convertView.findViewById(R.id.img_favo);
			holder.listen_icon = convertView.findViewById(R.id.listen_icon);

			holder.listen_icon.setClipToOutline(true);
			holder.imgSpeaker = (ImageView) convertView
					.findViewById(R.id.img_listening);
			holder.txtname = (TextView) convertView
					.findViewById(R.id.sName_txt);
			holder.txtCategory = (TextView) convertView
					.findViewById(R.id.txt_category_name);
			holder.txtct = (TextView) convertView
					.findViewById(R.id.ct_txt);
			holder.txtlc = (TextView) convertView
					.findViewById(R.id.lc_txt);
			holder.txtbr = (TextView) convertView
					.findViewById(R.id.br_txt);
			holder.nativeLayout = convertView.findViewById(R.id.native_ad_layout);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		HashMap<String, String> map = getItem(position);
		// Each visibility and colour is set on every bind, because a recycled view keeps whatever
		// state the previous row left.
		holder.nativeLayout.setVisibility(View.GONE);

		holder.Favo.setVisibility(View.INVISIBLE);
		holder.txtlc.setVisibility(View.GONE);

		if (PlaylistManager.isPlaying() && PlaylistManager.isStationPlaying(map)) {
			holder.imgSpeaker.setVisibility(View.VISIBLE);
			holder.txtlc.setTextColor(Color.parseColor("#03759C"));
		} else {
			holder.imgSpeaker.setVisibility(View.INVISIBLE);
			holder.txtlc.setTextColor(Color.parseColor("#000000"));
		}
		Debugger.debugD("HistoryListAdapter", map.get("name"));
		
		holder.txtname.setText(map.get("name"));
		holder.txtCategory.setText(map.get("genre"));
		// last_played_date must hold epoch milliseconds as a decimal string. A missing or
		// non-numeric value makes parseLong throw.
		holder.txtct.setText(getFormattedDate(new Date(Long.parseLong(map.get("last_played_date")))));
		holder.txtbr.setText(map.get("br")+ "K");

		// The text is set first and then hidden when the key is missing or trims to "0". So "128"
		// shows as 128K, and " 0 " hides the field.
		if (map.get("br") == null || map.get("br").trim().equalsIgnoreCase("0")) {
			holder.txtbr.setVisibility(View.GONE);
		} else {
			holder.txtbr.setVisibility(View.VISIBLE);
		}

		String logo = map.get("logo");
		if (logo != null && logo.length() > 0) {
			Glide.with(holder.listen_icon)
					.load(logo)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(holder.listen_icon);
		} else {
			// Setting the fallback icon here replaces any logo left over from the row this view
			// showed before.
			holder.listen_icon
					.setImageResource(R.drawable.current_normal_icon);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf compares HashMaps by content, so equal rows share the first one's id. For
		// example, rows [A, B, A] give position 2 the id 0.
		return rowItems.indexOf(getItem(position));
	}

	private String getFormattedDate(Date date) {
		// The default locale decides the month name and the AM/PM text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
		return dateFormat.format(date);
	}

}
