package com.getui.gs.sdk;

/**
 * The analytics SDK's entry as IopManager hands it out; its API is GsSdkBridge's.
 */
public class GsManager extends GsSdkBridge {

    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }
}
