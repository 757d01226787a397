/*
 * Runnable that calls LifecycleTracker.recordStopTime when TaskScheduler runs it, logging any
 * Throwable instead of letting it escape run.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.e.Logger;

class PauseTask implements Runnable {
    final LifecycleTracker tracker;

    PauseTask(LifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            tracker.recordStopTime();
        } catch (Throwable t) {
            Logger.error(t);
        }
    }
}
