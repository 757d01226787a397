/*
 * Singleton that collects app analytics events, stores them through EventDao and uploads them,
 * either one at a time through upload tasks or in Base64-encoded JSON batches. init loads
 * configuration and the device and client ids, and registers the lifecycle callbacks and the
 * client id receiver. It then compares the stored common parameters to decide whether to bind the
 * device, and starts the periodic checks; events recorded before init are replayed afterwards.
 * recordEvent prepares each event, then checkUploadStrategy decides when uploadBiData runs. The
 * tasks and the callback share state with this class: the static uploading flag, uploadedIds,
 * sessionStartTime and uploadSessionId.
 */
package com.getui.gs.ias.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.getui.gs.ias.entities.Event;
import com.getui.gs.ias.storage.db.dao.CountDao;
import com.getui.gs.ias.storage.db.dao.EventDao;
import com.getui.gs.ias.storage.cache.prefs.PrefsStore;
import com.getui.gs.ias.prefs.SharedPrefsHelper;
import com.getui.gs.ias.d.TaskScheduler;
import com.getui.gs.ias.e.DeviceInfo;
import com.getui.gs.ias.e.EventUtils;
import com.getui.gs.ias.e.HashUtils;
import com.getui.gs.ias.e.Logger;
import com.getui.gs.ias.e.NetworkUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Central event pipeline. Events are queued until init() sets BuildInfo.initialized, then routed
 * to EventDao and the upload tasks, and batched by uploadBiData().
 */
public class CoreManager {

    // Events recorded before the core logic has been initialised.
    private List<Event> pendingEvents;

    // Event id -> (hash of properties -> started event) for timed events.
    private Map<String, Map<String, Event>> eventMap;

    /**
     * Handle of the per-minute periodic task. While it is non-null, scheduleUploadTask and
     * checkUploadStrategy create no second task. checkUploadStrategy cancels it and sets it to
     * null when the strategy is neither default nor period.
     */
    private ScheduledFuture uploadTask;

    /**
     * Kept so that registerLifecycleCallback can unregister this same instance before registering
     * it again.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Ids of the events put into the current batch. UploadResultCallback deletes these rows after
     * a successful upload and then empties the list.
     */
    List<Long> uploadedIds = new ArrayList<>();
    /**
     * Written by SessionUploadTask with the result of the session upload.
     */
    boolean uploadSucceeded;
    /**
     * Set when uploadAppSession starts. SessionUploadTask and reportUploadFailure put it first in
     * the "time|sessionId|data" string.
     */
    long sessionStartTime;

    /**
     * Taken from Config.sessionId before that value is reset to "0", or the current time in millis
     * as text when it is empty.
     */
    String uploadSessionId;
    /**
     * Set by loadCid when a different client id is found. syncCommonParams counts it as a changed
     * parameter and clears it once the bind has been queued.
     */
    private boolean cidChanged;

    /**
     * Created lazily in getInstance under a lock on the class.
     */
    private static CoreManager instance;

    // Set while a batch upload is in progress.
    static volatile boolean uploading = false;

    private CoreManager() {
    }

