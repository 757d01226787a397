package com.igexin.sdk.message;

import com.igexin.push.core.PushConstants;

/**
 * A set-tag result: the request's serial number and the result code ("0" on success).
 */
public class SetTagCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(PushConstants.ACTION_SET_TAG_RESULT);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
