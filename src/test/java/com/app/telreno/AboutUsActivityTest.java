/*
 * Opens each outward drawer entry of MainActivity in turn and checks what it starts: the About Us
 * screen with the server's page in its WebView, a share chooser, a feedback mail and three view
 * intents. The checks run in a fixed order because each one reads the next intent the activity
 * started.
 */
package com.app.telreno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.app.AppTestBase;
import com.app.http.Utils;
import com.app.utility.Globals;
import com.telreno.R;

import org.junit.Test;

public class AboutUsActivityTest extends AppTestBase {

    @Test
    public void aboutUsShowsTheServersPageAndOutwardItemsStartTheirIntents() throws Exception {
        MainActivity main = launch();

        openDrawerItem(main, R.id.about_us);
        AboutUsActivity about = startNext(AboutUsActivity.class).get();
        String url = shadowOf((WebView) about.findViewById(R.id.web_page)).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/mobile/about.php", url);
        // The loaded URL is fetched again directly to show that the server serves the About Us
        // page there.
        assertTrue(Utils.callGet(url).contains("<h2>About us</h2>"));

        openDrawerItem(main, R.id.tell_a_friend);
        Intent chooser = outward(main, Intent.ACTION_CHOOSER);
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://radio.app-site.example/mobile/about.php"));

        openDrawerItem(main, R.id.contact_us);
        Intent mail = outward(main, Intent.ACTION_SENDTO);
        Globals globals = (Globals) main.getApplication();
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"info@app-support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject carries the app version, device name and OS version from Globals, so the
        // assertion builds the same text from the same getters.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" Android Feedback v" + globals.getApplicationVersionName()
                + " (" + globals.getDeviceName() + ", v" + globals.getOsVersion() + ")"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Model: " + globals.getDeviceName()
                + "\nSystemVersion: " + globals.getOsVersion()));

        openDrawerItem(main, R.id.rate_us);
        assertEquals("market://details?id=" + main.getPackageName(), outward(main, Intent.ACTION_VIEW).getDataString());
        openDrawerItem(main, R.id.more_apps);
        assertTrue(outward(main, Intent.ACTION_VIEW).getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        openDrawerItem(main, R.id.privacy);
        assertEquals("https://radio.app-site.example/mobile/privacy.html", outward(main, Intent.ACTION_VIEW).getDataString());
    }

    /**
     * Takes the oldest started-activity intent still queued on the shadow, which removes it from
     * the queue, and fails unless its action matches. Calling it out of step with the drawer
     * clicks would compare the wrong intent.
     */
    private static Intent outward(MainActivity main, String action) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }
}
