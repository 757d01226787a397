/*
 * Stand-in for the callback of the maker's id SDK (gtc), which this build cannot have. It keeps
 * only what GsSdkBridge calls.
 */
package com.getui.gtc.api;

/**
 * Told the install's gtc id, or why there is none.
 */
public interface GtcIdCallback {

    void onSuccess(String gtcId);

    void onFailure(String msg);

    /**
     * The base class callers extend.
     */
    abstract class Stub implements GtcIdCallback {
    }
}
