/*
 * Drives InAppBillingActivity and InAppBillingV4Activity through setup and one purchase each,
 * waiting on their dialogs and logs, and checks that the paid flags end at their unpaid values.
 */
package com.app.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.app.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class InAppBillingTest extends AppTestBase {

    @Test
    public void purchaseFlowsEndUnpaid() {
        Globals globals = (Globals) RuntimeEnvironment.getApplication();
        // Starting from paid values makes the reset visible: an empty inventory must turn no ads
        // back to false and recording time back to 1.
        globals.setNoAds(true);
        globals.setMaxRecordingTime(30);
        InAppBillingActivity iab = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        iab.getstartSetup(true);
        waitUntil("the empty inventory", () -> !globals.isNoAds() && globals.getMaxRecordingTime() == 1);
        iab.performPurchase(Constant.PurchaseType.RemoveAds);
        waitUntil("the failure message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // This is the message of the failure result that IabHelper's launchPurchaseFlow posts.
        assertEquals("Billing service unavailable",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        InAppBillingV4Activity v4 = Robolectric.buildActivity(InAppBillingV4Activity.class).setup().get();
        v4.initInAppBilling();
        waitUntil("billing to start", () -> logged("Recording not purchased"));
        v4.performPurchase(Constant.PurchaseType.PremiumRecording);
        // Code 3 is the error that BillingProcessor.purchase posts.
        waitUntil("the billing error", () -> logged("onBillingError: 3"));
        assertFalse(globals.isNoAds());
        assertEquals(1, globals.getMaxRecordingTime());
    }

    /**
     * True once any log line under the InAppBillingV4Activity tag starts with the given text.
     */
    private static boolean logged(String start) {
        return ShadowLog.getLogsForTag("InAppBillingV4Activity").stream().anyMatch(log -> log.msg.startsWith(start));
    }
}
