/*
 * Shows the user's own radio stations as a list. The user can add stations through a dialog,
 * reorder or remove them in edit mode, delete them all, and tap one to play it. The static
 * ownStationList is loaded from Globals storage and written back after each change. loadPlayList
 * turns it into a MatrixCursor for the drag-sort adapter and into tempOwnStationList, a parallel
 * list of player-shaped maps that taps, duplicate checks and playback read. A tap plays the
 * station through PlaylistManager when a connection is found, unless a recording is running; then
 * an interrupt activity opens and the position waits in tempPosition until onActivityResult and
 * the next onResume.
 */
package com.app.addOwnStation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.android.DragDropList.DragSortListView;
import com.android.DragDropList.SimpleDragSortCursorAdapter;
import com.android.adMobAds.InterstitialAdsMediation;
import com.app.http.ConnectionDetector;
import com.app.player.PlaylistManager;
import com.app.player.RadioService;
import com.app.player.showRecordingInterruptDialogActivity;
import com.app.telreno.MainActivity;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddOwnStationFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Drag-enabled state doubles as edit mode: bindView, the options menu and the Done/Edit
	 * actions all read or set it.
	 */
	private DragSortListView ownListView;
	Activity activity;
	private View view;
	Globals globals;

	private ViewSwitcher switcher;
	/**
	 * Player-shaped copy of the stations, rebuilt by loadPlayList in the same order as
	 * ownStationList, so one index names the same station in both lists.
	 */
	private ArrayList<HashMap<String, String>> tempOwnStationList = new ArrayList<>();
	/**
	 * Set true on every resume and false in onDestroy.
	 */
	public static boolean isPlayingFromOwnStation = false;
	FloatingActionButton floatingActionButton;
	Menu mOptionsMenu;
	MenuInflater mMenuInflater;
	
	FirebaseAnalytics firebaseAnalytics;
	/**
	 * True between onResume and onPause or onDestroy.
	 */
	public static boolean isVisible = false;
	public static Boolean isTablet = false;
	
	String TAG;
	
	/**
	 * Tags the interrupt activity request so onActivityResult can tell its result apart.
	 */
	int requestCode = 7;
	/**
	 * Position of a tapped station held back by a running recording; -99 means none is waiting.
	 */
	int tempPosition = -99;
	/**
	 * Set when the interrupt activity returns action 7, and cleared once the waiting station
	 * plays.
	 */
	boolean onActivityResultCalled = false;
	int counter = 0;
	/**
	 * Created once in LoadOwnStList with no cursor; loadPlayList later swaps a cursor in.
	 */
	public static SimpleDragSortCursorAdapter dragOwnStAdapter;
	ImageView music_icon;
	public LinearLayout ad_dummyLayout, contentLayout;
	public LinearLayout adMobLayout;
	InterstitialAdsMediation.InterstitialAdsMediationListener adsMediationListener;
	
	/**
	 * Replaced by the stored list on each loadSwitcherView call, and saved back after adds,
	 * removals, drops and delete-all.
	 */
	public static ArrayList<HashMap<String, String>> ownStationList = new ArrayList<HashMap<String,String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		TAG = getClass().getName();

		// Globals is the application object, so the cast needs the app to be declared with that
		// class.
		globals = (Globals) (getActivity().getApplicationContext());

		this.setHasOptionsMenu(true);

		if (getActivity() != null)
			getActivity().setTitle(getString(R.string.title_add_own_station));

		// The host activity must implement this listener, or the cast throws ClassCastException.
		adsMediationListener = (InterstitialAdsMediation.InterstitialAdsMediationListener) getActivity();
		
		// Obtain the FirebaseAnalytics instance.
		firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		
		
		// Logs one screen event each time the fragment is created.
		Bundle bundle = new Bundle();
		bundle.putString("SCREEN_NAME", "Add_Own_Station");
		
		firebaseAnalytics.logEvent("Class_Name", bundle);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null)
			getActivity().setTitle(getString(R.string.title_add_own_station));
		isVisible = true;

		/**
		 * Reload the saved own stations and show list or empty view
		 */
		loadSwitcherView();

		/**
		 * After the interrupt dialog result, play the pending station on the
		 * first resume if a position is waiting
		 **/
		if (onActivityResultCalled) {
			// Counts resumes since the interrupt result arrived.
			counter++;
		}

		// The pending station plays on the first onResume after onActivityResult reset
		// counter to 0. A tempPosition of -99 means nothing is waiting. If counter passes 1 with
		// nothing waiting, it keeps growing and cannot fire again until the next result resets it.
		if (counter == 1 && tempPosition != -99) {
			playOwnStation(tempPosition);
			tempPosition = -99;
			counter = 0;
			onActivityResultCalled = false;
		}


		/**
		 * Refresh list to mark the currently played station
		 */
		updateItemAtPosition();

		// Runs on every resume, so tempOwnStationList and the cursor match the list just fetched;
		// with an empty list it only writes that empty list back.
		loadPlayList();
		invalidOptionsMenuHelper();

		isVisible = true;
		
		// Set again on each resume, even though onPause does not clear it.
		isPlayingFromOwnStation = true;
		// Resumes the shared banner ad that onPause paused.
		if (MainActivity.adView != null)
			MainActivity.adView.resume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
			view = inflater.inflate(R.layout.add_own_st_list_fragment, container, false);
		
			activity = getActivity();
		switcher = view.findViewById(R.id.playlistSwitcher);

		ownListView = view.findViewById(R.id.OwnStListView);
		// Row taps go to onItemClick.
		ownListView.setOnItemClickListener(this);
		// The list starts outside edit mode; the Edit menu item turns dragging on.
		ownListView.setDragEnabled(false);
		
		// Floating Button add own station Dialog
		floatingActionButton = view.findViewById(R.id.floating_btn);
		floatingActionButton.setBackgroundColor(Color.parseColor("#313C44"));
		// The floating button opens the add-station dialog.
		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddOwnStationDialog();			}
		});
		
		//Admob ad layout
		contentLayout = view.findViewById(R.id.contentLayout);
		ad_dummyLayout = view.findViewById(R.id.adLayout);
		adMobLayout = view.findViewById(R.id.admoblayout);

		return view;
	}
	
		
		/**
		 * Method to show add own station dialog
		 */
		private void showAddOwnStationDialog() {

			// show station detail dialog
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Inflated with no parent because the dialog supplies its own container through
			// setView.
			final View dialogLayout = inflater.inflate(R.layout.add_own_station_layout, null);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

			alertDialog.setTitle("Add Own Station");

			alertDialog.setView(dialogLayout);
			alertDialog.setIcon(R.mipmap.ic_launcher);
			alertDialog.setInverseBackgroundForced(true);
			alertDialog.setCancelable(true);
			
			
			// Set editText fields
			final EditText et_stationName_editText = dialogLayout.findViewById(R.id.et_sName);
			final EditText et_stationURL_editText = dialogLayout.findViewById(R.id.et_sURL);
			
			// The dialog is built before the button listeners so they can dismiss it. The Save and
			// Cancel buttons come from the layout, so the dialog stays open while validation
			// fails.
			final AlertDialog mDialog = alertDialog.create();

			// Set button
			Button addBtn = dialogLayout.findViewById(R.id.btn_save);
			addBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing is added unless both fields pass isValidFields; the error hints stay
					// on the fields.
					if (isValidFields(et_stationName_editText, et_stationURL_editText)) {
						Toast.makeText(activity, et_stationName_editText.getText().toString()
								.trim() + " added to Own station list", Toast.LENGTH_LONG ).show();
						HashMap<String, String> map = new HashMap<>();
						map.put("name", et_stationName_editText.getText().toString().trim());
						map.put("station_url", et_stationURL_editText.getText().toString().trim());
						// The map goes into both lists, and tempOwnStationList, which loadPlayList
						// keeps in step with ownStationList, is written to storage.
						tempOwnStationList.add(map);
						ownStationList.add(map);
						globals.saveUserAddedStationList(activity, tempOwnStationList);
						
						
						Bundle bundle = new Bundle();
						bundle.putString("EVENT_CATEGORY", "ADD_OEN_STATION");
						bundle.putString("add_station_text", et_stationName_editText.getText().toString().trim() + " > " + et_stationURL_editText.getText().toString().trim());
						
						firebaseAnalytics.logEvent("SAVE_USER_ADDED_STATION", bundle);
						mDialog.dismiss();
						// Calls onResume directly to reload the stored list, rebuild the cursor
						// and refresh the menu; this also re-runs the pending-play check and the
						// ad resume.
						AddOwnStationFragment.this.onResume();
						
						
					}
				}
			});
			
			// Set Cancel button
			Button cancelBtn = dialogLayout.findViewById(R.id.btn_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();	
				}
			});
			
			mDialog.show();
		}
			
		
		/**
		 * Every check runs, so both fields can show errors at once; the result is false if any
		 * check fails.
		 */
		private boolean isValidFields (EditText et_stationName_editText, EditText et_stationURL_editText ){
			boolean isValid = true;
			
			
			//check station_name Edittext
			if (et_stationName_editText.getText().toString().trim().length() == 0) {
				et_stationName_editText.setError("Please enter station name");
				isValid = false;
			} else {
				et_stationName_editText.setError(null);
			}
			
			
			// Check station_url Edittext
				if (isStationUrlAlreadyExist(et_stationURL_editText.getText().toString().trim())) {
					et_stationURL_editText.setError("Entered station URL already exist");
					isValid = false;
				} else {
					et_stationURL_editText.setError(null);
					if (et_stationURL_editText.getText().toString().trim().length() == 0) {
						et_stationURL_editText.setError("Please enter station url");
						isValid = false;
					} else {
						et_stationURL_editText.setError(null);
						// URLUtil accepts only http:// and https:// addresses, so a bare host name is
						// rejected.
						if (!URLUtil.isNetworkUrl(et_stationURL_editText.getText().toString().trim())) {
							et_stationURL_editText.setError("Enter a valid URL starting with http:// or https://");
							isValid = false;
						} else {
							et_stationURL_editText.setError(null);
						}
				}
			}
			
				
			return isValid;
		}
			
			
			/**
			 * Method to check if URL is already added in list
			 */
			private boolean isStationUrlAlreadyExist(String urlToCompare) {
				boolean isAlreadyExist = false;
				int listSize = tempOwnStationList.size();
				for (int i = 0; i < listSize; i++) {
					if (tempOwnStationList.get(i).get("station_url").equalsIgnoreCase(urlToCompare)) {
						isAlreadyExist = true;
						break;
					}
				}

				return isAlreadyExist;
			}
			
			

	/**
	 * Load SwitchLoader to display on own stations, and inflate LoadOwnStList()
	 * method
	 * */
	public void loadSwitcherView() {
		// Child 0 is the empty view and child 1 the list; the adapter is touched only when
		// stations exist.
		ownStationList = globals.fetchUserAddedStationList(getActivity());
		if (ownStationList.size() == 0) {
			switcher.setDisplayedChild(0);
		} else {
			switcher.setDisplayedChild(1);
			LoadOwnStList();
		}

		// Rebuilds the menu so the Edit and Done items follow the new list size.
		invalidOptionsMenuHelper();
	}

	/**
	 * Loading list_own and inflating own station
	 */

	public void LoadOwnStList() {

		// The adapter is created once. On later calls only a refresh is needed, because
		// loadPlayList already swapped in a fresh cursor.
		if (ownListView.getAdapter() == null) {

			dragOwnStAdapter = new MAdapter(getActivity(), R.layout.user_added_st_list_edit_mode, null, 0);
			
			ownListView.setAdapter(dragOwnStAdapter);

			loadPlayList();
		} else {
			dragOwnStAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuild the options menu if it was already created
	 */
	public void invalidOptionsMenuHelper() {
		// Both are stored by the first onCreateOptionsMenu call; before that there is no menu to
		// rebuild.
		if (mOptionsMenu != null && mMenuInflater != null) {
			mOptionsMenu.clear();
			onCreateOptionsMenu(mOptionsMenu, mMenuInflater);
		}
	}

	/**
	 * Create the Menu dynamically.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		mOptionsMenu = menu;
		mMenuInflater = inflater;
		inflater.inflate(R.menu.own_st_menu, menu);
		// With stations present, Done shows in edit mode and Edit shows otherwise; with no
		// stations, neither shows.
		if (ownStationList != null && ownStationList.size() > 0) {
			if (ownListView != null && ownListView.isDragEnabled()) {
				menu.findItem(R.id.action_done_list).setVisible(true);
				menu.findItem(R.id.action_edit_list).setVisible(false);
			} else {
				menu.findItem(R.id.action_done_list).setVisible(false);
				menu.findItem(R.id.action_edit_list).setVisible(true);
			}

		} else {
			menu.findItem(R.id.action_done_list).setVisible(false);
			menu.findItem(R.id.action_edit_list).setVisible(false);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	private void loadPlayList() {

		// A new list each time, so removals and drops made on the old one are replaced by the
		// order in ownStationList.
		tempOwnStationList = new ArrayList<HashMap<String, String>>();

		int listSize = ownStationList.size();

		if (listSize > 0) {

			// Cursor adapters need the _id column; here it carries the row's list index.
			String[] columns = new String[] {
					// this is what makes it work
					"_id",

					// the view defs below define how the array data is
					// presented to the user
					"name", "station_url", "0", "0" };
			MatrixCursor matrixCursor = new MatrixCursor(columns);

			String[] values = new String[5];

			for (int i = 0; i < listSize; i++) {
				HashMap<String, String> stationMap = ownStationList.get(i);
				// The index is stored as text and parsed back in bindView; the third station gets
				// "2".
				values[0] = Integer.toString(i);
				values[1] = stationMap.get("name");
				values[2] = stationMap.get("station_url");
				values[3] = stationMap.get("0");
				values[4] = stationMap.get("0");

				matrixCursor.addRow(values);
				
				
			
				
				// Player-shaped map for the same station; the genre slot carries the URL, and the
				// other fields hold empty or "0" values.
				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("name", values[1]);
				dataMap.put("mt", "");
				dataMap.put("station_url", values[2]);
				dataMap.put("id", "");
				dataMap.put("br", "0");
				dataMap.put("genre", values[2]);
				dataMap.put("logo", "");
				dataMap.put("ct", "");
				dataMap.put("lc", "0");
				
				tempOwnStationList.add(dataMap);
				

			}

			// The new cursor replaces the adapter's old one, and the list scrolls to the player's
			// current index.
			dragOwnStAdapter.swapCursor(matrixCursor);
			ownListView.setSelection(PlaylistManager.getCurrentIndex());

		}

		/**
		 * saving station List
		 */
		globals.saveUserAddedStationList(getActivity(), ownStationList);
	}

	/**
	 * Binds cursor rows to list items and handles removals and drag drops in edit mode.
	 */
	private class MAdapter extends SimpleDragSortCursorAdapter {
		
		private MAdapter(Context context, int layout, Cursor c, int from) {
			super(context, layout, c, from);
			this.mContext = context;
		}

		@Override
		public void bindView(View convertView, Context context, Cursor cursor) {
			TextView stationTitle_textView = convertView.findViewById(R.id.own_sName_txt);
			TextView stationURL_textView = convertView.findViewById(R.id.own_ct_txt);
			TextView br_txt = convertView.findViewById(R.id.own_br_txt);

			ImageView drag_handle = convertView.findViewById(R.id.own_drag_handle);
			ImageView remove_btn = convertView.findViewById(R.id.own_click_remove);

			LinearLayout draget_layout = convertView.findViewById(R.id.own_drager_layout);
			ImageView imgTick = convertView.findViewById(R.id.own_image23);
			ImageView imgFavo = convertView.findViewById(R.id.own_img_favo);
			music_icon = convertView.findViewById(R.id.listen_own_st_icon);
			music_icon.setClipToOutline(true);

			/**
			 * Player image icon check
			 */

			ImageView img_listening = convertView.findViewById(R.id.img_listening);

			// Row index read from _id; if the text does not parse, -99 stays.
			int position = -99;
			String posTxt = cursor.getString(0);
			try {
				position = Integer.parseInt(posTxt);
			} catch (NumberFormatException nfe) {

			}

			String stationUrl = cursor.getString(2);

			// The listening icon needs three things: a playing player, a current index equal to
			// this row, and the same URL at that index. A different list playing at the same index
			// therefore leaves the icon hidden.
			if (PlaylistManager.isPlaying() && PlaylistManager.getCurrentIndex() == position) {

				String playingUrl = PlaylistManager.getStationList()
						.get(PlaylistManager.getCurrentIndex()).getStationMap().get("station_url");
				if (stationUrl.equals(playingUrl)) {
					img_listening.setVisibility(View.VISIBLE);
				} else {
					img_listening.setVisibility(View.INVISIBLE);
				}

			} else {
				img_listening.setVisibility(View.INVISIBLE);
			}


			Debugger.debugD(TAG, "Own Station Name: " + cursor.getString(1));
			Debugger.debugD(TAG, "Own Station URL: " + cursor.getString(2));

			stationTitle_textView.setText(cursor.getString(1));
			stationURL_textView.setText(cursor.getString(2));

			// The bitrate label shows only when column 4 holds something other than "0".
			if (cursor.getString(4) != null && !cursor.getString(4).trim().equalsIgnoreCase("0"))
				br_txt.setVisibility(View.VISIBLE);
			else
				br_txt.setVisibility(View.INVISIBLE);

			imgFavo.setVisibility(View.INVISIBLE);

			// Edit mode shows the drag handle and remove button and hides the tick; normal mode
			// does the reverse.
			if (ownListView.isDragEnabled()) {
				drag_handle.setVisibility(View.VISIBLE);
				remove_btn.setVisibility(View.VISIBLE);
				imgTick.setVisibility(View.GONE);
				draget_layout.setVisibility(View.VISIBLE);
			} else {
				drag_handle.setVisibility(View.GONE);
				remove_btn.setVisibility(View.GONE);
				imgTick.setVisibility(View.VISIBLE);
				draget_layout.setVisibility(View.GONE);
			}
		}

		@Override
		public void remove(int which) {
			// mListMapping turns a display slot into a cursor row. The row is recorded as removed
			// so the adapter skips it, and a duplicate is not added twice.
			int cursorPos = mListMapping.get(which, which);

			if (!mRemovedCursorPositions.contains(cursorPos)) {
				mRemovedCursorPositions.add(cursorPos);
			}
			// While the own stations play, a row removed above the playing one leaves the
			// player's list too, and its index follows; the playing row stays in the player's list.
			int current = PlaylistManager.getCurrentIndex();
			if (PlaylistManager.isPlayingList(ownStationList) && which != current) {
				PlaylistManager.station_list.remove(which);
				if (which < current) PlaylistManager.setCurrentIndex(current - 1);
			}
			// Both lists drop the same index, which keeps their shared order.
			ownStationList.remove(which);
			tempOwnStationList.remove(which);
			
			globals.saveUserAddedStationList(getActivity(), ownStationList);

			// When the last station goes, the empty view and the hidden menu items follow.
			if (ownStationList.isEmpty()) {
				loadSwitcherView();
			}

			// From the removed slot onward, each slot takes the cursor row of the slot after it,
			// and the slot at count is deleted, closing the gap.
			int i = which;
			int count = getCount();

			for (; i < count; ++i) {
				mListMapping.put(i, mListMapping.get(i + 1, i + 1));
			}
			mListMapping.delete(count);
			cleanMapping();
			notifyDataSetChanged();
			
			
			Bundle bundle = new Bundle();
			bundle.putString("SCREEN_NAME", "ADD_OEN_STATION");
			// Logs one event per removal.
			firebaseAnalytics.logEvent("REMOVE_OWN_CHANNEL", bundle);
		}

		@Override
		public void drop(int from, int to) {

			// Logs each drop with its two positions.
			Debugger.debugE(TAG, "Swap from " + from + " to " + to);

			/**
			 * Change Currently playing position
			 */
			int newIndex = 0;

			int currentPlayingIndex = PlaylistManager.getCurrentIndex();
			boolean isOwnListPlaying = PlaylistManager.isPlayingList(ownStationList);

			// Moves the playing index with the dragged item. With playing index 3, a drag from 1
			// to 5 gives 2, a drag from 6 to 2 gives 4, and dragging item 3 itself gives the drop
			// target. Only while the own stations play: another list's index, or a stopped
			// player's, stays as it is.
			if (from < currentPlayingIndex && to >= currentPlayingIndex) {
				newIndex = currentPlayingIndex - 1;
			} else if (from > currentPlayingIndex && to <= currentPlayingIndex) {
				newIndex = currentPlayingIndex + 1;
			} else if (from == currentPlayingIndex) {
				newIndex = to;
			} else {
				newIndex = currentPlayingIndex;
			}

			if (isOwnListPlaying) PlaylistManager.setCurrentIndex(newIndex);

			// end change currently playing position

			if (from != to) {
				// The dragged row's cursor position is saved before the loop shifts the slots
				// between from and to.
				int origFrom = mListMapping.get(from, from);
				// Adjacent swaps walk the item from from to to, so ownStationList keeps the
				// display order. Example: from 4 to 1 makes slots 4, 3 and 2 take the entries of
				// 3, 2 and 1, and slot 1 then gets origFrom. PlaylistManager.station_list is
				// reordered only while the own stations play. tempOwnStationList follows, so a tap
				// or an added station before Done sees the new order.
				if (from > to) {
					for (int i = from; i > to; --i) {
						mListMapping.put(i, mListMapping.get(i - 1, i - 1));
						// .....start sorting..
						java.util.Collections.swap(
								ownStationList, i, i - 1);
						java.util.Collections.swap(tempOwnStationList, i, i - 1);
						if (isOwnListPlaying)
							java.util.Collections.swap(
									PlaylistManager.station_list, i, i - 1);
					}
				} else {
					for (int i = from; i < to; ++i) {
						mListMapping.put(i, mListMapping.get(i + 1, i + 1));
						// .....start sorting..
						java.util.Collections.swap(ownStationList, i, i + 1);
						java.util.Collections.swap(tempOwnStationList, i, i + 1);

						if (isOwnListPlaying)
							java.util.Collections.swap(
									PlaylistManager.station_list, i, i + 1);

					}
				}
				// The saved cursor row now sits at the drop target.
				mListMapping.put(to, origFrom);

				/**
				 * saving station List
				 */

				globals.saveUserAddedStationList(getActivity(), ownStationList);
				cleanMapping();
				notifyDataSetChanged();
			}
		}
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The delete-all bar lives in the fragment view and is shown only in edit mode.
		LinearLayout btn_delete_layout = view.findViewById(R.id.btn_delete_layout);
		
		switch (item.getItemId()) {
		case R.id.action_done_list:
			// Done leaves edit mode, hides the bar, rebuilds the cursor from the reordered list
			// and refreshes the menu.
			ownListView.setDragEnabled(false);
			btn_delete_layout.setVisibility(View.GONE);
			loadPlayList();
			dragOwnStAdapter.notifyDataSetChanged();
			invalidOptionsMenuHelper();
			return true;
		case R.id.action_edit_list:
			// Edit turns dragging on, shows the bar and wires its button before the cursor and
			// menu are rebuilt.
			ownListView.setDragEnabled(true);
			btn_delete_layout.setVisibility(View.VISIBLE);
			deleteAll();
			loadPlayList();
			dragOwnStAdapter.notifyDataSetChanged();
			invalidOptionsMenuHelper();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	

	/**
	 * Only attaches the listener; stations are cleared only after the user confirms in
	 * showDeleteAllDialog.
	 */
	public void deleteAll() {
		AppCompatButton btnDeleteAll = view.findViewById(R.id.delete_all_btn);
		btnDeleteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteAllDialog(getResources().getString(R.string.app_name), "Are you sure want to delete all own stations?");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the interrupt activity with RESULT_OK count; action 7 is the id that
		// onItemClick passes through checkIsRecording.
		if (requestCode == this.requestCode) {

			if (Activity.RESULT_OK == resultCode) {

				int action = data.getIntExtra("actionID", 0);

				if (action == 7) {
					// Together with the counter reset, this lets the next onResume play the
					// station that was waiting in tempPosition.
					onActivityResultCalled = true;

					counter = 0;

					// The running station, and with it the recording, stops before the waiting
					// station plays.
					if (RadioService.exoPlayer != null) {
						RadioService.stopStation();
					}
				}
			}
		}
	}

	/**
	 * Method to open intrrupt activity
	 */

	private void openInterruptActivity(Bundle bundle) {
		// The result comes back to this fragment's onActivityResult under requestCode.
		Intent showRecordingDialog = new Intent(getActivity(), showRecordingInterruptDialogActivity.class);
		showRecordingDialog.putExtras(bundle);
		startActivityForResult(showRecordingDialog, requestCode);
	}
	/**
	 * Checking if palyer currently recording to show prompt to user
	 * 
	 * @param actionID action id passed to the interrupt dialog
	 * @param position position of the clicked station
	 * 
	 * @return true, if recording is on
	 */
	private boolean checkIsRecording(int actionID, int position) {

		// Prompts only when a recording is on and PlaylistManager.isIntentFromActivity accepts the
		// tapped station's map; otherwise the caller plays at once.
		if (PlaylistManager.isRecording() && PlaylistManager.isIntentFromActivity((tempOwnStationList.get(position)))) {
			Bundle bundle = new Bundle();
			bundle.putInt("actionID", actionID);
			openInterruptActivity(bundle);
			return true;
		}

		return false;
	}

	public void showDeleteAllDialog(String title, String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setInverseBackgroundForced(true);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setIcon(R.mipmap.ic_launcher);
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears both lists and stores the empty list; loadSwitcherView then shows the
				// empty view and hides the menu items.
				ownStationList.clear();
				tempOwnStationList.clear();
				globals.saveUserAddedStationList(getActivity(), ownStationList);
				loadSwitcherView();
				dialog.dismiss();

			}
		});
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Check internet is on or off
		if (ConnectionDetector.internetCheck(getActivity())) {
			if (!checkIsRecording(7, position)) {
				playOwnStation(position);

			} else {
				// The tap is kept until the interrupt dialog returns, and then onResume plays it.
				tempPosition = position;
			}
		}
	}

	private void playOwnStation(int position) {
		
		// Hands the player the converted tempOwnStationList and the tapped index.
		PlaylistManager.setPlayerDetail(getActivity(), position, globals.convertStationObjList(tempOwnStationList));
		
		
		Bundle bundle = new Bundle();
		bundle.putString("EVENT_CATEGORY", "ADD_OEN_STATION");
		// The name is read from ownStationList at the same index, which works because both lists
		// share one order.
		bundle.putString("SELECT_ST_NAME", ownStationList.get(position).get("name"));
		
		firebaseAnalytics.logEvent("PLAY_CHANNEL", bundle);
	}
	
	
	
	
	/**
	 * Function to refresh the own station list
	 */
	private void updateItemAtPosition() {
		// The adapter is null until a list is first loaded; rebinding recomputes the listening
		// icon on each row.
		if (dragOwnStAdapter != null) {
			dragOwnStAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the shared banner ad while the fragment is hidden.
		isVisible = false;
		if (MainActivity.adView != null)
			MainActivity.adView.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isVisible = false;
		// Both static flags reset when the fragment is destroyed.
		isPlayingFromOwnStation = false;
	}
	
	
	
}
