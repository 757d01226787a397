/*
 * Robolectric tests of the analytics bridge's public calls. They check the bind, event and profile
 * items it posts, and that IopManager hands out the singletons.
 */
package com.getui.gs.sdk;

import android.os.Bundle;

import com.getui.iop.IopManager;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GsSdkBridgeTest extends AppTest {

    @Test
    public void initBindsTheDeviceWithItsIds() throws Exception {
        PushManager.getInstance().initialize(app, null);
        device.runServices();
        GsSdkBridge.init(app);
        JSONObject bind = analytics.next("bind", 10000);
        assertEquals(APP_ID, bind.getString("appid"));
        // The bind carries the app id from meta-data, a 32-character gtcid, the push client id as
        // cid, and isFirst of 1.
        assertEquals(32, bind.getString("gtcid").length());
        assertEquals(PushManager.getInstance().getClientid(app), bind.getString("cid"));
        assertEquals(1, bind.getInt("isFirst"));
    }

    @Test
    public void initDoesNothingWithoutAppIdOrOutsideTheMainProcess() throws Exception {
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Init runs once without GETUI_APPID. It runs again with the id restored but with the pid
        // set to the test JVM's, so the process is no longer the main one. Neither run may post a
        // bind.
        metaData.remove("GETUI_APPID");
        GsSdkBridge.init(app);
        metaData.putString("GETUI_APPID", APP_ID);
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        GsSdkBridge.init(app);
        assertNull(analytics.next("bind", 1500));
    }

    @Test
    public void beginAndEndPostOneDurationEvent() throws Exception {
        startAnalytics();
        JSONObject props = new JSONObject().put("song", "intro");
        GsSdkBridge.beginEvent("play", props);
        Thread.sleep(20);
        // The end gets an equal but separate copy of the properties, so matching is by content.
        // The event's $duration is at least the 20 ms slept.
        GsSdkBridge.endEvent("play", new JSONObject(props.toString()));
        JSONObject event = analytics.next("event", 10000);
        assertEquals("play", event.getString("eventId"));
        assertEquals("intro", event.getJSONObject("properties").getString("song"));
        assertTrue(event.getJSONObject("properties").getLong("$duration") >= 20);
    }

    @Test
    public void onlyAnEndWithTheBeginsPropertiesCompletesIt() throws Exception {
        startAnalytics();
        // An end with no begin, and an end whose properties differ from the begin's, both post
        // nothing.
        GsSdkBridge.endEvent("play", null);
        GsSdkBridge.beginEvent("play", new JSONObject().put("song", "intro"));
        GsSdkBridge.endEvent("play", new JSONObject().put("song", "outro"));
        assertNull(analytics.next("event", 1500));
    }

    @Test
    public void simpleAndTimedEventsPostWithCommonProperties() throws Exception {
        startAnalytics();
        // Simple and timed events are posted with common properties added, here $os as Android and
        // $network_type as MOBILE.
        GsSdkBridge.beginSimpleEvent("open");
        GsSdkBridge.beginTimedEvent("search", new JSONObject().put("query", "jazz"));
        JSONObject open = analytics.next("event", 10000);
        JSONObject search = analytics.next("event", 10000);
        assertEquals("open", open.getString("eventId"));
        assertEquals("Android", open.getJSONObject("properties").getString("$os"));
        assertEquals("jazz", search.getJSONObject("properties").getString("query"));
        assertEquals("MOBILE", search.getJSONObject("properties").getString("$network_type"));
    }

    @Test
    public void jsonEventPostsAProfileAndOneWithoutPropertiesIsDropped() throws Exception {
        startAnalytics();
        // The null JSON event is dropped. The one with properties posts a single profile that
        // holds them along with the app id.
        GsSdkBridge.beginJsonEvent(null);
        GsSdkBridge.beginJsonEvent(new JSONObject().put("level", 3));
        JSONObject profile = analytics.next("profile", 10000);
        assertEquals(3, profile.getJSONObject("properties").getInt("level"));
        assertEquals(APP_ID, profile.getString("appid"));
        assertNull(analytics.next("profile", 1000));
    }

    @Test
    public void iopManagerHandsOutBothSdks() {
        // IopManager returns the same singletons and reports version IOP-1.1.0.0.
        assertSame(GsManager.getInstance(), IopManager.getGsManager());
        assertSame(PushManager.getInstance(), IopManager.getPushManager());
        assertEquals("IOP-1.1.0.0", IopManager.getVersion());
    }

    private void startAnalytics() throws Exception {
        // This helper consumes only the first bind. It does not wait for the session batch or for
        // init to end.
        GsSdkBridge.init(app);
        analytics.next("bind", 10000);
    }
}
