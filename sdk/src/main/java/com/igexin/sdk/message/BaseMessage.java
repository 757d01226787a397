/*
 * Serializable holder for an app id, a package name and a client id. Each field is copied from
 * PushDefaults' static values when the object is created, so existing messages are not affected by
 * later changes to PushDefaults. The setters override these values for one message.
 */
package com.igexin.sdk.message;

import com.igexin.push.core.PushDefaults;

import java.io.Serializable;

public class BaseMessage implements Serializable {
    /**
     * 应用APPID
     */
    private String appid = PushDefaults.appId;
    private String pkgName = PushDefaults.pkgName;
    private String clientId = PushDefaults.clientId;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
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
