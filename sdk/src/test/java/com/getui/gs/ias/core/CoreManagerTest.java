/*
 * Robolectric tests of the analytics core's upload path. Each test starts analytics through
 * startAnalytics, then drives the network state, static Config fields and the activity lifecycle.
 * It checks what is posted as event, bind and batch items and how many events remain in the store.
 */
package com.getui.gs.ias.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.getui.gs.ias.d.HandlerExecutor;
import com.getui.gs.ias.storage.db.dao.EventDao;
import com.getui.gs.sdk.GsSdkBridge;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoreManagerTest extends AppTest {

    @Test
    public void eventsStoredOfflineArePostedByTheNextBatchUploadAndDeleted() throws Exception {
        startAnalytics();
        network(null);
        GsSdkBridge.beginSimpleEvent("offline");
        CoreManager.getInstance().uploadAppSession(1000, 5000);
        // With no network, the simple event and the session from uploadAppSession(1000, 5000) are
        // both stored, so the count reaches 2. No event goes out within 500 ms.
        assertTrue(waitFor(() -> EventDao.getInstance().getEventCount(false) == 2));
        assertNull(analytics.next("event", 500));

        network(ConnectivityManager.TYPE_MOBILE);
        // Once on mobile, a batch upload posts the stored event and the session, whose data ends
        // with 1000#5000. It then deletes both and clears the uploading flag.
        CoreManager.getInstance().uploadBiData();
        assertEquals("offline", analytics.next("event", 10000).getString("eventId"));
        assertTrue(nextSession().endsWith("|1000#5000"));
        assertTrue(waitFor(() -> EventDao.getInstance().getEventCount(false) == 0 && !CoreManager.uploading));
    }

    @Test
    public void aResumeAfterALongPausePostsTheSession() throws Exception {
        startAnalytics();
        // With a zero interval and timeout, any pause ends the session, so the resume after a 20
        // ms pause posts one.
        Config.minIntervalMillis = 0;
        Config.sessionTimeoutMillis = 0;
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(20);
        activity.pause();
        Thread.sleep(20);
        activity.resume();
        // The session data splits on | and # into four fields. The last two are times at least 20
        // ms apart, matching the sleeps around the pause.
        String[] session = nextSession().split("[|#]");
        assertEquals(4, session.length);
        assertTrue(Long.parseLong(session[3]) - Long.parseLong(session[2]) >= 20);
        Config.minIntervalMillis = 1000;
    }

    @Test
    public void aNewClientIdRebindsTheDevice() throws Exception {
        startAnalytics();
        // Initializing push and running its services yields a client id, and the bind then carries
        // it as cid.
        PushManager.getInstance().initialize(app, null);
        device.runServices();
        JSONObject bind = analytics.next("bind", 10000);
        assertEquals(PushManager.getInstance().getClientid(app), bind.getString("cid"));
    }

    @Test
    public void aRestartRebindsOnlyWhenTheAppsParamsChanged() throws Exception {
        startAnalytics();
        // After a restart with unchanged parameters, init posts no bind within 2 s. Changing
        // versionName to 2.0 makes the next init bind with the new value.
        restartProcess();
        GsSdkBridge.init(app);
        assertNull(analytics.next("bind", 2000));

        restartProcess();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        GsSdkBridge.init(app);
        assertEquals("2.0", analytics.next("bind", 10000).getString("versionName"));
    }

    @Test
    public void theDailyCheckRebindsOnceADayHasPassed() throws Exception {
        startAnalytics();
        DailyBindChecker check = new DailyBindChecker(CoreManager.getInstance());
        check.run();
        assertNull(analytics.next("bind", 1000));
        // Backdating the last upload by 86400000 ms, one day, makes the next run rebind. The first
        // run, right after startup, does not.
        Config.lastUploadTimestamp = System.currentTimeMillis() - 86400000L;
        check.run();
        assertEquals(APP_ID, analytics.next("bind", 10000).getString("appid"));
    }

    @Test
    public void uploadStrategiesDecideWhenStoredEventsGo() throws Exception {
        startAnalytics();
        network(null);
        CoreManager.getInstance().uploadAppSession(1000, 5000);
        assertTrue(waitFor(() -> EventDao.getInstance().getEventCount(false) == 1));
        network(ConnectivityManager.TYPE_MOBILE);

        // Each recorded event checks the strategy; a begin alone sends nothing itself.
        Config.uploadStrategyType = 2;
        GsSdkBridge.beginEvent("wifi only", null);
        // Under strategy 3, the single stored session is below a batch count of 2, so nothing is
        // posted. Lowering the count to 1 lets the next event send the batch.
        Config.uploadStrategyType = 3;
        Config.maxBatchCount = 2;
        GsSdkBridge.beginEvent("below the batch count", null);
        assertNull(analytics.next("batch", 1000));

        Config.maxBatchCount = 1;
        GsSdkBridge.beginEvent("at the batch count", null);
        assertTrue(nextSession().endsWith("|1000#5000"));
    }

    @Test
    public void anEmptyUploadPostsNothingAndFreesTheFlag() throws Exception {
        startAnalytics();
        // Waits until the store is empty and no upload is running. uploadBiData then finds
        // nothing, so it must clear the flag and post no batch.
        assertTrue(waitFor(() -> EventDao.getInstance().getEventCount(false) == 0 && !CoreManager.uploading));
        CoreManager.getInstance().uploadBiData();
        assertFalse(CoreManager.uploading);
        assertNull(analytics.next("batch", 1000));
    }

    /**
     * Waits for the bind, for the session that the first bind reports, and for init to end.
     */
    private void startAnalytics() throws Exception {
        GsSdkBridge.init(app);
        // The batch that follows the first bind is consumed as well, so later next calls see only
        // the items the test itself causes.
        analytics.next("bind", 10000);
        analytics.next("batch", 10000);
        CountDownLatch initDone = new CountDownLatch(1);
        // The countdown is posted after the work init queued, so its run marks the end of init.
        HandlerExecutor.getInstance().post(initDone::countDown);
        assertTrue(initDone.await(10, TimeUnit.SECONDS));
    }

    /**
     * The data of the next type 8 (app session) item posted in a batch.
     */
    private String nextSession() throws Exception {
        JSONObject item = analytics.next("batch", 10000).getJSONArray("biData").getJSONObject(0);
        assertEquals(8, item.getInt("type"));
        // The item's data is Base64 of UTF-8 text, such as text ending in |1000#5000.
        return new String(Base64.decode(item.getString("data"), Base64.DEFAULT), "UTF-8");
    }

    private void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null clears the active network to mean offline. Any other type becomes a connected
        // network of that type.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
