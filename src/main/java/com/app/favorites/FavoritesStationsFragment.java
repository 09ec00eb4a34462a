/*
 * Shows the saved favorite stations in a drag-sortable list, with an edit mode for reordering and
 * deleting, and starts playback when a row is tapped. Each resume fetches the saved list from
 * Globals and picks the empty or list child of a ViewSwitcher. It then copies the maps into a
 * MatrixCursor for the adapter and into PlayerChannelList, which playback reads by tapped
 * position. Adapter edits keep savedFavList and PlayerChannelList in step, along with
 * PlaylistManager's station list and index while the favorites play, and save the result. A tap
 * during a recording opens a prompt activity; if it returns action 7, the player stops and the
 * held row plays on the next resume.
 */
package com.app.favorites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.DragDropList.DragSortListView;
import com.android.DragDropList.SimpleDragSortCursorAdapter;
import com.android.adMobAds.InterstitialAdsMediation;
import com.app.http.ConnectionDetector;
import com.app.player.PlaylistManager;
import com.app.player.RadioService;
import com.app.player.showRecordingInterruptDialogActivity;
import com.app.utility.Debugger;
import com.app.utility.Globals;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Registered as the list's item-click listener in onCreateView; the drag-enabled state of
 * FavListView doubles as the edit-mode flag read by the menu and by bindView.
 */
