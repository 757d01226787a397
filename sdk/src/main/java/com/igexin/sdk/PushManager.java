package com.igexin.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.igexin.base.util.StringHelper;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushDefaults;

/**
 * The push SDK's entry for the app. The app id comes from meta-data GETUI_APPID.
 */
public class PushManager {

    private static PushManager instance;

    Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts PushService, recording serviceClass as the user service that takes PushService's
     * starts (a PushService subclass); null clears it. Registers the activity tracker.
     */
    public void initialize(Context context, Class<?> serviceClass) {
        startPushService(context, "us",
                serviceClass == null ? PushConstants.USER_SERVICE_CLEAR_MARK : serviceClass.getName());
        new LifecycleRegistrar(this, context).run();
    }

    /**
     * Starts PushService, recording the GTIntentService that receives the push data.
     */
    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        startPushService(context, "uis", intentServiceClass.getName());
    }

    /**
     * Tells the push server what the app did with a message; false when it cannot be sent.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return PushCore.getInstance().sendFeedback(taskid, messageid, actionid);
    }

    /**
     * The client id the push server assigned, or null before it has.
     */
    public String getClientid(Context context) {
        return PushDefaults.clientId;
    }

    Application getApplication(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    private void startPushService(Context context, String key, String value) {
        context.startService(new Intent(context, PushService.class).putExtra(key, StringHelper.encode(value)));
    }
}
