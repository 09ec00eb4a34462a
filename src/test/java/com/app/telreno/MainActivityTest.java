/*
 * Launches MainActivity in several setups and checks how it reacts: an update prompt, the theme
 * choice, privacy options, purchases from the drawer, loss of network, exit by double back, and
 * interstitial loads after leaving. Some setups act through static fields or system properties
 * that are read when the activity is created. For those, the tests build a fresh activity after
 * the change, and resetStandIns restores the values after each test.
 */
package com.app.telreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.adMobAds.InterstitialAdsMediation;
import com.app.AppTestBase;
import com.app.utility.Globals;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.telreno.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    private final Globals globals = (Globals) RuntimeEnvironment.getApplication();

    @After
    public void resetStandIns() {
        ConsentInformation.privacyOptionsStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        System.clearProperty("standin.android_app_version");
    }

    private static MenuItem item(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.navigationDrawerView)).getMenu().findItem(id);
    }

    @Test
    public void updatePromptWhenServerVersionIsNewer() {
        // 99 makes the version the server reports newer than the installed one, which must bring
        // up the update dialog.
        System.setProperty("standin.android_app_version", "99");
        launch();
        assertEquals("New updated version is available with more features.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void themeChoicePersistsAndShowsInDrawerTitle() {
        MainActivity main = launch();
        // No dialog exists yet, so the next latest dialog can only be the theme chooser.
        assertNull("no update prompt for the installed version", ShadowAlertDialog.getLatestAlertDialog());
        openDrawerItem(main, R.id.theme);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rb_light_mode).performClick();
        // MODE_NIGHT_NO is the light mode of AppCompatDelegate.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, globals.getThemeMode());
        assertEquals("Theme: Light", item(main, R.id.theme).getTitle().toString());
        // A second activity reads the choice back when it is created, so its title shows the
        // choice was saved.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Theme: Light", item(again, R.id.theme).getTitle().toString());
    }

    @Test
    public void privacyOptionsOnlyWhenRequired() {
        MainActivity main = launch();
        assertFalse(item(main, R.id.privacy_options).isVisible());
        ConsentInformation.privacyOptionsStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        // The item's visibility is set when the activity is created, so the new status needs a new
        // activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(item(again, R.id.privacy_options).isVisible());
        openDrawerItem(again, R.id.privacy_options);
        assertNull("the form closes without error", ShadowToast.getLatestToast());
    }

    @Test
    public void purchasesFromDrawerEndUnpaid() {
        MainActivity main = launch();
        openDrawerItem(main, R.id.upgrade_recording);
        openDrawerItem(main, R.id.remove_ads);
        // Remove Ads asks for confirmation first, and the positive button starts its purchase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Each failed purchase logs one onPurchaseFailed line with its product id, so two lines
        // mean both purchases ended.
        waitUntil("both purchases to fail", () -> ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .filter(log -> log.msg.startsWith("onPurchaseFailed: com.radio.")).count() == 2);
        assertFalse(globals.isNoAds());
        assertEquals(1, globals.getMaxRecordingTime());
    }

    @Test
    public void connectivityChangeAndDoubleBackToExit() {
        MainActivity main = launch();
        ConnectivityManager cm = (ConnectivityManager) globals.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is saved so it can be restored after the loss is simulated.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The broadcast is delivered on the main looper, so the looper is idled before the layouts
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.noConnectionLayout.getVisibility());
        assertEquals(View.GONE, main.mainLayout.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.mainLayout.getVisibility());

        // The first back press only warns with a toast; a second press right after finishes the
        // activity.
        main.onBackPressed();
        assertTrue(ShadowToast.showedToast("Please tap on BACK again to exit"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Counts log lines from InterstitialAdsMediation that start with Ad Unit ID, and takes each as
     * one load started.
     */
    private static long interstitialLoads() {
        return ShadowLog.getLogsForTag(InterstitialAdsMediation.class.getName()).stream()
                .filter(log -> log.msg.startsWith("Ad Unit ID")).count();
    }

    @Test
    public void leavingWhileAnInterstitialLoadIsOutStartsNoMoreLoads() {
        MainActivity main = launch();
        waitUntil("an interstitial load", () -> interstitialLoads() > 0);
        main.onBackPressed();
        main.onBackPressed();
        long loads = interstitialLoads();
        // Runs the main looper's tasks due within five seconds. The count taken after leaving must
        // not grow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(loads, interstitialLoads());
    }
}
