package com.igexin.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of values that travel in the push service's intent extras: Base64 of UTF-8 text.
 */
public class StringHelper {

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The UTF-8 text that the Base64 value holds, or fallback for null or text that is not Base64.
     */
    public static String decode(String value, String fallback) {
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return fallback;
        }
    }
}
