package com.getui.gs.ias.core;

import com.getui.gs.ias.e.Logger;

/**
 * Runs hourly. It rebinds once 86,400,000 ms (24 hours) have passed since lastUploadTimestamp.
 */
class DailyBindChecker implements Runnable {

    final CoreManager core;

    DailyBindChecker(CoreManager coreManager) {
        core = coreManager;
    }

    @Override
    public void run() {
        try {
            // Re-bind the device once a day.
            if (System.currentTimeMillis() - Config.lastUploadTimestamp
                    >= 86400000L) {
                core.bindDevice();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
