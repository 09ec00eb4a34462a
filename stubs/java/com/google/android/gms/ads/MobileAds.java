// Stand-in for the Google Mobile Ads SDK: MobileAds. Initialisation completes (posted) and does nothing else.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object initializationStatus);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(null));
    }

    public static void setAppVolume(float volume) {
    }
}
