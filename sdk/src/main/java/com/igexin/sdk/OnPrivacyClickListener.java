package com.igexin.sdk;

/**
 * Callbacks for the three privacy choices: ignored, authorized or refused.
 */
public interface OnPrivacyClickListener {
    /**
     * 忽略
     */
    void onPrivacyIgnore();

    /**
     * 同意
     */
    void onPrivacyAuthorized();

    /**
     * 拒绝
     */
    void onPrivacyRefused();
}
