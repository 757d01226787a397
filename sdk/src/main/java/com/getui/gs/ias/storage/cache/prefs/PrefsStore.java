/*
 * Persists session and bind state through SharedPrefsHelper under short keys and mirrors it into
 * Config fields; Config.context must be set before any call.
 */
package com.getui.gs.ias.storage.cache.prefs;

import com.getui.gs.ias.core.Config;
import com.getui.gs.ias.prefs.SharedPrefsHelper;

/**
 * Session and bind state kept across starts, in the SDK's preferences.
 */
public class PrefsStore {

    private static PrefsStore instance;

    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    /**
     * Loads the stored state back into Config. The last bind time becomes
     * Config.lastUploadTimestamp, which the daily bind check reads.
     */
    public void init() {
        // Strings are read with the encrypted getter and longs with the plain one, so each key
        // must be saved through the matching put method.
        Config.isFirst = SharedPrefsHelper.getEncryptedString(Config.context, "if", "");
        Config.sessionId = SharedPrefsHelper.getEncryptedString(Config.context, "si", "");
        Config.sessionFlag = SharedPrefsHelper.getEncryptedString(Config.context, "sf", "");
        Config.lastResumeTime = SharedPrefsHelper.getLong(Config.context, "lr");
        Config.lastUploadTimestamp = SharedPrefsHelper.getLong(Config.context, "lb");
    }

    /**
     * Saves only to preferences; Config.sessionFlag changes only on the next init.
     */
    public void saveSessionFlag(String sessionFlag) {
        SharedPrefsHelper.putEncryptedString(Config.context, "sf", sessionFlag);
    }

    public void saveSessionId(String sessionId) {
        SharedPrefsHelper.putEncryptedString(Config.context, "si", sessionId);
    }

    public void saveLastResumeTime(long time) {
        SharedPrefsHelper.putLong(Config.context, "lr", time);
    }

    public void setIsFirst(String isFirst) {
        SharedPrefsHelper.putEncryptedString(Config.context, "if", isFirst);
    }

    /**
     * Updates Config as well as the stored value, so the daily bind check sees the new time
     * without another init.
     */
    public void setLastBindTime(long time) {
        Config.lastUploadTimestamp = time;
        SharedPrefsHelper.putLong(Config.context, "lb", time);
    }
}