public class FavoritesStationsFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    private DragSortListView FavListView;
    /**
     * Rebuilt by loadFavStList with the same maps in the same order as savedFavList, so a tapped
     * list position indexes straight into it.
     */
    private ArrayList<HashMap<String, String>> PlayerChannelList = new ArrayList<>();
    /**
     * The persisted favorites as fetched from Globals; each reorder, removal or clear is written
     * back through saveFavoriteList.
     */
    private ArrayList<HashMap<String, String>> savedFavList = new ArrayList<>();

    /**
     * Both static flags start false; isTablet is later read from a resource in onCreate, and
     * isVisible is true only between onResume and onPause.
     */
    public static Boolean isTablet, isVisible = isTablet = false;
    String TAG = "Favorites Fragment";
    /**
     * Static, so it is shared by all instances of this fragment; it is created the first time the
     * list view has no adapter.
     */
    public static SimpleDragSortCursorAdapter dragAdapter;
    ViewSwitcher switcher;
    Globals globals;
    MenuInflater mMenuInflater;
    Menu mOptionsMenu;
    /**
     * Request code for the recording prompt; onActivityResult ignores results carrying any other
     * code.
     */
    int requestCode = 7;
    View view;
    LinearLayout contentLayout, ad_dummyLayout, adMobLayout;
    InterstitialAdsMediation.InterstitialAdsMediationListener adsMediationListener;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * -99 means no tapped position is waiting to play after the recording prompt.
     */
    int tempPosition = -99;
    /**
     * Set by a confirmed prompt result; together with counter it makes the next onResume play the
     * held position exactly once.
     */
    boolean onActivityResultCalled = false;
    int counter = 0;

    /**
     * True while this screen is resumed, cleared again in onPause and onDestroy.
     */
    public static boolean isPlayingFromFav = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = this.getClass().getName();
        // The cast requires the application object to be a Globals; any other application class
        // throws ClassCastException here.
        globals = (Globals) getActivity().getApplicationContext();
        setHasOptionsMenu(true);


        isTablet = getResources().getBoolean(R.bool.isTablet);
        // The host activity must implement the mediation listener, otherwise this cast throws
        // ClassCastException.
        adsMediationListener = (InterstitialAdsMediation.InterstitialAdsMediationListener) getActivity();
        Debugger.debugE(TAG, "isTablet :" + isTablet);

        // Logs one screen event each time the fragment is created, not on each resume.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("SCREEN_NAME", "Favorites");
        firebaseAnalytics.logEvent("Class_Name", params);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null)
            getActivity().setTitle("Favorites");

        Debugger.debugI(TAG, "on resume called");

        // Reloading from storage on each resume picks up favorites changed while this screen was
        // away.
        loadSwitcherView();

        // Android delivers onActivityResult before onResume. A confirmed prompt resets counter to
        // 0 and sets the flag, so this resume raises counter to 1 and plays the held row.
        if (onActivityResultCalled) {
            counter++;
        }

        // Play the station that was held back while the recording prompt was shown
        if (counter == 1 && tempPosition != -99) {
            playFavoriteStation(tempPosition);
            // Resetting all three values keeps later resumes from replaying the same station.
            tempPosition = -99;
            counter = 0;
            onActivityResultCalled = false;
        }


        invalidOptionsMenuHelper();
        isVisible = true;
        isPlayingFromFav = true;
    }


    private void loadSwitcherView() {

        // Replaces the in-memory list. Size 0 shows child 0, the empty view; otherwise child 1
        // with the list is shown and filled.
        savedFavList = globals.fetchFavoriteList(getActivity());

        if (savedFavList.size() == 0) {
            switcher.setDisplayedChild(0);
        } else {
            switcher.setDisplayedChild(1);
            LoadFavoriteList();
        }

        // Edit and Done visibility depends on whether the list is empty, so the menu is rebuilt
        // after every reload.
        invalidOptionsMenuHelper();

    }


    private void LoadFavoriteList() {

        // On first load the adapter is created with a null cursor; loadFavStList then supplies the
        // real cursor through changeCursor, so the adapter must exist before that call.
        if (FavListView.getAdapter() == null) {
            dragAdapter = new FavAdapter(
                    getActivity(), R.layout.favorites_stations_edit_mode, null, 0
            );
            FavListView.setAdapter(dragAdapter);
            loadFavStList();
        } else {
            loadFavStList();
            // With an existing adapter the cursor is swapped inside loadFavStList, then rows are
            // redrawn.
            dragAdapter.notifyDataSetChanged();

        }
    }

    private void loadFavStList() {
        Debugger.debugD(TAG, "Loading favs");

        // A fresh list on every load, so rows always mirror the current order of savedFavList.
        PlayerChannelList = new ArrayList<>();

        HashMap<String, String> map;

        int length = savedFavList.size();
        if (length > 0) {
            // Column order matters: bindView reads values by index, with 0 as _id, 1 genre, 2
            // station_url, 4 name, 7 br, 8 ct and 9 logo.
            String[] from = {"_id", "genre", "station_url", "mt", "name", "lc", "last_played_date", "br", "ct", "logo"};
            MatrixCursor cursor = new MatrixCursor(from);

            String[] row = new String[10];
            for (int index = 0; index < length; index++) {
                map = savedFavList.get(index);

                // _id is the row's position in savedFavList, and bindView compares it with the
                // player's current index.
                row[0] = Integer.toString(index);
                row[1] = map.get("genre");
                row[2] = map.get("station_url");
                row[3] = map.get("mt");
                row[4] = map.get("name");
                row[5] = map.get("lc");
                row[6] = map.get("last_played_date");
                row[7] = map.get("br");
                row[8] = map.get("ct");
                row[9] = map.get("logo");

                cursor.addRow(row);
                PlayerChannelList.add(map);
            }

            // changeCursor closes any previous cursor. Drag and removal mappings then apply to
            // this new cursor.
            dragAdapter.changeCursor(cursor);

            // Scrolls to the player's current index without checking which list the player is
            // using.
            FavListView.setSelection(PlaylistManager.getCurrentIndex());
        }

        // Saves even when the list is empty, so storage always matches what was just loaded.
        globals.saveFavoriteList(getActivity(), savedFavList);

    }


    /**
     * Rebuilds the menu from the stored Menu and inflater; it does nothing until
     * onCreateOptionsMenu has run once.
     */
    private void invalidOptionsMenuHelper() {
        if (mOptionsMenu != null && mMenuInflater != null) {
            mOptionsMenu.clear();
            onCreateOptionsMenu(mOptionsMenu, mMenuInflater);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        mOptionsMenu = menu;
        mMenuInflater = inflater;
        inflater.inflate(R.menu.own_st_menu, menu);

        // Three states: a non-empty list in drag mode shows Done, a non-empty list outside drag
        // mode shows Edit, and an empty list shows neither.
        if (savedFavList != null && savedFavList.size() > 0) {
            if (FavListView != null && FavListView.isDragEnabled()) {
                MenuItem doneList = menu.findItem(R.id.action_done_list);
                doneList.setVisible(true);
                MenuItem editList = menu.findItem(R.id.action_edit_list);
                editList.setVisible(false);
            } else {
                MenuItem doneList = menu.findItem(R.id.action_done_list);
                doneList.setVisible(false);

                MenuItem editList = menu.findItem(R.id.action_edit_list);
                editList.setVisible(true);
            }
        } else {
            MenuItem doneList = menu.findItem(R.id.action_done_list);
            doneList.setVisible(false);

            MenuItem editList = menu.findItem(R.id.action_edit_list);
            editList.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Uses the view kept from onCreateView; the delete-all row is visible only in edit mode.
        LinearLayout deleteLayout = view.findViewById(R.id.btn_delete_layout);
        switch (item.getItemId()) {
            case R.id.action_edit_list:
                FavListView.setDragEnabled(true);
                deleteLayout.setVisibility(View.VISIBLE);
                // Only attaches the delete-all click handler; nothing is deleted until the dialog
                // is confirmed.
                deleteAll();
                // Reloading makes bindView redraw each row with its drag handle and remove button
                // shown or hidden.
                loadFavStList();
                dragAdapter.notifyDataSetChanged();

                invalidOptionsMenuHelper();
                return true;

            case R.id.action_done_list:
                FavListView.setDragEnabled(false);
                deleteLayout.setVisibility(View.GONE);
                loadFavStList();
                dragAdapter.notifyDataSetChanged();

                invalidOptionsMenuHelper();
                return true;


            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Wires the delete-all button to a confirmation dialog, so a single tap cannot wipe the list.
     */
    private void deleteAll() {
        AppCompatButton delete_all_btn = view.findViewById(R.id.delete_all_btn);
        delete_all_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteAllDialog(getResources().getString(R.string.app_name), "Are you sure want to delete all favorites?");
            }
        });
    }


    @Override
    public void onPause() {

        isVisible = false;
        isPlayingFromFav = false;

        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.favorites_stations_layout, container, false);
        switcher = view.findViewById(R.id.playlistSwitcher);


        FavListView = view.findViewById(R.id.favStListView);
        FavListView.setOnItemClickListener(this);


        // The list starts outside edit mode, which is also what the menu and bindView assume.
        FavListView.setDragEnabled(false);


        contentLayout = view.findViewById(R.id.contentLayout);
        ad_dummyLayout = view.findViewById(R.id.adLayout);
        adMobLayout = view.findViewById(R.id.admoblayout);


        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from this fragment's prompt is handled, and only action 7 acts; a
        // missing extra reads as 0 and falls through.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                int id = data.getIntExtra("actionID", 0);
                switch (id) {
                    case 7:

                        onActivityResultCalled = true;
                        counter = 0;

                        // Stops the current station if a player exists; the held station then
                        // starts on the next resume.
                        if (RadioService.exoPlayer != null) {
                            RadioService.stopStation();
                        }


                        break;
                }

            }
        }
    }

    /**
     * Starting for a result with requestCode lets onActivityResult recognise the prompt's answer.
     */
    public void openInterruptActivity(Bundle args) {
        Intent intent = new Intent(getActivity(), showRecordingInterruptDialogActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true and opens the prompt when PlaylistManager reports a recording and also matches
     * the tapped station's map; the caller then defers playback.
     */
    public boolean checkIsRecording(int actionId, int index) {
        if (PlaylistManager.isRecording() && PlaylistManager.isIntentFromActivity(PlayerChannelList.get(index))) {
            Bundle args = new Bundle();
            args.putInt("actionID", actionId);
            openInterruptActivity(args);
            return true;
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        if (ConnectionDetector.internetCheck(getActivity())) {
            // The current index is set before the recording check, so a deferred play later starts
            // from the same position.
            PlaylistManager.setCurrentIndex(position);

            if (ConnectionDetector.internetCheck(getActivity())) {
                if (!checkIsRecording(7, position)) {
                    playFavoriteStation(position);
                } else {
                    // Held until the prompt returns; onResume plays it only if the user confirmed
                    // action 7.
                    tempPosition = position;
                }
            }
        }
    }

    /**
     * Passes the whole favorites list and the tapped position to PlaylistManager, so position must
     * be a valid index into PlayerChannelList.
     */
    public void playFavoriteStation(int position) {
        PlaylistManager.setPlayerDetail(getActivity(), position, globals.convertStationObjList(PlayerChannelList));

        Bundle params = new Bundle();
        params.putString("EVENT_CATEGORY", "FAVORITES");
        params.putString("SELECT_ST_NAME", PlayerChannelList.get(position).get("name"));
        firebaseAnalytics.logEvent("PLAY_CHANNEL", params);
    }


    public void showDeleteAllDialog(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Clears and saves first; loadSwitcherView then fetches the now-empty
                        // list, shows the empty child and hides both menu items.
                        savedFavList.clear();
                        globals.saveFavoriteList(getActivity(), savedFavList);

                        loadSwitcherView();

                        dialog.dismiss();

                    }
                });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public void onDestroy() {
        // Clears both static flags so a destroyed instance is not reported as visible or playing.
        isVisible = false;
        isPlayingFromFav = false;
        super.onDestroy();
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
                                   long id) {

        return true;
    }


    /**
     * Helper class for inflating a layout given a cursor with all the data for
     * the draggable items
     */
    private class FavAdapter extends SimpleDragSortCursorAdapter {

        /**
         * Flags 0 means the adapter registers no content observers on the cursor.
         */
        private FavAdapter(Context context, int layout, Cursor c, int flags) {
            super(context, layout, c, flags);
        }


        @Override
        public void bindView(View convertView, Context convertContext, Cursor cursor) {

            TextView fav_name = convertView.findViewById(R.id.fav_sName_txt);
            TextView category_name = convertView.findViewById(R.id.txt_category_name);
            TextView ct_name = convertView.findViewById(R.id.fav_ct_txt);
            TextView br_txt = convertView.findViewById(R.id.fav_br_txt);

            ImageView drag_handle = convertView.findViewById(R.id.fav_drag_handle);
            ImageView click_remove = convertView.findViewById(R.id.fav_click_remove);
            LinearLayout layout = convertView.findViewById(R.id.fav_drager_layout);
            ImageView drager_label = convertView.findViewById(R.id.fav_image23);

            ImageView img_listening = convertView.findViewById(R.id.img_listening);

            ImageView station_logo = convertView.findViewById(R.id.listen_fav_icon);
            station_logo.setClipToOutline(true);

            // A row whose _id cannot be parsed keeps -99, which never equals a valid list index.
            int id = -99;
            try {
                id = Integer.parseInt(cursor.getString(0));
            } catch (NumberFormatException e) {
            }

            String url = cursor.getString(2);
            // The indicator needs three things: the player is running, its index equals this row's
            // position, and the URL at that index matches. Another list playing at the same index
            // therefore does not mark this favorite.
            if (PlaylistManager.isPlaying() && PlaylistManager.getCurrentIndex() == id) {
                if (url.equals(PlaylistManager.getStationList().get(PlaylistManager.getCurrentIndex()).getStationMap().get("station_url"))) {
                    img_listening.setVisibility(View.VISIBLE);
                } else {
                    img_listening.setVisibility(View.INVISIBLE);
                }
            } else {
                img_listening.setVisibility(View.INVISIBLE);
            }

            ct_name.setText(cursor.getString(8));
            // Set the name
            fav_name.setText(cursor.getString(4));

            // Bitrate is hidden when missing or "0" after trimming; otherwise "128" is shown as
            // "128K".
            if (cursor.getString(7) == null || cursor.getString(7).trim().equalsIgnoreCase("0")) {
                br_txt.setVisibility(View.GONE);
            } else {
                br_txt.setVisibility(View.VISIBLE);
                br_txt.setText(cursor.getString(7) + "K");
            }

            // Edit mode shows the drag handle and remove button and hides the label; normal mode
            // does the reverse.
            if (FavoritesStationsFragment.this.FavListView.isDragEnabled()) {
                drag_handle.setVisibility(View.VISIBLE);
                click_remove.setVisibility(View.VISIBLE);
                drager_label.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
            } else {
                drag_handle.setVisibility(View.GONE);
                click_remove.setVisibility(View.GONE);
                drager_label.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
            }
            category_name.setText(cursor.getString(1));

            String imageUrl = cursor.getString(9);
            Debugger.debugD(TAG, "Image: " + imageUrl);


            // A non-empty logo URL loads through Glide, caching the fetched data, with the default
            // icon as placeholder; otherwise the bundled default icon is loaded directly.
            if (imageUrl != null && imageUrl.length() > 0) {
                Glide.with(station_logo)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.current_normal_icon)
                        .into(station_logo);
            } else {
                Drawable iconDrawable = ContextCompat.getDrawable(convertContext, R.drawable.current_normal_icon);

                Glide.with(station_logo)
                        .load(iconDrawable)
                        .into(station_logo);

            }

        }


        @Override
        public void remove(int which) {
            // mListMapping maps displayed positions to cursor positions and falls back to the same
            // number. The cursor position is marked removed at most once.
            int oldPosition = mListMapping.get(which, which);
            if (!mRemovedCursorPositions.contains(oldPosition)) {
                mRemovedCursorPositions.add(oldPosition);
            }
            // While the favorites play, a row removed above the playing one leaves the player's
            // list too, and its index follows; the playing row itself stays in the player's list.
            int current = PlaylistManager.getCurrentIndex();
            // Example: the player is on index 3 and row 1 is removed, so row 1 leaves the player's
            // list and the index becomes 2. Removing row 5 leaves the index at 3.
            if (PlaylistManager.isPlayingList(savedFavList) && which != current) {
                PlaylistManager.station_list.remove(which);
                if (which < current) PlaylistManager.setCurrentIndex(current - 1);
            }
            // The saved list is indexed by displayed position, which differs from the cursor
            // position after earlier drags. PlayerChannelList follows it, so a tap plays that row.
            savedFavList.remove(which);
            PlayerChannelList.remove(which);

            globals.saveFavoriteList(getActivity(), savedFavList);


            // Shift all elements above the removed element down one in the mapping
            int cursorSize = getCount();

            for (int i = which; i < cursorSize; i++) {
                mListMapping.put(i, mListMapping.get(i + 1, i + 1));
            }
            // The last element should map to an element not in the list
            mListMapping.delete(cursorSize);

            // cleanMapping tidies the mapping before the list is redrawn; the removal is then
            // logged.
            cleanMapping();
            notifyDataSetChanged();
            Bundle params = new Bundle();
            params.putString("SCREEN_NAME", "FAVORITES");
            firebaseAnalytics.logEvent("REMOVE_FAVORITE_STATION", params);
        }

        @Override
        public void drop(int from, int to) {
            // Keeps the playing index on the same station after a drag. Example: from 1 to 4 with
            // current 3 gives 2, from 5 to 2 with current 3 gives 4, and moving the playing row
            // itself gives the target position. Only while the favorites play: another list's
            // index and order, or a stopped player's, stay as they are.
            Debugger.debugE(TAG, "Swap from " + from + " to " + to);
            int current = PlaylistManager.getCurrentIndex();
            boolean isFavoriteListPlaying = PlaylistManager.isPlayingList(savedFavList);

            if (from < current && to >= current) {
                current--;
            } else if (from > current && to <= current) {
                current++;
            } else if (from == current) {
                current = to;
            }
            if (isFavoriteListPlaying) PlaylistManager.setCurrentIndex(current);


            // The index update runs before this early return. When nothing moved it is unchanged:
            // from equals to, so a playing row keeps its own position.
            if (from == to) {
                return;
            }
            // The dragged row's cursor position is kept aside while adjacent swaps shift every row
            // between from and to one step toward from.
            int savedMapping = mListMapping.get(from, from);
            if (from > to) {
                // Example moving 5 to 2: rows 4, 3 and 2 each move down one, and the saved mapping
                // is then placed at 2.
                for (int i = from; i > to; i--) {
                    mListMapping.put(i, mListMapping.get(i - 1, i - 1));
                    Collections.swap(savedFavList, i, i - 1);
                    Collections.swap(PlayerChannelList, i, i - 1);
                    // The player's station list is reordered only while the favorites play, so
                    // during playback it stays in the same order as the saved favorites.
                    if (isFavoriteListPlaying) {
                        Collections.swap(PlaylistManager.station_list, i, i - 1);
                    }
                }

            } else {
                // Example moving 1 to 3: entries 1 and 2 take the mappings of 2 and 3, and the
                // saved mapping lands at 3.
                for (int i = from; i < to; i++) {
                    mListMapping.put(i, mListMapping.get(i + 1, i + 1));
                    Collections.swap(savedFavList, i, i + 1);
                    Collections.swap(PlayerChannelList, i, i + 1);
                    if (isFavoriteListPlaying) {
                        Collections.swap(PlaylistManager.station_list, i, i + 1);
                    }
                }
            }
            mListMapping.put(to, savedMapping);
            // Persists the new order so the next resume and the next fetch show it.
            globals.saveFavoriteList(getActivity(), savedFavList);
            cleanMapping();

            notifyDataSetChanged();

        }
    }


}
