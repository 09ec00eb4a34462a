// Stand-in for the anjlab in-app billing library: BillingProcessor. It initialises, owns nothing,
// and every purchase or subscription ends in onBillingError (posted on the main looper).
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {
    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBillingHandler billingHandler;
    private boolean connected;

    /**
     * The context and license key are ignored; the library uses the key to verify purchase
     * signatures.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler billingHandler) {
        this.billingHandler = billingHandler;
    }

    public void initialize() {
        connected = true;
        handler.post(billingHandler::onBillingInitialized);
    }

    public boolean isConnected() {
        return connected;
    }

    public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener) {
        handler.post(listener::onPurchasesSuccess);
    }

    /**
     * Always false here, where the library would answer from its cached owned purchases.
     */
    public boolean isPurchased(String productId) {
        return false;
    }

    public boolean isSubscribed(String productId) {
        return false;
    }

    public PurchaseInfo getPurchaseInfo(String productId) {
        return null;
    }

    public PurchaseInfo getSubscriptionPurchaseInfo(String productId) {
        return null;
    }

    public boolean purchase(Activity activity, String productId) {
        // 3: billing unavailable
        handler.post(() -> billingHandler.onBillingError(3, null));
        return false;
    }

    public boolean subscribe(Activity activity, String productId) {
        return purchase(activity, productId);
    }
}
