/*
 * Hashes text to an MD5 hex string.
 */
package com.getui.gs.ias.e;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" if the digest fails.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte 0 to 255 and %02x pads it, so -1 gives "ff"
                // and 5 gives "05"; the 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }
}
