/*
 * Drives purchases through the anjlab BillingProcessor and receives its events through the
 * IBillingHandler callbacks. onCreate creates the processor with the license key from resources.
 * initInAppBilling must be called next; when onBillingInitialized fires, owned purchases are
 * reloaded and the stored info for the recording product and the ad-removal subscription is
 * logged. performPurchase acts only on a real device with a connected processor. The callbacks
 * here only log and never update Globals.
 */
package com.app.utility;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.telreno.R;

public class InAppBillingV4Activity
        extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    Globals globals;
    /**
     * Initialised at construction from the runtime class, so a subclass logs under its own simple
     * name.
     */
    String TAG = getClass().getSimpleName();
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globals = (Globals) getApplicationContext();
        bp = new BillingProcessor(this, getString(R.string.in_app_license_key), this);
    }

    public void initInAppBilling() {
        // Connection is asynchronous: isConnected may stay false and purchases are skipped until
        // onBillingInitialized has been called.
        bp.initialize();
    }

    public void performPurchase(Constant.PurchaseType mPurchaseType) {

        // Any other state returns silently, with no message to the user.
        if (!globals.isEmulator() && bp.isConnected()) {
            switch (mPurchaseType) {
                case RemoveAds:

                    try {
                        // An active subscription makes this a no-op with no feedback, unlike the
                        // recording branch, which shows a message.
                        if (!bp.isSubscribed("com.radio.rmvads")) {
                            bp.subscribe(this, "com.radio.rmvads");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case PremiumRecording:

                    try {
                        if (!bp.isPurchased("com.radio.recording")) {
                            bp.purchase(this, "com.radio.recording");// product id
                        } else {
                            globals.showCustomMessageOK(this, "TelreNo", "Already Purchased", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:

                    break;
            }
        }
    }


    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // Call in case of successfully purchase
        Debugger.debugD(TAG, "onProductPurchased: " + productId + ", Purchase Info: " + details.responseData);
        Debugger.debugD(TAG, "PurchaseData: " + details.purchaseData.purchaseState);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Called when the purchase history has been restored
        Debugger.debugD(TAG, "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // On billing error
        Debugger.debugD(TAG, "onBillingError: " + errorCode + ", Error: ");
        if (error != null)
            error.printStackTrace();
    }

    @Override
    public void onBillingInitialized() {
        // on Billing initialize
        Debugger.debugD(TAG, "onBillingInitialized");

        // Refreshes the processor's local cache from Google before the two print calls read it, so
        // they reflect current ownership rather than stale data.
        bp.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {// called once owned purchases have been loaded
                Debugger.debugD(TAG, "onPurchasesSuccess");
                printPurchaseInfo(null);
                printSubscriptionPurchaseInfo(null);
            }

            @Override
            public void onPurchasesError() {
                Debugger.debugD(TAG, "onPurchasesError");

            }
        });
    }

    /**
     * A null argument makes it look up the cached info for the recording product; a null result
     * means it is not owned.
     */
    private void printPurchaseInfo(PurchaseInfo purchaseInfo) {
        // call for previous purchases info
        if (purchaseInfo == null)
            purchaseInfo = bp.getPurchaseInfo("com.radio.recording");

        if (purchaseInfo != null)
            Debugger.debugD(TAG, "Recording Purchase Info: " + purchaseInfo.responseData);
        else
            Debugger.debugD(TAG, "Recording not purchased");
    }

    /**
     * Same lookup for the ad-removal subscription, read from the processor's separate subscription
     * cache.
     */
    private void printSubscriptionPurchaseInfo(PurchaseInfo subscriptionPurchaseInfo) {
        // call for previous purchases info
        if (subscriptionPurchaseInfo == null)
            subscriptionPurchaseInfo = bp.getSubscriptionPurchaseInfo("com.radio.rmvads");

        if (subscriptionPurchaseInfo != null)
            Debugger.debugD(TAG, "Ads Purchase Info: " + subscriptionPurchaseInfo.responseData);
        else
            Debugger.debugD(TAG, "Ads not purchased");
    }

}
