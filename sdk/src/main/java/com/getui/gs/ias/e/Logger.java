package com.getui.gs.ias.e;

import android.util.Log;

/**
 * The SDK's log, written to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "GsSdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * A Throwable is written with its stack trace; anything else as its text.
     */
    public static void error(Object obj) {
        if (obj instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) obj).getMessage()), (Throwable) obj);
        } else {
            Log.e(TAG, String.valueOf(obj));
        }
    }
}
