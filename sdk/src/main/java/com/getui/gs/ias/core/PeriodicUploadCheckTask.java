/*
 * Runs every minute once scheduleUploadTask starts it. It triggers a batch upload when the network
 * is up and the configured number of minutes has passed since lastResumeTime; for example, a
 * period of 5 needs 300000 ms. It stamps the new time first, so the next upload waits a full
 * period.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.storage.cache.prefs.PrefsStore;
import com.getui.gs.ias.e.Logger;
import com.getui.gs.ias.e.NetworkUtils;

class PeriodicUploadCheckTask implements Runnable {

    final CoreManager core;

    PeriodicUploadCheckTask(CoreManager coreManager) {
        core = coreManager;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        if (now - Config.lastResumeTime >= Config.getUploadPeriodMinutes() * 60 * 1000L
                && NetworkUtils.isNetworkAvailable(Config.context)) {

            Logger.debug("upload event run ... , interval time =" + (now - Config.lastResumeTime) / 1000 + "s");
            Config.lastResumeTime = now;
            PrefsStore.getInstance().saveLastResumeTime(now);
            core.triggerUpload();
        }
    }
}
