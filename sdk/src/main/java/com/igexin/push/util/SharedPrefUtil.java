/*
 * Stores and reads single values in Android SharedPreferences, using the file "getui_sp" unless
 * exactly one preference name is passed. The runtime class of the value, or of the default when
 * reading, picks the typed editor or getter. handleUserInfoIntent reads up to three optional
 * string extras from an intent, decodes them and writes each to the default file through
 * putSharedPref when it differs from what is stored.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.igexin.base.util.StringHelper;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushCore;

public class SharedPrefUtil {

    /**
     * Writes with apply(), so the call returns before the value reaches disk. A value that is not
     * a String, Integer, Boolean, Float or Long, including null, adds nothing to the editor,
     * though apply() still runs.
     */
    public static void putSharedPref(Context context, String key, Object value, String... preferenceName) {
        context = context.getApplicationContext();

        String prefName = "getui_sp";
        // Only a single name overrides the default. Passing no names or two names such as ("a",
        // "b") writes to "getui_sp".
        if (null != preferenceName && preferenceName.length == 1) {
            prefName = preferenceName[0];
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }

        editor.apply();
    }

    /**
     * Works like putSharedPref but writes with commit(), which blocks until the write finishes.
     * Its boolean result is discarded.
     */
    public static void putSharedPrefSync(Context context, String key, Object value, String... preferenceName) {
        context = context.getApplicationContext();

        String prefName = "getui_sp";
        if (null != preferenceName && preferenceName.length == 1) {
            prefName = preferenceName[0];
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }

        editor.commit();
    }

    /**
     * The caller must pass a default of the same type as the stored value, because the default's
     * class picks the getter. Android's typed getters throw ClassCastException when a stored value
     * has another type, for example getInt on a key stored as a Long. A null or unsupported
     * default is returned unchanged without reading the file.
     */
    public static Object getSharedPref(Context context, String key, Object defaultValue, String... preferenceName) {
        context = context.getApplicationContext();
        String prefName = "getui_sp";
        if (null != preferenceName && preferenceName.length == 1) {
            prefName = preferenceName[0];
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }

        return defaultValue;
    }

    /**
     * Each extra is handled only when present, and a value is written only when the decoded text
     * differs from the stored one. Any Throwable is swallowed, so a failure on one extra also
     * skips the extras checked after it.
     */
    public static void handleUserInfoIntent(Context context, Intent intent) {

        try {
            if (intent.hasExtra("us")) {
                String userService = StringHelper.decode(intent.getStringExtra("us"), "");
                // The String default makes getSharedPref call getString, so the result can be cast
                // to String.
                String storedUserService = (String) getSharedPref(context, "us", "");
                if (!storedUserService.equals(userService)) {
                    if (PushConstants.USER_SERVICE_CLEAR_MARK.equals(userService)) {
                        // the clear marker empties a stored value instead of being stored itself
                        if (!TextUtils.isEmpty(storedUserService)) {
                            putSharedPref(context, "us", "");
                        }
                    } else {
                        putSharedPref(context, "us", userService);
                    }
                }
            }

            if (intent.hasExtra("uis")) {
                String storedIntentService = (String) getSharedPref(context, "uis", "");
                String intentService = StringHelper.decode(intent.getStringExtra("uis"), "");
                if (!storedIntentService.equals(intentService)) {
                    putSharedPref(context, "uis", intentService);
                }
            }
            if (intent.hasExtra("ua")) {
                // The current "ua" value comes from PushCore, not from getSharedPref, while the
                // new value is written under the key "ua" in the default file.
                String storedUserAge = PushCore.getInstance().getUserAge(context);
                String userAge = StringHelper.decode(intent.getStringExtra("ua"), "");
                if (!storedUserAge.equals(userAge)) {
                    putSharedPref(context, "ua", userAge);
                }
            }
        } catch (Throwable e) {

        }
    }

}
