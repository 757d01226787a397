package com.igexin.sdk.message;

import com.igexin.push.core.CoreState;

import java.io.Serializable;

public class BaseMessage implements Serializable {
    /**
     * Captured from CoreState when each message is constructed; later CoreState changes do not
     * update existing messages, and the setters override them per instance.
     */
    private String appId = CoreState.appId;
    private String pkgName = CoreState.packageName;
    private String clientId = CoreState.clientId;

    public String getAppid() {
        return appId;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
