/*
 * Runnable that calls LifecycleTracker.handleForeground when TaskScheduler runs it, logging any
 * Throwable instead of letting it escape run.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.e.Logger;

class ForegroundTask implements Runnable {
    final LifecycleTracker tracker;

    ForegroundTask(LifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            tracker.handleForeground();
        } catch (Throwable t) {
            Logger.error(t);
        }
    }
}