    public static CoreManager getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CoreManager.class) {
                if (instance == null) {
                    instance = new CoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * Step order matters. loadCid() runs before syncCommonParams(), which reads cidChanged.
     * initialized is set before flushPendingEvents() so queued events get recorded instead of
     * queued again. Any exception ends init and skips the remaining steps.
     */
    public void init() {
        try {
            Logger.debug("ias core logic init...");
            // recordEvent reads eventMap for every non-profile event, so it must exist before
            // initialized becomes true below.
            eventMap = new HashMap<>();
            Config.initConfig();
            AppMetaLoader.getInstance().loadMetaData(Config.context);
            PrefsStore.getInstance().init();
            // From this point any recordEvent call, including calls from other threads, is
            // processed directly instead of being queued.
            BuildInfo.initialized = true;
            loadOaid();
            loadCid();
            // The previous session is reported only when the SDK starts in the foreground;
            // checkAppSession also resets the stored start and end times to now.
            if (DeviceInfo.isAppInForeground(Config.context)) {
                checkAppSession();
            }
            registerLifecycleCallback(Config.context);
            updateBackgroundState();
            syncCommonParams();
            // Tries to send events stored by earlier runs straight away. uploadBiData does nothing
            // when offline or when a batch is already in flight.
            triggerUpload();
            scheduleUploadTask();
            flushPendingEvents();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * A failed OAID lookup is logged and leaves Config.oaid unchanged, so init goes on with the
     * next step.
     */
    private void loadOaid() {
        try {
            Config.oaid = DeviceInfo.getOaid(Config.context);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * A null list means nothing was recorded before init. Queued events are replayed in arrival
     * order.
     */
    private void flushPendingEvents() {
        try {
            if (pendingEvents == null) {
                return;
            }
            Iterator<Event> iterator = pendingEvents.iterator();
            while (iterator.hasNext()) {
                Event event = iterator.next();
                recordEvent(event);
            }
            pendingEvents.clear();
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * First run is immediate (delay 0), then every hour.
     */
    private void scheduleHourlyTask() {
        // Only syncCommonParams calls this, when nothing has changed; its change paths call
        // bindDevice directly instead.
        TaskScheduler.getInstance().schedulePeriodic(
                new DailyBindChecker(this),
                0L,
                DateUtils.HOUR_IN_MILLIS
        );
    }

    /**
     * Builds the plain text payload for one stored event. Type 1 becomes "id#begin", with
     * "#category" added when the category is not -1. Type 2 becomes "id#begin#end". Types 5, 6, 7,
     * 8 and 11 use their stored data string. Any other type yields an empty string. Example: id
     * "login", begin 1000 and category -1 give "login#1000".
     */
    private String buildEventData(Event event) {

        StringBuffer biDataStr = new StringBuffer();
        try {
            switch (event.getType()) {
                case 1:
                    biDataStr.append(event.getEventId()).append("#").append(event.getBeginTime());
                    if (event.getCategory() != -1) {
                        biDataStr.append("#").append(event.getCategory());
                    }
                    break;
                case 2:
                    biDataStr.append(event.getEventId()).append("#").append(event.getBeginTime()).append("#").append(event.getEndTime());
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 11:
                    biDataStr.append(event.getData());
                    break;
                default:
                    // This only logs; the buffer is still empty here, so the caller encodes an
                    // empty string.
                    Logger.debug("biDataStr == " + biDataStr.toString());
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return biDataStr.toString();
    }

    /**
     * Compares app id, gtcId, SDK version, version code, version name and channel with the copies
     * stored under keys "a" to "f". On the first launch it stores them and binds. With no change
     * it schedules the hourly checker. Any change, or a changed cid, binds and then stores the new
     * values.
     */
    private void syncCommonParams() {
        try {
            String storedAppId = SharedPrefsHelper.getEncryptedString(Config.context, "a", "");
            String storedGtcId = SharedPrefsHelper.getEncryptedString(Config.context, "b", "");
            String storedSdkVersion = SharedPrefsHelper.getEncryptedString(Config.context, "c", "");
            String storedVersionCode = SharedPrefsHelper.getEncryptedString(Config.context, "d", "");
            String storedVersionName = SharedPrefsHelper.getEncryptedString(Config.context, "e", "");
            String storedChannel = SharedPrefsHelper.getEncryptedString(Config.context, "f", "");

            String currentAppId = Config.appId;
            String currentGtcId = Config.gtcId;
            String currentSdkVersion = BuildInfo.version;
            String currentVersionCode = Integer.toString(DeviceInfo.getVersionCode(Config.context));
            String currentVersionName = DeviceInfo.getVersionName(Config.context);
            String currentChannel = Config.installChannel;
            // A null channel becomes "" so that it can be stored and compared with equals.
            if (TextUtils.isEmpty(Config.installChannel)) {
                currentChannel = "";
            }

            // All six values empty means nothing was ever stored, which is treated as the first
            // launch. If only some are empty, the code falls through to the comparison below.
            if (TextUtils.isEmpty(storedAppId) && TextUtils.isEmpty(storedGtcId)
                    && TextUtils.isEmpty(storedSdkVersion) && TextUtils.isEmpty(storedVersionCode)
                    && TextUtils.isEmpty(storedVersionName) && TextUtils.isEmpty(storedChannel)) {
                Logger.debug("first launch set common params...");
                SharedPrefsHelper.putEncryptedString(Config.context, "a", currentAppId);
                SharedPrefsHelper.putEncryptedString(Config.context, "b", currentGtcId);
                SharedPrefsHelper.putEncryptedString(Config.context, "c", currentSdkVersion);
                SharedPrefsHelper.putEncryptedString(Config.context, "d", currentVersionCode);
                SharedPrefsHelper.putEncryptedString(Config.context, "e", currentVersionName);
                SharedPrefsHelper.putEncryptedString(Config.context, "f", currentChannel);
                // This first bind already covers any cid change found by loadCid, so the flag is
                // reset.
                this.cidChanged = false;
                bindDevice();
                return;
            }
            // cidChanged makes this a change even when all six values match, so a new client id
            // found at init leads to a bind.
            if (storedAppId.equals(currentAppId) && storedGtcId.equals(currentGtcId)
                    && storedSdkVersion.equals(currentSdkVersion) && !cidChanged
                    && storedVersionCode.equals(currentVersionCode)
                    && storedVersionName.equals(currentVersionName)
                    && storedChannel.equals(currentChannel)) {
                Logger.debug("common params no change, start check else upload condition...");
                scheduleHourlyTask();
                return;
            }
            Logger.debug("common params changed...");
            // bindDevice only queues a DeviceBindTask, so the new values below are written whether
            // or not the bind later succeeds.
            bindDevice();
            SharedPrefsHelper.putEncryptedString(Config.context, "a", currentAppId);
            SharedPrefsHelper.putEncryptedString(Config.context, "b", currentGtcId);
            SharedPrefsHelper.putEncryptedString(Config.context, "c", currentSdkVersion);
            SharedPrefsHelper.putEncryptedString(Config.context, "d", currentVersionCode);
            SharedPrefsHelper.putEncryptedString(Config.context, "e", currentVersionName);
            SharedPrefsHelper.putEncryptedString(Config.context, "f", currentChannel);
            this.cidChanged = false;
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * The first check runs after a minute, then every minute.
     */
    private void scheduleUploadTask() {
        try {
            // Other strategies do not use a periodic task; they rely on checkUploadStrategy, which
            // runs after each recorded event.
            if (Config.uploadStrategyType != GsConfig.GESHU_STRATEGY_DEFAULT
                    && Config.uploadStrategyType != GsConfig.GESHU_STRATEGY_PERIOD) {
                return;
            }
            // The null check stops repeated calls from stacking several periodic tasks.
            if (uploadTask == null) {
                uploadTask = TaskScheduler.getInstance().schedulePeriodic(
                        new PeriodicUploadCheckTask(this),
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.MINUTE_IN_MILLIS
                );
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * Finds the Application from an Activity or an Application context. With any other context
     * type, nothing is registered.
     */
    private void registerLifecycleCallback(Context context) {
        try {
            Logger.debug("register activity life callback...");
            Application app = null;
            // Application.registerActivityLifecycleCallbacks exists from API 14
            // (ICE_CREAM_SANDWICH), so older devices skip registration.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return;
            }

            if (context instanceof Activity) {
                app = ((Activity) context).getApplication();
            } else if (context instanceof Application) {
                app = (Application) context;
            }
            if (app == null) {
                return;
            }
            try {
                // Unregistering first stops the same callback object from being registered twice
                // when this method runs again.
                if (lifecycleCallbacks != null) {
                    app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } catch (Throwable e) {
                Logger.error(e);
            }
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new LifecycleTracker();
            }
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Records whether the SDK started with the app in the foreground ("0") or the background
     * ("1"), both in Config.sessionFlag and in PrefsStore.
     */
    private void updateBackgroundState() {
        try {
            if (DeviceInfo.isAppInForeground(Config.context)) {
                Config.sessionFlag = "0";
                PrefsStore.getInstance().saveSessionFlag("0");
            } else {
                Logger.debug("sdk start is background");
                Config.sessionFlag = "1";
                PrefsStore.getInstance().saveSessionFlag("1");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }


    /**
     * Before init, events are only queued. Type 14 goes to the profile path. An empty event id is
     * dropped. Type 13 gets common properties and is saved and sent. Type 15 pairs a start and an
     * end call. Type 1 is saved without sending. Other types are not saved here. Then the upload
     * strategy decides whether stored events go out now.
     */
    public void recordEvent(Event event) {
        try {
            if (!BuildInfo.initialized) {
                if (pendingEvents == null) {
                    pendingEvents = new ArrayList<>();
                }
                pendingEvents.add(event);
                return;
            }
            if (event.getType() == 14) {
                saveAndSendProfile(event);
                return;
            }
            Logger.debug("custom event ,event id : " + event.getEventId() + ",begin time : " + event.getBeginTime() + ",end time : " + event.getEndTime());
            Event dbEvent = null;
            String eventId = event.getEventId();
            long begin = event.getBeginTime();
            long end = event.getEndTime();
            // A missing property object is treated as empty, so its key below is the md5 of "{}".
            JSONObject dataObj = event.getJsonObject();
            if (dataObj == null) {
                dataObj = new JSONObject();
            }
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            // A missing inner map is created here and stored back into eventMap after the type
            // handling.
            Map<String, Event> entry = eventMap.get(eventId);
            if (entry == null) {
                entry = new HashMap<>();
            }
            // Timed events are matched by event id plus the md5 of the properties, so a start call
            // and its end call must carry identical properties.
            String md5Key = HashUtils.md5(dataObj.toString());
            int eventType = event.getType();
            if (eventType == 13) {
                event.setJsonObject(addCommonProperties(dataObj));
                dbEvent = event;
                dbEvent.setType(13);
            } else if (eventType == 15) {
                Event cached;
                // A positive begin time marks the start call, which is only cached. A later call
                // with begin <= 0 and a positive end closes it. Example: a start at 1000 and an
                // end at 4500 set $duration to 3500 on the cached start event.
                if (begin > 0L) {
                    entry.put(md5Key, event);
                } else if (end > 0L && (cached = entry.get(md5Key)) != null) {
                    cached.setJsonObject(addDuration(dataObj, end - cached.getBeginTime()));
                    cached.setEndTime(end);
                    cached.setType(15);
                    dbEvent = cached;
                    // Removing the entry means a second end call with the same properties finds
                    // nothing and is ignored.
                    entry.remove(md5Key);
                }
            }
            // Stored back even when unchanged, so that a newly created inner map is kept.
            eventMap.put(eventId, entry);
            // Type 1 is saved with the flag false and no send task is started; it goes out later
            // as part of a uploadBiData batch.
            if (eventType == 1) {
                event.setType(1);
                EventDao.getInstance().saveEvent(event, false);
            } else if (dbEvent != null) {
                Logger.debug("save event to db,event id :" + eventId + ",begin time : " + dbEvent.getBeginTime() + " ,ent time:" + dbEvent.getEndTime() + ",type : " + dbEvent.getType());
                saveAndSendEvent(dbEvent);
            }
            // Runs for every event that gets this far, including type 15 start calls that were
            // only cached.
            checkUploadStrategy();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * When the network is up, the event is saved with the flag true and an EventUploadTask is
     * started. Otherwise it is only saved, with false.
     */
    private void saveAndSendEvent(Event event) {
        try {
            if (NetworkUtils.isNetworkAvailable(Config.context)) {
                EventDao.getInstance().saveEvent(event, true);
                sendEvent(event);
            } else {
                EventDao.getInstance().saveEvent(event, false);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Same as saveAndSendEvent, but the send goes through ProfileUploadTask.
     */
    private void saveAndSendProfile(Event event) {
        try {
            if (NetworkUtils.isNetworkAvailable(Config.context)) {
                EventDao.getInstance().saveEvent(event, true);
                sendProfile(event);
            } else {
                EventDao.getInstance().saveEvent(event, false);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // Reports the previous app session if its length lies within the configured bounds.
    public void checkAppSession() {
        try {
            // Keys "as" and "ae" hold the start and end times of the previous session.
            long begin = SharedPrefsHelper.getLong(Config.context, "as");
            long end = SharedPrefsHelper.getLong(Config.context, "ae");
            long nowMs = System.currentTimeMillis();
            // Both values are reset to now before the check, so each stored session is reported at
            // most once.
            SharedPrefsHelper.putLong(Config.context, "as", nowMs);
            SharedPrefsHelper.putLong(Config.context, "ae", nowMs);
            // A begin of 0 means no earlier session was stored. Example with a minimum of 30000
            // and a maximum of 86400000: a session from 1000 to 61000 (60000 ms) is reported,
            // while one of 20000 ms or of a full day is skipped.
            if (begin > 0L && end - begin > Config.minIntervalMillis) {
                if (end - begin >= Config.maxIntervalMillis) {
                    return;
                }
                Logger.debug("application event save : begintime :" + begin + ",end time : " + end);
                uploadAppSession(begin, end);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Captures the start time and session id used in the upload string, resets the session id to
     * "0" in PrefsStore and in Config, and runs SessionUploadTask through TaskScheduler.
     */
    public void uploadAppSession(final long sessionBegin, final long sessionEnd) {
        try {
            sessionStartTime = System.currentTimeMillis();
            String storedSessionId = Config.sessionId;
            uploadSessionId = TextUtils.isEmpty(storedSessionId)
                    ? String.valueOf(System.currentTimeMillis()) : storedSessionId;
            Logger.debug("start uploadType8 task");
            // Until Config.sessionId is set again, a later call finds "0", which is not empty, and
            // uses "0" as its id instead of a timestamp.
            PrefsStore.getInstance().saveSessionId("0");
            Config.sessionId = "0";
            TaskScheduler.getInstance().execute(new SessionUploadTask(this, sessionBegin, sessionEnd));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Keeps a failed session upload as a type 8 event whose data is the same
     * "startTime|sessionId|begin#end" string. buildEventData returns that string unchanged when a
     * later batch includes it.
     */
    void reportUploadFailure(String sessionData) {
        Logger.debug("uploadType8 is unsuccess...");
        Event fail = new Event();
        fail.setData(sessionStartTime + "|" + uploadSessionId + "|" + sessionData);
        fail.setType(8);
        EventDao.getInstance().saveEvent(fail, false);
    }

    /**
     * Starts from the cid stored under "lc", then asks the push SDK through reflection. A
     * different non-empty value replaces it, is stored, and sets cidChanged for syncCommonParams.
     * CidChangeReceiver is then registered to catch later changes.
     */
    private void loadCid() {
        try {
            Config.cid = SharedPrefsHelper.getEncryptedString(Config.context, "lc", "");
            String reflectedCid = getCidByReflection();
            Logger.debug("getCidByReflect:" + reflectedCid);
            if (!TextUtils.isEmpty(reflectedCid) && !reflectedCid.equals(Config.cid)) {
                Config.cid = reflectedCid;
                SharedPrefsHelper.putEncryptedString(Config.context, "lc", reflectedCid);
                cidChanged = true;
                Logger.debug("cid变动，随后绑定");
            }
            registerCidReceiver();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Calls the push client's static getInstance and then getClientid through reflection, so this
     * code needs no compile-time reference to that class. A missing class or method, a failed
     * call, or a null result all give "".
     */
    private String getCidByReflection() {
        try {
            Class cls = Class.forName("com.igexin.sdk.PushManager");
            Method getInstance = cls.getDeclaredMethod("getInstance");
            Method getClientid = cls.getDeclaredMethod("getClientid", Context.class);
            Object pushManager = getInstance.invoke(null);
            Object cid = getClientid.invoke(pushManager, Config.context);
            if (cid == null) {
                return "";
            }
            return (String) cid;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The filter action ends with the app id, so only broadcasts for this app match. From API 33
     * (TIRAMISU) the receiver is registered as not exported, so it does not receive broadcasts
     * from other apps.
     */
    private void registerCidReceiver() {
        try {
            IntentFilter filter = new IntentFilter("com.igexin.sdk.action." + Config.appId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Config.context.registerReceiver(new CidChangeReceiver(this), filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                Config.context.registerReceiver(new CidChangeReceiver(this), filter);
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Queues a DeviceBindTask on TaskScheduler and returns at once; the bind itself runs later
     * through that task.
     */
    public void bindDevice() {
        Logger.debug("bind device start task...");
        TaskScheduler.getInstance().execute(new DeviceBindTask(this));
    }

    /**
     * The uploading flag allows one batch at a time; the method is synchronized so that callers on
     * different threads check and set it as one step. It is cleared here only on the empty exits.
     * Otherwise UploadResultCallback or the single-event tasks clear it.
     */
    public synchronized void uploadBiData() {
        try {
            // When offline, or while a batch is already in flight, the call does nothing.
            if (NetworkUtils.isNetworkAvailable(Config.context) && !uploading) {
                uploading = true;
                Logger.debug("uploadBIData thread id ===" + Thread.currentThread().getId());
                long now = System.currentTimeMillis();
                // Stamping lastResumeTime here also postpones the periodic tasks, which wait a
                // full configured period after this time.
                Config.lastResumeTime = now;
                PrefsStore.getInstance().saveLastResumeTime(now);
                HashMap<String, String> commonInfo = EventDao.getInstance().getCommonInfo();
                if (commonInfo.size() < 1) {
                    uploading = false;
                    return;
                }
                // Events are queried using the common info read above, whose "v" and "q" values
                // become versionName and channelId in the payload.
                List<Event> events = EventDao.getInstance().queryEvents(commonInfo);
                JSONObject payload;
                if (events != null && events.size() > 0) {
                    payload = new JSONObject();
                    payload.put("versionName", commonInfo.get("v"));
                    payload.put("channelId", commonInfo.get("q"));
                    JSONArray biDataArray = new JSONArray();
                    int eventCount = 0;
                    for (int idx = 0; idx < events.size(); idx++) {
                        uploadedIds.add(events.get(idx).getId());
                        eventCount++;
                        JSONObject dataJson = new JSONObject();
                        // A type 13 or 15 event is sent on its own through EventUploadTask, and
                        // this call ends. That task clears uploading and, after deleting the
                        // event, calls uploadBiData again to go on with the rest.
                        if (events.get(idx).getType() == 13
                                || events.get(idx).getType() == 15) {
                            sendEvent(events.get(idx));
                            return;
                        }
                        // A profile event (type 14) is sent on its own the same way, through
                        // ProfileUploadTask.
                        if (events.get(idx).getType() == 14) {
                            sendProfile(events.get(idx));
                            return;
                        }
                        dataJson.put("type", events.get(idx).getType());
                        // The text from buildEventData is encoded as UTF-8 bytes and then Base64,
                        // and stored under "data" next to its numeric "type".
                        byte[] encoded = buildEventData(events.get(idx)).getBytes("UTF-8");
                        // Base64.DEFAULT breaks lines every 76 characters.
                        dataJson.put("data", Base64.encodeToString(encoded, Base64.DEFAULT));
                        Logger.debug("data == " + buildEventData(events.get(idx)));
                        biDataArray.put(dataJson);
                        Logger.debug("eventCount" + eventCount);
                        // Send a batch once it is large enough or the last event was added.
                        if (biDataArray.toString().getBytes().length >= Config.maxPayloadBytes
                                || idx == events.size() - 1) {
                            Logger.debug("biData = " + biDataArray.toString() + " length = " + biDataArray.toString().getBytes().length + " , eventCount = " + eventCount);
                            payload.put("biData", biDataArray);
                            setUploadCallback(new UploadResultCallback(this));
                            uploadJson(payload);
                            eventCount = 0;
                        }
                        // Only one payload goes out per call. Example: with maxPayloadBytes 1000,
                        // if the array reaches 1020 bytes at the fifth of eight events, those five
                        // are sent and the other three stay stored for a later call.
                        if (biDataArray.toString().getBytes().length >= Config.maxPayloadBytes) {
                            return;
                        }
                    }
                    return;
                }
                uploading = false;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * EventUploadTask uploads this single event and then clears the uploading flag.
     */
    private void sendEvent(Event event) {
        TaskScheduler.getInstance().execute(new EventUploadTask(this, event));
    }

    private void sendProfile(Event event) {
        TaskScheduler.getInstance().execute(new ProfileUploadTask(this, event));
    }

    /**
     * Adds the elapsed milliseconds under "$duration", then adds the common properties. If the put
     * fails, the error is logged and the common properties are still added.
     */
    private JSONObject addDuration(JSONObject jsonObject, long duration) {
        try {
            jsonObject.put("$duration", duration);
        } catch (Exception e) {
            Logger.error(e);
        }
        return addCommonProperties(jsonObject);
    }

    /**
     * Adds device and app fields prefixed with "$" to the given object in place and returns the
     * same object. An exception stops the remaining puts but still returns the partly filled
     * object.
     */
    private JSONObject addCommonProperties(JSONObject jsonObject) {
        try {
            jsonObject.put("$app_version", Config.versionName);
            if (!TextUtils.isEmpty(Config.installChannel)) {
                jsonObject.put("$channelId", Config.installChannel);
            }
            jsonObject.put("$lib_version", BuildInfo.version);
            jsonObject.put("$manufacturer", Build.MANUFACTURER);
            // A missing model or OS release becomes "UNKNOWN"; the model name is trimmed.
            if (TextUtils.isEmpty(Build.MODEL)) {
                jsonObject.put("$model", "UNKNOWN");
            } else {
                jsonObject.put("$model", Build.MODEL.trim());
            }
            jsonObject.put("$os", "Android");
            jsonObject.put("$os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
            DisplayMetrics displayMetrics = Config.context.getResources().getDisplayMetrics();
            jsonObject.put("$screen_height", displayMetrics.heightPixels);
            jsonObject.put("$screen_width", displayMetrics.widthPixels);
            String networkType = NetworkUtils.getNetworkType(Config.context);
            // $wifi is true only when getNetworkType returns exactly "WIFI".
            jsonObject.put("$wifi", networkType.equals("WIFI"));
            jsonObject.put("$network_type", networkType);
            jsonObject.put("$carrier", EventUtils.getCarrier(Config.context));
        } catch (Exception e) {
            Logger.error(e);
        }
        return jsonObject;
    }

    /**
     * Runs UploadTask with the batch payload; uploadBiData sets the callback just before calling
     * this.
     */
    private void uploadJson(JSONObject payload) {
        TaskScheduler.getInstance().execute(new UploadTask(this, payload));
    }

    /**
     * Decides after each recorded event whether to upload now. Wi-Fi with smart reporting, or
     * debug mode, uploads at once whatever the strategy. Otherwise: real-time uploads at once,
     * Wi-Fi-only uploads only on Wi-Fi, batch uploads once the total reaches maxBatchCount, and
     * default or period makes sure a per-minute periodic task exists.
     */
    public void checkUploadStrategy() {
          try {
              if (NetworkUtils.isWifiConnected(Config.context) && Config.smartReporting) {
                  triggerUpload();
                  return;
              }
              if (GsConfig.isDebugEnable()) {
                  triggerUpload();
                  return;
              }
              Logger.debug("dConfUploadBIStratType = " + Config.uploadStrategyType);
              // Moving away from the default or period strategy cancels the periodic task,
              // interrupting it if it is running. The handle is cleared so the task can be created
              // again later.
              if (uploadTask != null) {
                  if (Config.uploadStrategyType != GsConfig.GESHU_STRATEGY_PERIOD
                          && Config.uploadStrategyType != GsConfig.GESHU_STRATEGY_DEFAULT) {
                      uploadTask.cancel(true);
                      uploadTask = null;
                  }
              }
              switch (Config.uploadStrategyType) {
                  case GsConfig.GESHU_STRATEGY_REAL_TIME:
                      triggerUpload();
                      break;
                  case GsConfig.GESHU_STRATEGY_WIFI_ONLY:
                      if (NetworkUtils.isWifiConnected(Config.context)) {
                          triggerUpload();
                      }
                      break;
                  case GsConfig.GESHU_STRATEGY_BATCH:
                      // Example: with maxBatchCount 50, 45 events from getEventCount(true) plus 5
                      // counts make 50 and trigger an upload; a total of 49 waits.
                      long total = EventDao.getInstance().getEventCount(true) + CountDao.getInstance().getCount();
                      if (total >= Config.maxBatchCount) {
                          Logger.debug("maxBatchReportCount = " + Config.maxBatchCount);
                          triggerUpload();
                      }
                      break;
                  case GsConfig.GESHU_STRATEGY_DEFAULT:
                  case GsConfig.GESHU_STRATEGY_PERIOD:
                      if (uploadTask == null) {
                          uploadTask = TaskScheduler.getInstance().schedulePeriodic(
                                  new PeriodicUploadTask(this),
                                  DateUtils.MINUTE_IN_MILLIS,
                                  DateUtils.MINUTE_IN_MILLIS
                          );
                      }
                      break;
                  default:
                      break;
              }
          } catch (Exception e) {
              Logger.error(e);
          }
    }

    /**
     * Goes through getInstance() rather than this. The constructor is private, so both refer to
     * the same singleton, and every caller ends up in the synchronized uploadBiData.
     */
    final void triggerUpload() {
        try {
            getInstance().uploadBiData();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Holds the UploadResultCallback for the current batch; it is replaced each time uploadBiData
     * sends a batch.
     */
    UploadCallback uploadCallback;
}
