/*
 * Runs the SDK end to end under Robolectric with the two shadows listed in @Config. The test
 * stores the app id and the analytics server's domain as the app's meta-data and builds a Device
 * with them. It then starts the push module as JavaScript would, and runs the services it starts
 * before and after the push server sends a message and a tag result. Finally it records analytics
 * events through GsSdkBridge and prints four expected analytics requests, in a fixed order, and
 * every call that reached JavaScript.
 */
package example;

import android.app.Application;
import android.os.Bundle;

import com.getui.gs.sdk.GsSdkBridge;
import com.lanvitra.aresreactnativegetui.AresGetuiPackage;
import com.lanvitra.aresreactnativegetui.RCTGetuiManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.AnalyticsServer;
import stubs.PushServer;

/**
 * An app that integrates the push SDK through the React Native module and the analytics SDK,
 * run under Robolectric against the two server stand-ins. It prints what the analytics server
 * received and what reached JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowReactBridge.class})
public class Example {

    // Lets the example run as a plain program: it prints each failure's stack trace and exits 0
    // only when the test passed.
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (AnalyticsServer analytics = new AnalyticsServer()) {
            Bundle metaData = new Bundle();
            metaData.putString("GETUI_APPID", "example-app-id");
            metaData.putString("IAS_API_DOMAIN", analytics.domain());
            AnalyticsServer.trustOnDevice();
            // Nested so the device is closed, ending the process it started, before the analytics
            // server is closed.
            try (Device device = new Device(app, metaData)) {
                PushServer push = PushServer.start();

                // JavaScript calls GetuiManager.start().
                ReactHost host = new ReactHost(app, new AresGetuiPackage());
                RCTGetuiManager module = (RCTGetuiManager) new AresGetuiPackage().createNativeModules(host.context).get(0);
                module.start();
                device.runServices();
                push.sendMessage("task-1", "message-1", "hello from the push server");
                push.sendSetTagResult("sn-1", "0");
                // Run again so services started by the message and tag result, and the main
                // thread's queued work, finish before the analytics part.
                device.runServices();

                GsSdkBridge.init(app);
                JSONObject song = new JSONObject().put("song", "intro");
                GsSdkBridge.beginEvent("play", song);
                GsSdkBridge.endEvent("play", song);
                GsSdkBridge.beginSimpleEvent("open_settings");
                GsSdkBridge.beginJsonEvent(new JSONObject().put("level", 3));

                System.out.println("The analytics server received:");
                // Takes four requests by kind in this order, passing 10000 as the limit for each.
                for (String kind : new String[]{"bind", "event", "event", "profile"}) {
                    System.out.println("  " + kind + ": " + analytics.next(kind, 10000));
                }
                System.out.println("JavaScript received:");
                for (String call : host.jsCalls) {
                    System.out.println("  " + call);
                }
            }
        }
    }
}
