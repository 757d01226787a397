package com.getui.gs.ias.core;

import java.lang.reflect.Field;

public class BuildInfo {

    public static String version;

    public static boolean initialized;

    static {
        version = "IAS-2.3.0.0.iop";
        try {
            Class cls = Class.forName("com.getui.iop.BuildConfig");
            Field versionField = cls.getDeclaredField("VERSION_NAME");
            versionField.setAccessible(true);
            // A host VERSION_NAME, when found, replaces the built-in version string.
            version = (String) versionField.get(null);
        } catch (Throwable t) {
            // the built-in version stays when the host build config is not available
        }
        // This is set unconditionally to false.
        initialized = false;
    }
}
