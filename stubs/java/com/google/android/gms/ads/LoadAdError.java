// Stand-in for the Google Mobile Ads SDK: LoadAdError. Every load of the stand-ins ends in postNoFill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Stand-in only: hands a "No fill" error to the callback about a second later on the main looper. */
    public static void postNoFill(Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> callback.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill")), 1000);
    }
}
