/*
 * Starts the app through SplashScreenActivity under different network, server, recording and
 * consent conditions and checks where it leads: MainActivity with the fetched secret key, the Try
 * Again overlay, or a toast. Whether recordings exist changes the offline path, so each offline
 * test first sets up the recordings it needs. System properties and static ConsentInformation
 * fields steer the server and consent answers, and finally blocks restore them so later tests see
 * the defaults.
 */
package com.app.telreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.categoryTab.StationItem;
import com.app.player.PlaylistManager;
import com.app.sqlite.DBHelper;
import com.app.utility.Globals;
import com.google.android.ump.ConsentInformation;
import com.telreno.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;

public class SplashScreenActivityTest extends AppTestBase {

    private final Globals globals = (Globals) RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) globals.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void firstLaunchFetchesSettingsAndLaterLaunchKeepsSavedKeyAndLastPlayedList() {
        launch();
        // The first launch fetches the settings, and they set this key.
        assertEquals("StandInKey2024", globals.getSecretKey());

        ArrayList<StationItem> played = new ArrayList<>();
        for (String name : new String[]{"First FM", "Second FM"}) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", name);
            map.put("name", name);
            map.put("station_url", "http://127.0.0.1/" + name.charAt(0));
            played.add(new StationItem(map));
        }
        // Index 1 marks the second station as the one last played, so the relaunch should show
        // Second FM.
        PlaylistManager.setCurrentIndex(1);
        globals.saveLastPlayedList(globals, played);

        // If the settings were fetched again, this different key would replace the saved one.
        System.setProperty("standin.secret_key", "AnotherKey");
        try {
            MainActivity main = launch();
            // No second settings request: the saved key stays.
            assertEquals("StandInKey2024", globals.getSecretKey());
            assertEquals("Second FM", ((TextView) main.findViewById(R.id.current_station)).getText().toString());
        } finally {
            System.clearProperty("standin.secret_key");
        }
    }

    /**
     * Deletes every saved recording so that the offline path for no recordings is taken.
     */
    private void deleteRecordings() {
        for (HashMap<String, String> recording : DBHelper.getDBHelper(globals).getRecordings()) {
            DBHelper.getDBHelper(globals).deleteRecording(recording.get("id"));
        }
    }

    @Test
    public void offlineWithoutRecordingsShowsTryAgainWhichRetries() {
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        deleteRecordings();
        SplashScreenActivity splash = startSplash();
        View tryAgain = splash.findViewById(R.id.btn_try_again);
        waitUntil("Try Again", () -> tryAgain.getVisibility() == View.VISIBLE
                && splash.findViewById(R.id.overlay_layout).getVisibility() == View.VISIBLE);

        // Back online, the Try Again click retries and must open MainActivity with the key
        // fetched.
        shadowOf(cm).setActiveNetworkInfo(online);
        tryAgain.performClick();
        startNext(MainActivity.class);
        assertEquals("StandInKey2024", globals.getSecretKey());
    }

    @Test
    public void settingsServerDownShowsTryAgainWhichReachesTheGenres() throws Exception {
        // Binding to port 0 picks a free loopback port, and closing it at once leaves a port that
        // refuses connections, so the settings request fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        deleteRecordings();
        System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort());
        SplashScreenActivity splash = startSplash();
        View tryAgain = splash.findViewById(R.id.btn_try_again);
        try {
            waitUntil("Try Again", () -> splash.findViewById(R.id.overlay_layout).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, tryAgain.getVisibility());
        } finally {
            // The address is restored before the click so that the retry reaches the working
            // server.
            System.setProperty("app.server", server.getBaseUrl());
        }
        tryAgain.performClick();
        MainActivity main = startNext(MainActivity.class).get();
        RecyclerView genres = main.findViewById(R.id.rv_list);
        // Reaching the genres shows that the retry got past the settings and into the main
        // screen's list.
        waitUntil("the genres", () -> genres.getAdapter() != null && genres.getAdapter().getItemCount() > 0);
        assertEquals("Rock 60 Stations", text(row(genres, 0)));
    }

    @Test
    public void offlineWithRecordingOpensMainWithToast() {
        shadowOf(cm).setActiveNetworkInfo(null);
        // With a recording saved, losing the network still opens MainActivity, showing a toast
        // instead of Try Again.
        long id = DBHelper.getDBHelper(globals).insertRecording("Rec", "First FM", "/tmp/rec.mp3", 1L, 60000L);
        try {
            launch();
            assertTrue(ShadowToast.showedToast("Check your internet connection. May be its not responding..!"));
            // No settings were fetched, so no key was set.
            assertEquals("", globals.getSecretKey());
        } finally {
            DBHelper.getDBHelper(globals).deleteRecording(String.valueOf(id));
        }
    }

    @Test
    public void consentDeclinedStillOpensMainAndALateConsentAnswerOpensItOnce() {
        // Declined consent must not block the launch, and the finally block restores consent for
        // later tests.
        ConsentInformation.adsAllowed = false;
        try {
            launch();
        } finally {
            ConsentInformation.adsAllowed = true;
        }

        // Consent from an earlier session opens the gate at once; the update answers after the
        // settings and the app open ad's no fill have already opened MainActivity.
        ConsentInformation.updateDelayMillis = 1500;
        try {
            startSplash();
            startNext(MainActivity.class);
            // Lets 4000 ms of uptime pass, well past the 1500 ms consent delay, while waitUntil
            // keeps polling.
            long end = SystemClock.uptimeMillis() + 4000;
            waitUntil("the consent answer and a second ad's no fill", () -> SystemClock.uptimeMillis() > end);
        } finally {
            ConsentInformation.updateDelayMillis = 0;
        }
        ShadowApplication app = shadowOf(globals);
        // Drains every intent the application started after the one startNext awaited. None may be
        // another MainActivity, so the late answer opened it only once.
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            assertNotEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
