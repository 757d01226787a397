/*
 * An immutable GTCmdMessage whose action is fixed to ACTION_FEEDBACK_RESULT. It carries the task
 * id, action id, result and time stamp given to the constructor.
 */
package com.igexin.sdk.message;

import com.igexin.push.core.PushConstants;

/**
 * The push server's answer to a feedback the app sent for a message's task.
 */
public class FeedbackCmdMessage extends GTCmdMessage {
    private final String taskId;
    /**
     * The action id is kept as a String here, while sendFeedback takes it as an int.
     */
    private final String actionId;
    private final String result;
    private final long timeStamp;

    public FeedbackCmdMessage(String taskId, String actionId, String result, long timeStamp) {
        super(PushConstants.ACTION_FEEDBACK_RESULT);
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
