// Stand-in for the macymind in-app billing library: InAppBillingManager. Nothing is owned, and every
// purchase or subscription ends in onPurchaseFailed (posted on the main looper).
package com.macymind.inappbilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anjlab.android.iab.v3.PurchaseInfo;

public class InAppBillingManager {

    public enum InAppBillingError { BILLING_UNAVAILABLE }

    public interface IInAppBillingPurchaseListener {
        void onPurchaseSuccess(String productId, PurchaseInfo info);

        void onPurchaseFailed(String productId, InAppBillingError inAppBillingError, String error);
    }

    private static InAppBillingManager sharedInstance;

    public static InAppBillingManager getSharedInstance() {
        if (sharedInstance == null)
            sharedInstance = new InAppBillingManager();
        return sharedInstance;
    }

    /** Whether the one-time product is owned. */
    public boolean isPurchased(String productId) {
        return false;
    }

    /** Whether the subscription is owned. */
    public boolean isSubscribed(String productId) {
        return false;
    }

    public void purchase(Activity activity, String productId, IInAppBillingPurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseFailed(productId,
                InAppBillingError.BILLING_UNAVAILABLE, "Billing is not available"));
    }

    public void subscribe(Activity activity, String productId, IInAppBillingPurchaseListener listener) {
        purchase(activity, productId, listener);
    }
}
