/*
 * Receives Getui push callbacks and forwards each one to JavaScript through the AresGetuiJsModules
 * proxy, taken from the React context of the most recently constructed RCTGetuiManager.
 * Transmitted messages are acknowledged to the push service, logged and flattened into a map of
 * strings. Command results first pass through action-specific logging helpers, then emit a map of
 * app id, package name and client id. Every callback reads RCTGetuiManager.getInstance(), so the
 * native module must exist before the push service delivers anything.
 */
package com.lanvitra.aresreactnativegetui;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.igexin.push.core.PushConstants;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public class AresGTIntentService extends GTIntentService {
    /**
     * Each simple callback repeats the same lookup: the manager's React context, then the
     * JavaScript module proxy, then one call carrying the raw value.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        ReactApplicationContext reactApplicationContext = RCTGetuiManager.getInstance().reactContext();
        AresGetuiJsModules jsModule = reactApplicationContext.getJSModule(AresGetuiJsModules.class);
        jsModule.onReceiveServicePid(pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        ReactApplicationContext reactApplicationContext = RCTGetuiManager.getInstance().reactContext();
        AresGetuiJsModules jsModule = reactApplicationContext.getJSModule(AresGetuiJsModules.class);
        jsModule.onReceiveClientId(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        ReactApplicationContext reactApplicationContext = RCTGetuiManager.getInstance().reactContext();

        // Identifiers are read once and reused for both the log lines and the JavaScript map, so
        // the two report the same values.
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();

        byte[] payload = gtTransmitMessage.getPayload();
        String payloadId = gtTransmitMessage.getPayloadId();
        String pkg = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();

        // 发送上行消息结果反馈
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The boolean only says whether the feedback request was accepted and is just logged; a
        // failure does not stop the event from reaching JavaScript.
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);


        // A null payload is logged as an error, but the method still continues and emits the event
        // with a null payload entry.
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
        }
        // These keys are what the JavaScript listener sees, so renaming one changes the event
        // shape there; for example taskid is sent as taskId.
        WritableMap params = Arguments.createMap();
        params.putString("messageId", messageid);
        params.putString("payloadId",payloadId);
        params.putString("taskId",taskid);
        // The bytes are decoded again here instead of reusing the logged string, behind the same
        // null guard, so a missing payload raises no exception.
        params.putString("payload", payload == null ? null : new String(payload));
        params.putString("pkg", pkg);
        params.putString("clientId", cid);
        params.putString("appId", appid);
        AresGetuiJsModules jsModule = reactApplicationContext.getJSModule(AresGetuiJsModules.class);
        jsModule.onReceiveMessageData(params);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        ReactApplicationContext reactApplicationContext = RCTGetuiManager.getInstance().reactContext();
        AresGetuiJsModules jsModule = reactApplicationContext.getJSModule(AresGetuiJsModules.class);
        jsModule.onReceiveOnlineState(online);

    }

    /**
     * The action-specific helpers only log and change nothing in the map that follows, so every
     * command result, whatever its action, produces one onReceiveCommandResult event.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        int action = gtCmdMessage.getAction();
        // ACTION_SET_TAG_RESULT is treated as a set-tag result and ACTION_FEEDBACK_RESULT as a
        // feedback result. Each cast depends on that pairing, and other actions go straight to the
        // JavaScript event.
        if (action == PushConstants.ACTION_SET_TAG_RESULT) {
            setTagResult((SetTagCmdMessage) gtCmdMessage);
        } else if (action == PushConstants.ACTION_FEEDBACK_RESULT) {
            feedbackResult((FeedbackCmdMessage) gtCmdMessage);
        }
        ReactApplicationContext reactApplicationContext = RCTGetuiManager.getInstance().reactContext();
        // Only the three fields common to GTCmdMessage are sent, so tag codes and feedback details
        // stay in the log and never reach JavaScript.
        WritableMap params = Arguments.createMap();
        params.putString("appId", gtCmdMessage.getAppid());
        params.putString("pkgName", gtCmdMessage.getPkgName());
        params.putString("clientId", gtCmdMessage.getClientId());
        AresGetuiJsModules jsModule = reactApplicationContext.getJSModule(AresGetuiJsModules.class);
        jsModule.onReceiveCommandResult(params);
    }

    /**
     * Turns a set-tag result code into a readable message for the log. text starts as the generic
     * failure message, so a code absent from the switch, such as 20007, still logs that message.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // Integer.valueOf needs code to be a decimal integer string, and the boxed result is
        // unboxed for the switch; for example "20003" selects the duplicate-tag message.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d("GTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Logs every field of a feedback result as one multi-line entry; nothing from it is forwarded
     * to JavaScript.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = "
                + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

}
