/*
 * Static bridge between the host app and the event pipeline. init reads the app id from manifest
 * meta-data, proceeds at most once and only in the main process, and then starts GtcManager. Only
 * its onSuccess callback creates a GsExtension, so Config stays empty until a gtcId arrives. Each
 * event method builds a fresh Event stamped with the current time and hands it to
 * GsExtension.setEvent, which may drop it. Exceptions are logged and never reach the caller.
 */
package com.getui.gs.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.getui.gs.ias.entities.Event;
import com.getui.gs.ias.stub.GsExtension;
import com.getui.gs.sdk.process.GsLog;
import com.getui.gs.sdk.process.ProcessUtils;
import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GsSdkBridge {
    /**
     * Overwritten by every init call before the once-only check, and read later by the success
     * callback.
     */
    private static String appId;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(final Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // If the key is missing, getString returns null and the empty check below catches
                // it.
                appId = applicationInfo.metaData.getString("GETUI_APPID");
            }
            // This return comes before the flag is set, so init can still be called again after
            // the meta-data is fixed.
            if (TextUtils.isEmpty(appId)) {
                GsLog.info("gc sdk init fail,because appid is null");
                return;
            }

            // getAndSet lets exactly one call continue, even with concurrent callers. The flag is
            // set before the process check, so in a secondary process every later call also stops
            // here.
            if (initialized.getAndSet(true)) {
                return;
            }

            // 主进程检查
            if (! ProcessUtils.isMainProcess(context)) {
                return;
            }

            GsLog.info("start init gtc");

            GtcManager.getInstance().init(context, new GtcIdCallback.Stub() {
                @Override
                public void onFailure(String msg) {
                    GsLog.error("init gtc fail:" + msg);
                }

                @Override
                public void onSuccess(String gtcId) {
                    GsLog.info("init gtc success:" + gtcId);
                    // The context captured here is converted to the application context inside
                    // onCreate.
                    new GsExtension().onCreate(context, appId, gtcId);
                }
            });
        } catch (Throwable e) {
            GsLog.error(e);
        }
    }

    public static void beginEvent(String eventId, JSONObject jsonObject) {
        try {
            Event event = new Event();
            event.setEventId(eventId);
            event.setBeginTime(System.currentTimeMillis());
            event.setJsonObject(jsonObject);
            // Begin and end events share type 15 and are matched by eventId. Begin sets only
            // beginTime and end sets only endTime.
            event.setType(15);
            GsExtension.setEvent(event);
        } catch (Exception e) {
            GsLog.error(e);
        }
    }

    public static void endEvent(String eventId, JSONObject jsonObject) {
        try {
            Event event = new Event();
            event.setEventId(eventId);
            event.setJsonObject(jsonObject);
            event.setEndTime(System.currentTimeMillis());
            event.setType(15);
            GsExtension.setEvent(event);
        } catch (Exception e) {
            GsLog.error(e);
        }
    }

    public static void beginTimedEvent(String eventId, JSONObject jsonObject) {
        try {
            Event event = new Event();
            event.setEventId(eventId);
            event.setJsonObject(jsonObject);
            event.setBeginTime(System.currentTimeMillis());
            // Type 13 with a begin time only; beginSimpleEvent builds the same event without a
            // JSON payload.
            event.setType(13);
            GsExtension.setEvent(event);
        } catch (Exception e) {
            GsLog.error(e);
        }
    }

    public static void beginSimpleEvent(String eventId) {
        try {
            Event event = new Event();
            event.setEventId(eventId);
            event.setBeginTime(System.currentTimeMillis());
            event.setType(13);
            GsExtension.setEvent(event);
        } catch (Exception e) {
            GsLog.error(e);
        }
    }

    public static void beginJsonEvent(JSONObject jsonObject) {
        try {
            Event event = new Event();
            event.setJsonObject(jsonObject);
            event.setBeginTime(System.currentTimeMillis());
            // Type 14 has no eventId, only the JSON payload and begin time.
            event.setType(14);
            GsExtension.setEvent(event);
        } catch (Exception e) {
            GsLog.error(e);
        }
    }
}
