// Stand-in for the anjlab in-app billing library: PurchaseInfo. The stand-in never makes one.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final String responseData;
    public final PurchaseData purchaseData;

    public PurchaseInfo(String responseData, PurchaseData purchaseData) {
        this.responseData = responseData;
        this.purchaseData = purchaseData;
    }

    public static class PurchaseData {
        public int purchaseState;
    }
}
