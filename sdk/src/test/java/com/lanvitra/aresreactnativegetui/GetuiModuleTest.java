/*
 * Checks the React module end to end through ReactHost: resume must start PushService with
 * AresGTIntentService in both the "us" and "uis" extras, and after start the server's messages and
 * command results must reach JavaScript. ReactHost records each JavaScript call in jsCalls as
 * "method [args]", which the assertions match as strings.
 */
package com.lanvitra.aresreactnativegetui;

import android.content.Intent;
import android.os.Process;

import com.igexin.base.util.StringHelper;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import example.ReactHost;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GetuiModuleTest extends AppTest {

    @Test
    public void resumeInitializesPushWithTheIntentService() {
        // module() builds the native module from a separate package instance, but it runs in the
        // host's context.
        RCTGetuiManager module = module(new ReactHost(app, new AresGetuiPackage()));
        assertEquals("GetuiManager", module.getName());
        // resume alone must make both start requests, naming AresGTIntentService both times.
        module.resume();
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), first.getComponent().getClassName());
        assertEquals(AresGTIntentService.class.getName(), StringHelper.decode(first.getStringExtra("us"), ""));
        assertEquals(AresGTIntentService.class.getName(), StringHelper.decode(second.getStringExtra("uis"), ""));
    }

    @Test
    public void pushDataReachesJavaScript() throws Exception {
        ReactHost host = new ReactHost(app, new AresGetuiPackage());
        module(host).start();
        // Runs the start so the device registers and has a client id before any message is sent.
        device.runServices();
        push.sendMessage("t1", "m1", "hello");
        // A null payload checks that the message still reaches JavaScript.
        push.sendMessage("t2", "m2", null);
        push.sendSetTagResult("sn-1", "20003");
        device.runServices();

        String cid = PushManager.getInstance().getClientid(app);
        List<String> calls = host.jsCalls;
        // Pid, client id and online state come first and in this fixed order, before any message.
        assertEquals("onReceiveServicePid [" + Process.myPid() + "]", calls.get(0));
        assertEquals("onReceiveClientId [" + cid + "]", calls.get(1));
        assertEquals("onReceiveOnlineState [true]", calls.get(2));
        List<String> messages = named(calls, "onReceiveMessageData");
        assertEquals(2, messages.size());
        // The first message's JavaScript argument must contain every field of the transmit
        // message.
        for (String part : new String[]{"messageId=m1", "taskId=t1", "payload=hello", "clientId=" + cid, "appId=" + APP_ID}) {
            assertTrue(messages.get(0), messages.get(0).contains(part));
        }
        assertTrue(messages.get(1).contains("payload=null"));
        // Both messages' feedbacks are answered, and the set-tag result arrives too.
        assertEquals(2, push.feedbacks.size());
        // Feedback lines begin with the client id, so only the task, message and action id are
        // matched.
        assertTrue(push.feedbacks.get(0).endsWith("t1 m1 90001"));
        // Three results: the two feedback answers plus the set-tag result.
        assertEquals(3, named(calls, "onReceiveCommandResult").size());
        // The set-tag result is also logged under the GTIntentService tag with its serial number
        // and code, followed by a fixed text.
        assertTrue(ShadowLog.getLogsForTag("GTIntentService").stream().anyMatch(log ->
                log.msg.equals("settag result sn = sn-1, code = 20003, text = 设置标签失败, 标签重复")));
    }

    private RCTGetuiManager module(ReactHost host) {
        return (RCTGetuiManager) new AresGetuiPackage().createNativeModules(host.context).get(0);
    }

    /**
     * Matches the name plus a space, so one method name that is a prefix of another never matches
     * it.
     */
    private static List<String> named(List<String> calls, String method) {
        return calls.stream().filter(call -> call.startsWith(method + " ")).collect(Collectors.toList());
    }
}
