/*
 * Holds one lazily created HandlerThread named gs-handler and posts tasks to its looper, so they
 * run one after another on that thread in the order posted.
 */
package com.getui.gs.ias.d;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted work on the SDK's own looper thread, off the caller's thread.
 */
public class HandlerExecutor {

    private static HandlerExecutor instance;

    private final Handler handler;

    private HandlerExecutor() {
        HandlerThread thread = new HandlerThread("gs-handler");
        // Started before getLooper, which returns null for a thread that has not started.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized HandlerExecutor getInstance() {
        if (instance == null) {
            instance = new HandlerExecutor();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
