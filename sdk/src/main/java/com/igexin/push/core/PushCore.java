package com.igexin.push.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.igexin.base.common.log.LogHelper;
import com.igexin.push.util.SharedPrefUtil;
import com.igexin.sdk.PushService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

/**
 * The SDK's end of the link to the push server, run by PushService. It registers the device,
 * keeps the client id the server assigns, and hands every piece of server data to the
 * GTIntentService the app registered ("uis"), as an intent whose "action" says what it is.
 */
public class PushCore {

    private static final String TAG = "PushCore";

    /**
     * The push server as this end sees it.
     */
    public interface Server {
        /**
         * The server answers with onClientId and onOnlineState.
         */
        void register(String appId, String deviceId);

        /**
         * The server answers with a feedback result through onCommandResult.
         */
        void feedback(String clientId, String taskId, String messageId, int actionId);
    }

    private static PushCore instance;

    private final Binder binder = new Binder();

    private Server server;

    private Context context;

    private boolean online;

    public static synchronized PushCore getInstance() {
        if (instance == null) {
            instance = new PushCore();
        }
        return instance;
    }

    /**
     * Links the SDK to its push server; without one the device stays unregistered.
     */
    public void setServer(Server server) {
        this.server = server;
    }

    public void onServiceCreate(Service service) {
        context = service.getApplicationContext();
        PushDefaults.pkgName = context.getPackageName();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(PushDefaults.pkgName, PackageManager.GET_META_DATA);
            PushDefaults.appId = appInfo.metaData == null ? null : appInfo.metaData.getString("GETUI_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.log(TAG, "no application info: " + e);
        }
    }

    /**
     * Records the user service and intent service the start carries, then tells the app's intent
     * service the service pid and, once registered, the client id and online state. Until the
     * server has assigned a client id, each start registers.
     */
    public int onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
        SharedPrefUtil.handleUserInfoIntent(service, intent);
        deliver(PushConstants.ACTION_SERVICE_PID, Process.myPid());
        if (PushDefaults.clientId != null) {
            deliver(PushConstants.ACTION_CLIENT_ID, PushDefaults.clientId);
            deliver(PushConstants.ACTION_ONLINE_STATE, online);
        } else if (server != null) {
            register();
        }
        return Service.START_STICKY;
    }

    private void register() {
        if (TextUtils.isEmpty(PushDefaults.appId)) {
            LogHelper.log(TAG, "no GETUI_APPID meta-data, not registering");
            return;
        }
        LogHelper.log(TAG, "register " + PushDefaults.appId);
        server.register(PushDefaults.appId, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public IBinder onServiceBind(Intent intent) {
        return binder;
    }

    /**
     * The link goes with the service, so the app is told it is offline.
     */
    public void onServiceDestroy() {
        onOnlineState(false);
    }

    public void onServiceLowMemory() {
        LogHelper.log(TAG, "low memory");
    }

    /**
     * The stored user service: a PushService subclass that PushService hands its starts to. Any
     * other stored class is not one, and gives null.
     */
    public Class getUserServiceClass(Context context) {
        try {
            Class<?> cls = Class.forName((String) SharedPrefUtil.getSharedPref(context, "us", ""));
            return PushService.class.isAssignableFrom(cls) ? cls : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean isUserServiceSet(Context context) {
        return getUserServiceClass(context) != null;
    }

    public String getUserAge(Context context) {
        return (String) SharedPrefUtil.getSharedPref(context, "ua", "");
    }

    public void onClientId(String clientId) {
        LogHelper.log(TAG, "client id " + clientId);
        PushDefaults.clientId = clientId;
        context.sendBroadcast(new Intent("com.igexin.sdk.action." + PushDefaults.appId)
                .setPackage(PushDefaults.pkgName)
                .putExtra("action", PushConstants.ACTION_CLIENT_ID)
                .putExtra("clientid", clientId));
        deliver(PushConstants.ACTION_CLIENT_ID, clientId);
    }

    public void onOnlineState(boolean online) {
        this.online = online;
        deliver(PushConstants.ACTION_ONLINE_STATE, online);
    }

    public void onMessage(GTTransmitMessage message) {
        LogHelper.log(TAG, "message " + message.getMessageId());
        deliver(PushConstants.ACTION_TRANSMIT, message);
    }

    public void onCommandResult(GTCmdMessage message) {
        deliver(PushConstants.ACTION_COMMAND_RESULT, message);
    }

    /**
     * False when the device has no client id or no link to send the feedback over.
     */
    public boolean sendFeedback(String taskId, String messageId, int actionId) {
        if (server == null || PushDefaults.clientId == null) {
            return false;
        }
        server.feedback(PushDefaults.clientId, taskId, messageId, actionId);
        return true;
    }

    /**
     * Starts the registered intent service with the data under "data"; with none registered the
     * data is dropped.
     */
    private void deliver(int action, Serializable data) {
        String intentService = (String) SharedPrefUtil.getSharedPref(context, "uis", "");
        if (TextUtils.isEmpty(intentService)) {
            return;
        }
        context.startService(new Intent().setClassName(context, intentService)
                .putExtra("action", action)
                .putExtra("data", data));
    }
}
