/*
 * Android service that passes its lifecycle callbacks to PushCore and a ServiceHelper. When
 * PushCore reports that a user service class is configured, start requests are redirected to that
 * class and this service stops itself. onCreate must run first because it creates serviceHelper
 * and, on Android O and later, the GTJobService.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.igexin.base.common.log.LogHelper;
import com.igexin.base.common.log.manager.LogManager;
import com.igexin.push.core.PushCore;
import com.igexin.push.service.ServiceHelper;

public class PushService extends Service {
	
	static String TAG = PushService.class.getSimpleName();
	private ServiceHelper serviceHelper;
	private Service jobService;

	@Override
	public void onCreate() {
		super.onCreate();
		PushCore.getInstance().onServiceCreate(this);
		// On Android O and later, onBind hands normal binds to this GTJobService instead of to
		// PushCore.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			jobService = new GTJobService(this, this);
		}
		serviceHelper = new ServiceHelper(this);
		serviceHelper.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		try {
			// If this check or the redirect throws, the request falls through to normal handling.
			if (isUserServiceSet()) {
				LogHelper.log(TAG, "isUserPushServiceSet = true, call -> startUserPushService");
				startUserService(intent);
				stopSelf();
				return START_NOT_STICKY;
			}
		} catch (Throwable ignored) {
		}

		serviceHelper.onStartCommand(intent, flags, startId);
		return 	PushCore.getInstance().onServiceStartCommand(this, intent, flags, startId);
	}

	/**
	 * 使用客户自定义的服务
	 */
	private void startUserService(Intent intent) {
		Class<?> cls = PushCore.getInstance().getUserServiceClass(this);
		LogManager.getInstance().writeLog("Start user custom service = " + cls.getSimpleName());
		
		if (intent != null) {
			intent.setClass(getApplicationContext(), cls);
		} else {
			intent = new Intent(getApplicationContext(), cls);
		}
		getApplicationContext().startService(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		String type = (intent == null || intent.getType() == null) ? "" : intent.getType();
		
		// Intents whose type starts with "GB-" or "PB-" are handled as start requests and get no
		// binder.
		if (type.startsWith("GB-") || type.startsWith("PB-")) {
			onStartCommand(intent,0,0);
			return null;
		}
		if (type.equals("SERVER_LOG")) {
			return LogManager.getInstance().getBinder();
		}

		serviceHelper.onBind(intent);
		return jobService == null ? PushCore.getInstance().onServiceBind(intent) : jobService.onBind(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// When the user service is configured, teardown is skipped, matching onStartCommand, which
		// never passed start requests to serviceHelper or PushCore.
		if (isUserServiceSet()) {
			return;
		}
		serviceHelper.onDestroy();
		PushCore.getInstance().onServiceDestroy();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		PushCore.getInstance().onServiceLowMemory();
	}

	private boolean isUserServiceSet() {
		// The exact class is compared, so any subclass of PushService always takes the normal
		// path.
		return getClass() == PushService.class && PushCore.getInstance().isUserServiceSet(this);
	}
}
