package com.igexin.base.common.log;

import android.util.Log;

import com.igexin.base.common.log.manager.LogManager;

public class LogHelper {

    /**
     * Writes to logcat and to the service log that a SERVER_LOG bind reads.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
        LogManager.getInstance().writeLog(tag + ": " + msg);
    }
}
