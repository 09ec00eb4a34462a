/*
 * Shows a dialog for entering a radio station name and stream URL, checks them, adds the station
 * to the user's saved list kept through the application's Globals object, and logs analytics
 * events. onCreate loads the saved list before calling show, so the duplicate check and the save
 * both work on that same list. The save button runs isValidFields, which calls
 * isStationUrlAlreadyExist, and only then adds and persists the station. Every way out of the
 * dialog ends with finish, and onDestroy dismisses the dialog if it is still showing.
 */
package com.app.telreno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.player.PlaylistManager;
import com.app.player.RadioService;
import com.app.utility.Globals;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telreno.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowAddOwnStationDialogActivity extends Activity {
    Globals globals;
    Activity activity;
    public static int ownId;
    AlertDialog alertDialog ;
    ArrayList<HashMap<String, String>> userAddedStations ;
    FirebaseAnalytics analytics;
    /**
     * The request code that onActivityResult compares incoming results against.
     */
    int requestCode = 2;
    /**
     * -99 means no playlist position is stored; onActivityResult restores a position only when the
     * value differs from it.
     */
    int tempPosition = -99;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        globals = (Globals)getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("SCREEN_NAME","Add_Own_Station");
        analytics.logEvent("Class_Name",bundle);
        // Must load before show runs, because the duplicate check and the later save both use this
        // list.
        userAddedStations = globals.fetchUserAddedStationList(activity);
        show();
    }


    public void show(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
         final View layout = inflater.inflate(R.layout.add_own_station_layout, null);

        builder.setView(layout);
        builder.setTitle("Add Own Station");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setInverseBackgroundForced(true);
        builder.setCancelable(true);

        final EditText et_stationName = layout.findViewById(R.id.et_sName);
        final EditText et_stationURL = layout.findViewById(R.id.et_sURL);
        alertDialog    = builder.create();

        // Because the dialog can be cancelled, back or an outside touch also closes it, and this
        // listener then ends the activity as well.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // ownId ends up as the index of the last saved station
        for (int i=0;i<userAddedStations.size();i++){
            // On an empty list the loop body never runs, so this static field keeps whatever value
            // it held before.
            ownId = i;
        }

        Button  btn_add = layout.findViewById(R.id.btn_save);
        btn_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isValidFields(et_stationName,et_stationURL)){
                    Toast.makeText(activity,et_stationName.getText().toString().trim()+" added to Own station list",Toast.LENGTH_LONG).show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", et_stationName.getText().toString().trim());
                    map.put("station_url", et_stationURL.getText().toString().trim());
                    // The id takes the same trimmed URL as station_url.
                    map.put("id", et_stationURL.getText().toString().trim());
                    userAddedStations.add(map);
                    // Saves the whole list with the new entry appended, not just the new entry.
                    globals.saveUserAddedStationList(activity,userAddedStations);
                    Bundle bundle = new Bundle();
                    bundle.putString("EVENT_CATEGORY","ADD_OEN_STATION");
                    bundle.putString("add_station_text",et_stationName.getText().toString().trim()+" > "+et_stationURL.getText().toString().trim());
                    analytics.logEvent("SAVE_USER_ADDED_STATION",bundle);
                    finish();
                }
            }
        });

        Button  btn_cancel = layout.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        alertDialog.show();
    }

    public boolean isValidFields(EditText et_stationName, EditText et_stationURL) {
        boolean valid = true;
        // Both fields are checked on every call, so a missing name and a bad URL can show errors
        // together.
        if (et_stationName.getText().toString().trim().length() == 0) {
            et_stationName.setError("Please enter station name");
            valid = false;
        } else {
            et_stationName.setError(null);
        }
        // The URL checks are chained: duplicate first, then empty, then scheme. Only the first
        // failing check sets an error; for example, an empty URL that is not already saved fails
        // at the empty check.
        if (isStationUrlAlreadyExist(et_stationURL.getText().toString().trim())) {
            et_stationURL.setError("Entered station URL already exist");
            valid = false;
        } else {
            et_stationURL.setError(null);
            if (et_stationURL.getText().toString().trim().length() == 0) {
                et_stationURL.setError("Please enter station url");
                valid = false;
            } else {
                et_stationURL.setError(null);
                if (!URLUtil.isNetworkUrl(et_stationURL.getText().toString().trim())) {
                    et_stationURL.setError("Enter a valid URL starting with http:// or https://");
                    valid = false;
                } else {
                    et_stationURL.setError(null);
                }
            }
        }
        return valid;
    }

    public boolean isStationUrlAlreadyExist(String stationUrl) {
        for (int i = 0; i < userAddedStations.size(); i++) {
            if (userAddedStations.get(i).get("station_url").equalsIgnoreCase(stationUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(alertDialog != null){
            if (alertDialog.isShowing()){
                // Dismissing here stops the dialog window from outliving its activity when the
                // activity is destroyed while it is open.
                alertDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is handled only when it matches the stored request code and comes back as OK.
        if (requestCode == this.requestCode && resultCode == RESULT_OK){
            // An actionID of 5 stops the current station. If the extra is missing, the default of
            // 0 skips this branch.
            if (data.getIntExtra("actionID", 0) == 5){
                RadioService.stopStation();
                if (tempPosition != -99){
                    PlaylistManager.setCurrentIndex(tempPosition);
                }
            }
        }
    }

}
