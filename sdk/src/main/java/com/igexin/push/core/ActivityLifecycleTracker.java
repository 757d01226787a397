/*
 * On each activity resume, asks PidFileManager whether PushService's pid file is missing and, if
 * it is, starts PushService again. Every other lifecycle callback does nothing.
 */
package com.igexin.push.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushService;
import com.igexin.sdk.pid.PidFileManager;

/**
 * Restarts PushService when an activity resumes and the service's pid file is missing.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private final Context context;

    private final PidFileManager pidFileManager;

    public ActivityLifecycleTracker(Context context) {
        // Keeps the application context rather than the one passed in, so the tracker does not
        // hold on to the activity that built it. The pid file manager uses this same context.
        this.context = context.getApplicationContext();
        pidFileManager = new PidFileManager(this.context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (pidFileManager.isPidFileMissing()) {
            // This runs on every resume for as long as the file stays missing. Starting a service
            // that is already running only delivers another start command.
            context.startService(new Intent(context, PushService.class));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
