package com.getui.gs.sdk.process;

import com.getui.gs.ias.e.Logger;

/**
 * The bridge's log; it writes through the core's Logger.
 */
public class GsLog {

    public static void info(String msg) {
        Logger.info(msg);
    }

    public static void error(Object obj) {
        Logger.error(obj);
    }
}
