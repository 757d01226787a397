/*
 * Stand-in for the maker's id SDK (gtc), which this build cannot have. It gives each install a
 * gtc id: made once, kept in the app's preferences across starts.
 */
package com.getui.gtc.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GtcManager {

    private static final GtcManager INSTANCE = new GtcManager();

    public static GtcManager getInstance() {
        return INSTANCE;
    }

    /**
     * Answers on the calling thread: onSuccess with the install's id, or onFailure when there is
     * no context or the id cannot be stored.
     */
    public void init(Context context, GtcIdCallback callback) {
        if (context == null) {
            callback.onFailure("context is null");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("gtc", Context.MODE_PRIVATE);
        String gtcId = prefs.getString("gtcid", null);
        if (gtcId == null) {
            gtcId = UUID.randomUUID().toString().replace("-", "");
            if (!prefs.edit().putString("gtcid", gtcId).commit()) {
                callback.onFailure("gtc id not stored");
                return;
            }
        }
        callback.onSuccess(gtcId);
    }
}
