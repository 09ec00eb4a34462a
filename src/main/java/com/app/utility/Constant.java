package com.app.utility;

public class Constant {

    /** The in-app products: "com.radio.rmvads" (subscription) and "com.radio.recording". */
    public enum PurchaseType {
        RemoveAds, PremiumRecording
    }
}
