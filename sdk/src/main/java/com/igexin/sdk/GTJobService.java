package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.push.core.PushCore;

/**
 * Answers PushService's binds from API 26, in the host service's context.
 */
public class GTJobService extends Service {

    public GTJobService(Service service, Context context) {
        attachBaseContext(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return PushCore.getInstance().onServiceBind(intent);
    }
}
