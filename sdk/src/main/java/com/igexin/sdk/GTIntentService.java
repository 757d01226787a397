/*
 * Turns each start intent into one typed callback. onStartCommand reads the int extra "action" and
 * picks the matching abstract method. It reads "data" as an int, String, Serializable or boolean
 * to match that action, then stops itself for that start id.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.push.core.PushConstants;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The service an app subclasses to receive push data. PushCore starts it with an intent whose
 * "action" says what "data" holds; each becomes one call below, on the main thread.
 */
public abstract class GTIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without "action" reads as 0. No case matches 0, so the service just stops for
        // that start.
        switch (intent.getIntExtra("action", 0)) {
            case PushConstants.ACTION_SERVICE_PID:
                onReceiveServicePid(this, intent.getIntExtra("data", 0));
                break;
            case PushConstants.ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra("data"));
                break;
            case PushConstants.ACTION_TRANSMIT:
                // The cast holds because PushCore sends ACTION_TRANSMIT with a GTTransmitMessage
                // as its data.
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra("data"));
                break;
            case PushConstants.ACTION_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra("data", false));
                break;
            case PushConstants.ACTION_COMMAND_RESULT:
                onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra("data"));
                break;
            default:
                break;
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so each start in
        // a burst is handled before the service shuts down. START_NOT_STICKY keeps the system from
        // restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
