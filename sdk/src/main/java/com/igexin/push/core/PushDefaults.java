package com.igexin.push.core;

/**
 * What this device's push registration is: the app id from meta-data GETUI_APPID, the package,
 * and the client id the push server assigned (null until then).
 */
public class PushDefaults {
    public static String appId;
    public static String pkgName;
    public static String clientId;
}
