/*
 * Stores and reads values in the private "ias_sp" preferences file. Strings go through rc4Crypt
 * with a fixed key and then Base64 before they are written, and reads reverse those steps. Longs
 * are kept as they are. Every method catches and logs any failure, so readers fall back to a
 * default.
 */
package com.getui.gs.ias.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gs.ias.e.Logger;
import com.getui.gs.ias.e.Rc4Cipher;

public class SharedPrefsHelper {

    private static final String IAS_SP_NAME = "ias_sp";

    public static void putEncryptedString(Context context, String key, String value) {
        try {
            // A null or empty value writes nothing, so an entry already stored under the key is
            // kept.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // The string becomes UTF-8 bytes, then rc4Crypt output, then Base64 text that fits a
            // string preference.
            String result = new String(Base64.encode(Rc4Cipher.rc4Crypt(value.getBytes("utf-8"), "YOUR_PREFS_ENCRYPTION_KEY"), Base64.DEFAULT), "utf-8");
            SharedPreferences.Editor editor = context.getSharedPreferences(IAS_SP_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, result);
            editor.commit();
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(IAS_SP_NAME, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.commit();
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    public static String getEncryptedString(Context context, String key, String defaultVal) {
        try {
            SharedPreferences sp = context.getSharedPreferences(IAS_SP_NAME, Context.MODE_PRIVATE);
            String data = sp.getString(key, defaultVal);
            // For a missing key this returns defaultVal without decoding; with a null default,
            // equals throws and the catch returns null.
            if (data.equals(defaultVal)) {
                return defaultVal;
            }
            // Decoding relies on rc4Crypt with the same key giving back the original bytes.
            return new String(Rc4Cipher.rc4Crypt(Base64.decode(data.getBytes("utf-8"), Base64.DEFAULT), "YOUR_PREFS_ENCRYPTION_KEY"), "utf-8");
        } catch (Throwable ex) {
            Logger.error(ex);
            return defaultVal;
        }
    }

    public static long getLong(Context context, String key) {
        long res = 0l;
        try {
            SharedPreferences sp = context.getSharedPreferences(IAS_SP_NAME, Context.MODE_PRIVATE);
            // A missing key and a failure both give 0, which cannot be told apart from a stored 0.
            res = sp.getLong(key, 0);
        } catch (Throwable ex) {
            Logger.error(ex);
        }
        return res;
    }

}
