/*
 * Before each test it builds the app from Robolectric, an HTTPS analytics server whose certificate
 * becomes the default trust, a Device given meta-data naming the app id and that server's
 * host:port, and a PushServer linked to PushCore. After each test restartProcess resets the SDKs'
 * threads and static state through reflection, and only then are the device and analytics server
 * closed. Every field name used reflectively must match the SDK classes exactly, or
 * getDeclaredField throws and the test fails.
 */
package testing;

import android.app.Application;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import example.Device;
import example.ShadowArguments;
import example.ShadowReactBridge;
import stubs.AnalyticsServer;
import stubs.PushServer;

/**
 * An app with both SDKs, the two server stand-ins and the device, started for each test as a
 * fresh process: the SDKs' singletons and state are reset first.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowArguments.class, ShadowReactBridge.class})
public abstract class AppTest {

    // Sent as meta-data GETUI_APPID; tests compare client ids and broadcast actions against it.
    protected static final String APP_ID = "test-app-id";

    protected Application app;
    protected AnalyticsServer analytics;
    protected PushServer push;
    protected Device device;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        analytics = new AnalyticsServer();
        // Replaces the process-wide default SSLContext, so default HTTPS clients accept the
        // server's certificate.
        AnalyticsServer.trustOnDevice();
        Bundle metaData = new Bundle();
        metaData.putString("GETUI_APPID", APP_ID);
        metaData.putString("IAS_API_DOMAIN", analytics.domain());
        device = new Device(app, metaData);
        push = PushServer.start();
    }

    @After
    public void stopApp() throws Exception {
        // Threads are stopped and singletons dropped before the device and server close, so the
        // next test starts from nothing.
        restartProcess();
        device.close();
        analytics.close();
    }

    /**
     * What an app restart does to the SDKs: their threads, singletons and in-memory state go; what
     * they stored stays.
     */
    protected void restartProcess() throws Exception {
        stopThread("com.getui.gs.ias.d.TaskScheduler", "executor");
        stopThread("com.getui.gs.ias.d.HandlerExecutor", "handler");
        // The database helper is closed before EventDao's instance is nulled, since afterwards
        // nothing can reach it; the stored data stays on disk.
        Object events = get(Class.forName("com.getui.gs.ias.storage.db.dao.EventDao"), "instance");
        if (events != null) {
            ((android.database.sqlite.SQLiteOpenHelper) get(events.getClass(), "helper", events)).close();
        }
        // Nulling each instance field makes the next getInstance build a new object.
        for (String name : new String[]{"com.getui.gs.ias.core.CoreManager", "com.getui.gs.ias.storage.db.dao.EventDao",
                "com.igexin.push.core.PushCore", "com.igexin.sdk.PushManager"}) {
            set(Class.forName(name), "instance", null);
        }
        ((AtomicBoolean) get(Class.forName("com.getui.gs.sdk.GsSdkBridge"), "initialized")).set(false);
        set(Class.forName("com.getui.gs.ias.core.CoreManager"), "uploading", false);
        com.getui.gs.ias.core.BuildInfo.initialized = false;
        com.igexin.push.core.PushDefaults.clientId = null;
        // The previous server was set on the PushCore instance just dropped, so a new server is
        // started and linked.
        push = PushServer.start();
    }

    /**
     * Waits up to 10 s for condition.
     */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s; the final check means a condition met during the last
        // sleep still returns true, and a timeout returns false rather than throwing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    // A null instance means the owner never started, so there is nothing to stop. An
    // ExecutorService is interrupted and awaited for up to 10 s; any other worker is cast to
    // Handler and its looper quit.
    private static void stopThread(String owner, String field) throws Exception {
        Class<?> type = Class.forName(owner);
        Object instance = get(type, "instance");
        if (instance == null) {
            return;
        }
        Object worker = get(type, field, instance);
        if (worker instanceof ExecutorService) {
            ((ExecutorService) worker).shutdownNow();
            ((ExecutorService) worker).awaitTermination(10, TimeUnit.SECONDS);
        } else {
            ((android.os.Handler) worker).getLooper().quitSafely();
        }
        set(type, "instance", null);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        return get(type, name, null);
    }

    // getDeclaredField finds only fields declared on that exact class, not inherited ones;
    // setAccessible allows private fields, and a null target reads a static field.
    private static Object get(Class<?> type, String name, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    // Always passes a null target, so this works only for static fields.
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
