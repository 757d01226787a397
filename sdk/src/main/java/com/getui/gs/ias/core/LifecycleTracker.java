/*
 * Tracks foreground and background transitions through Activity callbacks, handing each resume and
 * pause to TaskScheduler as a task. A pause records the stop time in memory and in
 * SharedPreferences under "ae". A resume compares the elapsed time with
 * Config.sessionTimeoutMillis, or checks a pending session flag, then asks CoreManager to check
 * the session and clears the flag in Config and PrefsStore. The other callbacks do nothing.
 */
package com.getui.gs.ias.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.getui.gs.ias.storage.cache.prefs.PrefsStore;
import com.getui.gs.ias.d.TaskScheduler;
import com.getui.gs.ias.e.Logger;
import com.getui.gs.ias.prefs.SharedPrefsHelper;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        TaskScheduler.getInstance().execute(new ForegroundTask(this));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info("page... onPaused");
        TaskScheduler.getInstance().execute(new PauseTask(this));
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

    /**
     * Stays 0 until the first pause, so the first resume after process start checks the session
     * only when the flag is "1".
     */
    private long appStopTime;
    final void recordStopTime(){
        try {
            appStopTime = System.currentTimeMillis();
            SharedPrefsHelper.putLong(Config.context, "ae", appStopTime);
            Logger.info("RecoredApplicationPause ...,application pause");
        }catch (Exception ex){
            Logger.error(ex);
        }
    }

    final void handleForeground() {
        try {
            long currentTime = System.currentTimeMillis();
            Logger.info("currentTime - applicationStopTime" + (currentTime - appStopTime));

            // && binds tighter than ||, so the flag "1" alone is enough. Example: a 30000 ms
            // timeout with the app stopped 45000 ms ago gives 45000 > 30000, which triggers the
            // check.
            boolean needBreakSession =
                    appStopTime > 0 && (currentTime - appStopTime) > Config.sessionTimeoutMillis
                            || "1".equals(Config.sessionFlag);
            if (needBreakSession) {
                CoreManager.getInstance().checkAppSession();
            }
            // The flag is cleared whether or not the check ran.
            Config.sessionFlag = "0";
            PrefsStore.getInstance().saveSessionFlag("0");
        } catch (Exception ex) {
            Logger.error(ex);
        }

    }
}
