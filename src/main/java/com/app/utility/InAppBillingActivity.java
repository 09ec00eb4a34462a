/*
 * Wraps the IabHelper billing library in a base activity so that subclasses can buy the one-time
 * recording product or the ad-removal subscription, and copy what the user owns into the shared
 * Globals application object. onCreate builds the helper (except on emulators) and the inventory
 * and purchase listeners. getstartSetup must run after onCreate to connect the helper and, if
 * asked, query inventory; the inventory listener then resets the no-ads flag and the recording
 * limit. performPurchase launches a flow whose result comes back through onActivityResult into
 * handleActivityResult and from there to mPurchaseFinishedListener. onDestroy disposes of the
 * helper and sets it to null, and the listeners check for that null.
 */
package com.app.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.inappbilling.util.IabHelper;
import com.android.inappbilling.util.IabResult;
import com.android.inappbilling.util.Inventory;
import com.android.inappbilling.util.Purchase;
import com.inmobi.ads.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingActivity
        extends AppCompatActivity {

    /**
     * Stays null on emulators and after onDestroy, so any code that reaches it outside the
     * emulator checks must check for null first.
     */
    IabHelper mHelper;

    /**
     * Set in onCreate from the runtime class's fully qualified name, so a subclass logs under its
     * own name; it is null until onCreate runs.
     */
    String TAG;
    Globals globals;

    /**
     * Request codes passed to the launch flows and matched again in onActivityResult; the two must
     * stay distinct.
     */
    protected static final int RC_NoADs_REQUEST = 10001;
    protected static final int RC_PremiumRecording_REQUEST = 10002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getName();

        // The cast works only if the manifest declares Globals as the application class; otherwise
        // onCreate throws ClassCastException.
        globals = (Globals) getApplicationContext();

        if (!globals.isEmulator()) {
            String key =
                    "YOUR_BASE64_ENCODED_PUBLIC_KEY" +
                            "";

            // The helper is created but not connected here; getstartSetup must run before any
            // purchase or inventory call.
            mHelper = new IabHelper(this, key);
        }

        // Callback for when the inventory query is finished
        mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // On failure the stored flags are left as they were, so earlier values in Globals
                // remain.
                if (result.isFailure()) {
                    Debugger.debugE(TAG, "Failed to query inventory: " + result);
                    return;
                } else {
                    Debugger.debugE(TAG, "Query inventory was successful.");
                    // Check for items we own.
                    if (mHelper != null) {
                        Purchase noAds = inventory.getPurchase("com.radio.rmvads");
                        // Overwrites the flag on each query, so a no-ads purchase that is no
                        // longer in inventory sets it back to false.
                        globals.setNoAds(noAds != null && verifyDeveloperPayload(noAds));


                        Purchase premiumRercording = inventory.getPurchase("com.radio.recording");
                        // Picks 30 when the recording product is owned and 1 otherwise; for
                        // example, an inventory without that SKU gives 1.
                        globals.setMaxRecordingTime(premiumRercording != null && verifyDeveloperPayload(premiumRercording) ? 30 : 1);

                        Debugger.debugE(TAG, "Remove Ads : " + globals.isNoAds());
                        Debugger.debugE(TAG, "Max Recording Time : " + globals.getMaxRecordingTime());

                    }
                }
            }
        };

        // Callback for when a purchase is finished --> Called when we PURCHASE something
        mPurchaseFinishedListener =
                new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                        Debugger.debugE(TAG, "Purchase finished: " + result.getMessage() + ", purchase: " + purchase);

                        if (result.isFailure()) {
                            // Response 7 shows the already-owned message, -1005 the cancelled
                            // message, and any other failure shows the library's own message text.
                            if (result.getResponse() == 7) {
                                globals.showCustomMessageOK((InAppBillingActivity) InAppBillingActivity.this,
                                        "Ooops", "Failure to purchase since item is already owned", true);

                            } else if (result.getResponse() == -1005) {
                                globals.showCustomMessageOK((InAppBillingActivity) InAppBillingActivity.this,
                                        "Ooops", "You have cancel this purchase!", true);

                            } else {
                                globals.showCustomMessageOK((InAppBillingActivity) InAppBillingActivity.this,
                                        "Ooops", result.getMessage(), true);
                            }
                            return;
                        }

                        if (!verifyDeveloperPayload(purchase)) {
                            Toast.makeText((InAppBillingActivity) InAppBillingActivity.this, "Error purchasing. Authenticity verification failed.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Debugger.debugE(TAG, "Purchase successful.");

                        // Only the two known SKUs update Globals; a purchase of any other SKU
                        // succeeds silently with no message.
                        if (purchase.getSku().equals("com.radio.rmvads")) {
                            // bought the premium upgrade!

                            // Save prefrence
                            globals.setNoAds(true);

                            globals.showCustomMessageOK((InAppBillingActivity) InAppBillingActivity.this,
                                    getString(R.string.app_name) + "!", "Congratulations you have successfully subscribed to " +
                                            "\"Remove Ads\"", false);

                        } else if (purchase.getSku().equals("com.radio.recording")) {

                            // Save prefrence
                            globals.setMaxRecordingTime(30);

                            globals.showCustomMessageOK((InAppBillingActivity) InAppBillingActivity.this,
                                    getString(R.string.app_name) + "!", "Congratulations! You have" +
                                            " successfully Owned to \"Premium Recording\"", false);
                        }
                    }
                };

    }


    /**
     * The flag lets callers connect without querying inventory; the query runs only after a
     * successful setup and only while the helper still exists.
     */
    public void getstartSetup(final boolean isInventoryCallRequired) {
        if (!globals.isEmulator()) {
            // Not null-guarded like the callback below, so calling it after onDestroy on a real
            // device throws NullPointerException.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Debugger.debugE(TAG, "In-app Billing setup failed: " + result);
                    } else {
                        Debugger.debugE(TAG, "In-app Billing is set up OK -> onIabSetupFinished " + result.getResponse());
                        if (mHelper != null && isInventoryCallRequired) {
                            mHelper.queryInventoryAsync(mReceivedInventoryListener);
                        }
                    }

                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose runs inside try/finally so that the helper becomes null even when dispose throws
        // IllegalArgumentException, which the pending callbacks then see.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                mHelper = null;
            }
        }

    }


    /**
     * Logs the developer payload of a purchase; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        Debugger.debugE(TAG, "Payload : " + payload);

        return true;
    }

    /**
     * Does nothing on emulators, where mHelper was never created; on a device it needs the helper
     * set up first.
     */
    public void performPurchase(Constant.PurchaseType mPurchaseType) {

        if (!globals.isEmulator()) {
            switch (mPurchaseType) {
                case RemoveAds:

                    // Only the ad-removal product is sold as a subscription, so only that branch
                    // checks subscription support.
                    if (!mHelper.subscriptionsSupported()) {
                        globals.showCustomMessageOK((InAppBillingActivity) InAppBillingActivity.this,
                                "Ooops", "Subscriptions not supported on your device yet. Sorry!", true);
                        return;
                    }

                    try {
                        mHelper.launchSubscriptionPurchaseFlow((InAppBillingActivity) InAppBillingActivity.this, "com.radio.rmvads",
                                RC_NoADs_REQUEST, mPurchaseFinishedListener, "");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Toast.makeText((InAppBillingActivity) InAppBillingActivity.this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                        // The helper throws IllegalStateException while another async operation is
                        // running; flagEndAsync clears its busy state so the user's retry can
                        // launch.
                        mHelper.flagEndAsync();
                    }

                    break;

                case PremiumRecording:
                    try {
                        mHelper.launchPurchaseFlow((InAppBillingActivity) InAppBillingActivity.this, "com.radio.recording",
                                RC_PremiumRecording_REQUEST, mPurchaseFinishedListener, "");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Toast.makeText((InAppBillingActivity) InAppBillingActivity.this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                        mHelper.flagEndAsync();
                    }
                    break;

                default:
                    Debugger.debugE(TAG, "performPurchase : default case`");
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null) {
            // When the helper does not recognise the request code, the result goes to the
            // superclass so that other activity results still reach their handlers.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Debugger.debugE(TAG, "onActivityResult handled by IABUtil.");
            }
        }

        // Runs after the helper has handled the result, and only logs the raw purchase extras; it
        // changes no state.
        if (requestCode == RC_NoADs_REQUEST || requestCode == RC_PremiumRecording_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                Debugger.debugE(TAG, "responseCode : " + responseCode);
                Debugger.debugE(TAG, "dataSignature : " + dataSignature);


                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    // purchaseTime arrives as epoch milliseconds and is formatted in the device's
                    // time zone with a 12-hour clock, so 13:05 prints as 01:05 with no AM/PM
                    // marker.
                    String PurchaseTime = getDate(Long.parseLong(jo.getString("purchaseTime")), "dd/MM/yyyy hh:mm:ss.SSS");
                    Debugger.debugE(TAG, "ID : " + sku + " Date : " + PurchaseTime);


                } catch (JSONException e) {
                    Toast.makeText(this, "Failed to parse purchase data.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }


    //=============================================================
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    //=============================================================


    //=============================================================
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

    //=============================================================

    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified
        // format

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in
        // milliseconds to date.

        Calendar calendar = Calendar.getInstance();

        // Loading the milliseconds into a Calendar and reading its Date is the same as building a
        // Date from them; for example, 0 gives the start of 1970 as seen in the local time zone.
        calendar.setTimeInMillis(milliSeconds);

        return formatter.format(calendar.getTime());

    }
}
