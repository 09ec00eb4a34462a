package com.app.utility;

import android.util.Log;

/**
 * Debug logging to android.util.Log. A null message is logged as "null".
 */
public class Debugger {

    public static void debugD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debugE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void debugI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
