package com.igexin.push.service;

import android.app.Service;
import android.content.Intent;

import com.igexin.sdk.pid.PidFileManager;

/**
 * Keeps PushService's pid file: present while the service runs, gone once it is destroyed.
 * ActivityLifecycleTracker restarts the service when the file is missing.
 */
public class ServiceHelper {

    private final PidFileManager pidFileManager;

    public ServiceHelper(Service service) {
        pidFileManager = new PidFileManager(service);
    }

    public void onCreate() {
        pidFileManager.createPidFile();
    }

    public void onStartCommand(Intent intent, int flags, int startId) {
        pidFileManager.createPidFile();
    }

    public void onBind(Intent intent) {
        pidFileManager.createPidFile();
    }

    public void onDestroy() {
        pidFileManager.deletePidFile();
    }
}
