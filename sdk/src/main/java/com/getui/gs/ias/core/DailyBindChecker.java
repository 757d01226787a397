package com.getui.gs.ias.core;

import android.text.format.DateUtils;

import com.getui.gs.ias.e.Logger;

/**
 * Runs hourly. It rebinds once a day (24 hours) has passed since lastUploadTimestamp.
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
                    >= DateUtils.DAY_IN_MILLIS) {
                core.bindDevice();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
