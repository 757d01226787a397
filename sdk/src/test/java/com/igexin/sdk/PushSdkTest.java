package com.igexin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;

import com.igexin.base.util.StringHelper;
import com.igexin.push.core.PushCore;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.PushServer;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the push path end to end: PushManager calls, the linked PushServer and device.runServices
 * drive the SDK, and the callbacks that RecordingIntentService stores in a shared list are
 * compared in order. Each test inherits a fresh app, device and push server from AppTest, and the
 * list is emptied before each test. Helper startPush gives the usual started state: initialize
 * with no user service, register the recorder, then run the queued services.
 */
public class PushSdkTest extends AppTest {

    /**
     * Static because the test never holds the service instance the device creates; a copy-on-write
     * list lets callbacks and test reads run on different threads.
     */
    static final List<Object> calls = new CopyOnWriteArrayList<>();

    /**
     * Records pid, client id and online state as short strings and messages and command results as
     * the objects themselves, so tests can compare order and then cast by index.
     */
    public static class RecordingIntentService extends GTIntentService {
        @Override
        public void onReceiveServicePid(Context context, int pid) {
            calls.add("pid " + pid);
        }

        @Override
        public void onReceiveClientId(Context context, String clientid) {
            calls.add("cid " + clientid);
        }

        @Override
        public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
            calls.add(msg);
        }

        @Override
        public void onReceiveOnlineState(Context context, boolean online) {
            calls.add("online " + online);
        }

        @Override
        public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
            calls.add(cmdMessage);
        }
    }

    /**
     * Only its class name matters: it is encoded into the "us" extra and receives starts that
     * PushService hands on.
     */
    public static class UserPushService extends PushService {
    }

    @Before
    public void clearCalls() {
        // The list is static, so without this a test would see the previous test's callbacks.
        calls.clear();
    }

    @Test
    public void initializeStartsPushServiceRecordingBothClasses() {
        PushManager.getInstance().initialize(app, UserPushService.class);
        PushManager.getInstance().registerPushIntentService(app, RecordingIntentService.class);
        // The two starts come in call order: the first from initialize, the second from
        // registerPushIntentService.
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), first.getComponent().getClassName());
        assertEquals(UserPushService.class.getName(), StringHelper.decode(first.getStringExtra("us"), ""));
        assertEquals(RecordingIntentService.class.getName(), StringHelper.decode(second.getStringExtra("uis"), ""));
        // Only checks that initialize left activity lifecycle callbacks registered; the
        // resumed-activity test depends on them.
        assertNotNull(PushManager.getInstance().lifecycleCallbacks);
    }

    @Test
    public void pushDataReachesTheRegisteredIntentService() throws Exception {
        // Before startPush there is no registration, so the feedback is refused with false.
        assertFalse(PushManager.getInstance().sendFeedbackMessage(app, "t1", "m1", 90001));
        startPush();
        String cid = PushManager.getInstance().getClientid(app);
        // The device id is null here, so PushServer.clientIdOf hashes "test-app-id/null".
        assertEquals(PushServer.clientIdOf(APP_ID, null), cid);
        // PushServer.register sends the client id and then online true, after the service pid.
        assertEquals(Arrays.asList("pid " + Process.myPid(), "cid " + cid, "online true"), calls);
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.igexin.sdk.action." + APP_ID, broadcast.getAction());
        // The broadcast must carry exactly this action code and the same client id that
        // getClientid returns.
        assertEquals(10002, broadcast.getIntExtra("action", 0));
        assertEquals(cid, broadcast.getStringExtra("clientid"));

        // Cleared so the message lands at index 0 and its feedback result at index 1.
        calls.clear();
        push.sendMessage("t1", "m1", "hi");
        // sendMessage only queues work; the callback arrives once the device runs its services.
        device.runServices();
        GTTransmitMessage message = (GTTransmitMessage) calls.get(0);
        assertEquals("hi", new String(message.getPayload(), "UTF-8"));
        assertEquals(cid, message.getClientId());
        // Now registered, so the feedback goes to PushServer.feedback, which answers with a
        // FeedbackCmdMessage.
        assertTrue(PushManager.getInstance().sendFeedbackMessage(app, "t1", "m1", 90001));
        device.runServices();
        FeedbackCmdMessage result = (FeedbackCmdMessage) calls.get(1);
        assertEquals(10006, result.getAction());
        assertEquals("t1", result.getTaskId());
        // The action id comes back as a string because PushServer builds it with String.valueOf.
        assertEquals("90001", result.getActionId());
    }

    @Test
    public void pushServiceKeepsItsPidFileAndAnswersBinds() throws Exception {
        startPush();
        File pidFile = new File(app.getFilesDir(), "push_at.pid");
        assertTrue(pidFile.exists());
        PushService service = Robolectric.buildService(PushService.class).create().get();

        Parcel reply = Parcel.obtain();
        // A SERVER_LOG bind returns a binder whose first transaction replies with the core's log
        // lines as a string list.
        service.onBind(new Intent().setType("SERVER_LOG")).transact(IBinder.FIRST_CALL_TRANSACTION, Parcel.obtain(), reply, 0);
        assertTrue(reply.createStringArrayList().contains("PushCore: register " + APP_ID));
        assertNotNull(service.onBind(new Intent()));

        // startPush already recorded online true, so clearing proves the GB-bind alone reports it
        // again.
        calls.clear();
        // A GB-bind returns no binder, yet it still triggers an online report once services run.
        assertNull(service.onBind(new Intent().setType("GB-bind")));
        device.runServices();
        assertTrue(calls.contains("online true"));

        service.onDestroy();
        assertFalse(pidFile.exists());
        device.runServices();
        assertTrue(calls.contains("online false"));
    }

    @Test
    public void aStartIsHandedToTheUserServiceUntilTheClearMarkComes() throws Exception {
        PushManager.getInstance().initialize(app, UserPushService.class);
        // Lets the initialize start run so the user service is set before PushService is created.
        device.runServices();
        PushService service = Robolectric.buildService(PushService.class).create().get();
        service.onStartCommand(new Intent().putExtra("key", "value"), 0, 1);
        Intent handedOn = shadowOf(app).getNextStartedService();
        assertEquals(UserPushService.class.getName(), handedOn.getComponent().getClassName());
        assertEquals("value", handedOn.getStringExtra("key"));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Passing null as the user service is the clear mark; running services applies it.
        PushManager.getInstance().initialize(app, null);
        device.runServices();
        assertFalse(PushCore.getInstance().isUserServiceSet(app));
    }

    @Test
    public void aResumedActivityRestartsPushServiceWithoutItsPidFile() throws Exception {
        startPush();
        // Deleting the pid file stands for a push service that is no longer running.
        assertTrue(new File(app.getFilesDir(), "push_at.pid").delete());
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Returns only after the queued services ran, so registration and its callbacks have already
     * happened.
     */
    private void startPush() throws Exception {
        PushManager.getInstance().initialize(app, null);
        PushManager.getInstance().registerPushIntentService(app, RecordingIntentService.class);
        device.runServices();
    }
}
