package com.igexin.push.core;

public class PushConstants {

    /**
     * Sent as the user service ("us") to clear a stored one.
     */
    public static final String USER_SERVICE_CLEAR_MARK = "us-clear";

    /**
     * The "action" of what PushCore hands to the app's GTIntentService. A client id also goes out
     * as the com.igexin.sdk.action.&lt;appid&gt; broadcast with this action.
     */
    public static final int ACTION_TRANSMIT = 10001;
    public static final int ACTION_CLIENT_ID = 10002;
    public static final int ACTION_ONLINE_STATE = 10007;
    public static final int ACTION_SERVICE_PID = 10008;
    public static final int ACTION_COMMAND_RESULT = 10010;

    /**
     * GTCmdMessage actions.
     */
    public static final int ACTION_FEEDBACK_RESULT = 10006;
    public static final int ACTION_SET_TAG_RESULT = 10009;
}
