package com.getui.gs.ias.e;

/**
 * Lines for the integrating developer (init, upload outcomes), written through Logger.
 */
public class DebugLogger {

    public static void debug(String msg) {
        Logger.debug(msg);
    }
}
