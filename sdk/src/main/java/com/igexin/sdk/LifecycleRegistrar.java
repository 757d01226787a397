/*
 * Registers one ActivityLifecycleTracker with the Application of the given context. The tracker is
 * kept in the PushManager's lifecycleCallbacks field, and a run that finds the field already set
 * registers nothing.
 */
package com.igexin.sdk;

import android.app.Application;
import android.content.Context;

import com.igexin.push.core.ActivityLifecycleTracker;

/**
 * GT Lifecycle 注册
 */
class LifecycleRegistrar implements Runnable {

    final PushManager manager;
    final Context context;

    LifecycleRegistrar(PushManager pushManager, Context context) {
        this.manager = pushManager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Application application = manager.getApplication(context);
            // With no Application, nothing is registered and the field stays null, so a later run
            // can try again.
            if (application == null) {
                return;
            }
            synchronized (this) {
                if (manager.lifecycleCallbacks == null) {
                    manager.lifecycleCallbacks = new ActivityLifecycleTracker(context);
                    application.registerActivityLifecycleCallbacks(manager.lifecycleCallbacks);
                }
            }
        } catch (Throwable ignored) {
        }
    }

}
