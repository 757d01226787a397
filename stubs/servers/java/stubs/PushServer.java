/*
 * Stand-in for the push server, a server that commands devices and is not rebuilt here. It
 * assigns each registering device a client id worked out from the app id and the device, sends
 * the device messages and command results, and answers each feedback with a feedback result.
 * It talks to the SDK's end of the link, PushCore, in this process.
 */
package stubs;

import com.getui.gs.ias.e.HashUtils;
import com.igexin.push.core.PushCore;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer implements PushCore.Server {

    /**
     * Each feedback received, as "clientId taskId messageId actionId".
     */
    public final List<String> feedbacks = new CopyOnWriteArrayList<>();

    /**
     * Starts the server and links the device's SDK to it.
     */
    public static PushServer start() {
        PushServer server = new PushServer();
        PushCore.getInstance().setServer(server);
        return server;
    }

    public static String clientIdOf(String appId, String deviceId) {
        return HashUtils.md5(appId + "/" + deviceId);
    }

    @Override
    public void register(String appId, String deviceId) {
        PushCore.getInstance().onClientId(clientIdOf(appId, deviceId));
        PushCore.getInstance().onOnlineState(true);
    }

    @Override
    public void feedback(String clientId, String taskId, String messageId, int actionId) {
        feedbacks.add(clientId + " " + taskId + " " + messageId + " " + actionId);
        PushCore.getInstance().onCommandResult(new FeedbackCmdMessage(taskId, String.valueOf(actionId), "0", System.currentTimeMillis()));
    }

    /**
     * A message for the device; payload may be null.
     */
    public void sendMessage(String taskId, String messageId, String payload) {
        PushCore.getInstance().onMessage(new GTTransmitMessage(taskId, messageId, messageId + "-payload",
                payload == null ? null : payload.getBytes(StandardCharsets.UTF_8)));
    }

    public void sendSetTagResult(String sn, String code) {
        PushCore.getInstance().onCommandResult(new SetTagCmdMessage(sn, code));
    }
}
