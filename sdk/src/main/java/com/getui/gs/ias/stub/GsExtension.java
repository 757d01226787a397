/*
 * Entry point that stores the application context, app id and gtcId in Config, then posts an
 * InitTask. setEvent passes an event to CoreManager only when profiling is enabled and sanitizing
 * succeeds.
 */
package com.getui.gs.ias.stub;

import android.content.Context;

import com.getui.gs.ias.core.BuildInfo;
import com.getui.gs.ias.core.CoreManager;
import com.getui.gs.ias.core.Config;
import com.getui.gs.ias.d.HandlerExecutor;
import com.getui.gs.ias.e.Logger;
import com.getui.gs.ias.e.EventUtils;
import com.getui.gs.ias.entities.Event;

public class GsExtension {
    public void onCreate(Context context, String appId, String gtcId) {
        try {
            // Config is filled before InitTask is posted, so the values are in place when it runs.
            // Keeping the application context rather than the caller's context means no
            // short-lived Activity is held.
            Config.context = context.getApplicationContext();
            Config.appId = appId;
            Config.gtcId = gtcId;
            Logger.info("ias on create...");
            HandlerExecutor.getInstance().post(new InitTask(this, appId));
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public String version() {
        return BuildInfo.version;
    }

    public static void setEvent(Event event) {
        // Events are dropped without a log when profiling is off or sanitizeEvent returns null.
        if (!Config.enableProfile) {
            return;
        }
        if (EventUtils.sanitizeEvent(event) == null) {
            return;
        }

        CoreManager.getInstance().recordEvent(event);
    }
}
