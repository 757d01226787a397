/*
 * Runnable that sends one prebuilt JSON payload through DataUploader.uploadEventPayload, which
 * adds fields to it, and passes the boolean outcome to the owner's uploadCallback. An exception
 * reports false.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.e.Logger;

import org.json.JSONObject;

class UploadTask implements Runnable{
    final CoreManager owner;
    final  JSONObject payload;

    UploadTask(CoreManager  owner,JSONObject payload){
        this.owner=owner;
        this.payload=payload;
    }
    @Override
    public void run() {
        try {
            boolean result= DataUploader.getInstance().uploadEventPayload(payload);
            owner.uploadCallback.onUploadResult(result);
        }catch (Exception ex){
            Logger.error(ex);
            owner.uploadCallback.onUploadResult(false);
        }

    }
}
