package com.igexin.sdk.message;

/**
 * The result of a command, told by its action (PushConstants.ACTION_*_RESULT).
 */
public class GTCmdMessage extends BaseMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
