package com.getui.gs.ias.e;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.getui.gs.ias.entities.Event;

public class EventUtils {

    /**
     * The manifest meta-data value under key as text, or "" when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }

    /**
     * The name of the mobile network operator, or "" when there is none.
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }

    /**
     * Null for what cannot be recorded: no event, or a profile (type 14) without properties.
     */
    public static Event sanitizeEvent(Event event) {
        if (event == null || (event.getType() == 14 && event.getJsonObject() == null)) {
            return null;
        }
        return event;
    }
}
