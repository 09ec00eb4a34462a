/*
 * Keeps a launch count and the first-launch time in the private "apprater" preferences.
 * app_launched raises the count on each call, records the first-launch time once, and shows the
 * rating dialog when both thresholds are met. The dialog's buttons write back to the same
 * preferences. Rating or declining sets dontshowagain, which makes every later app_launched return
 * at once. Later sets the count to zero, so seven more launches are needed before the dialog shows
 * again.
 */
package com.android.Utility.Classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.telreno.R;

/**
 * Counts launches and days since the first launch, and asks for a rating once both pass their
 * thresholds, until the user rates or declines.
 */
public class AppRater {

    private static final String PREFS = "apprater";
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count is raised and stored before the check, so the current launch already counts
        // toward the threshold.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no time has been stored yet. The first call fixes the start time and later
        // calls keep it.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

        // Both conditions must hold. The seventh launch two days after the first does not prompt.
        // The first launch with a count of at least 7 that falls at least 259,200,000 ms (3 days)
        // after the first launch does prompt.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        String appName = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate Now", (dialog, which) -> {
                    prefs.edit().putBoolean("dontshowagain", true).apply();
                    rateNow(context);
                })
                .setNeutralButton("Later", (dialog, which) -> prefs.edit().putLong("launch_count", 0).apply())
                .setNegativeButton("No, Thanks", (dialog, which) -> prefs.edit().putBoolean("dontshowagain", true).apply())
                .show();
    }

    /** Opens this app's page in the store. */
    public static void rateNow(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
