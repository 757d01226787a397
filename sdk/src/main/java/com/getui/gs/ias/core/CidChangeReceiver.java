/*
 * Listens for client id broadcasts. When an id is non-empty and differs from Config.cid, it
 * replaces Config.cid, is saved, and the CoreManager is asked to bind the device again.
 */
package com.getui.gs.ias.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.getui.gs.ias.prefs.SharedPrefsHelper;
import com.getui.gs.ias.e.Logger;
import com.igexin.push.core.PushConstants;

/**
 * Handles only action PushConstants.ACTION_CLIENT_ID. Missing extras throw inside the try and are
 * logged.
 */
class CidChangeReceiver extends BroadcastReceiver {

    final CoreManager core;

    CidChangeReceiver(CoreManager coreManager) {
        core = coreManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            switch (bundle.getInt("action")) {
                case PushConstants.ACTION_CLIENT_ID:
                    String clientId = bundle.getString("clientid");
                    Logger.debug("registerCidReceiver:" + clientId);
                    // An id equal to the current one is ignored, so a repeated broadcast of the
                    // same id does not start another bind.
                    if (!TextUtils.isEmpty(clientId) && !clientId.equals(Config.cid)) {
                        Config.cid = clientId;
                        // This is the same "lc" key that loadCid reads during init, so the new id
                        // is still there after a restart and is not reported as a change again.
                        SharedPrefsHelper.putEncryptedString(Config.context, "lc", clientId);
                        Logger.debug("cid变动，马上绑定");
                        core.bindDevice();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
