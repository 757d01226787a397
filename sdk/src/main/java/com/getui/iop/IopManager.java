/*
 * Static entry point with a private constructor, so it is never instantiated. Each method returns
 * a shared singleton or the build's version name.
 */
package com.getui.iop;

import com.getui.gs.sdk.GsManager;
import com.igexin.sdk.PushManager;

/**
 * 一体化产品管理入口
 */

public  class IopManager {

   private IopManager( ){}

    /**
     * 获取GsSDK管理类
     * @return GsManager
     */
    public static GsManager getGsManager() {
        return GsManager.getInstance();
    }

    /**
     * 获取PushSDK管理类
     * @return PushManager
     */
    public static PushManager getPushManager() {
        return PushManager.getInstance();
    }

    /**
     * 获取IOP版本
     * @return String
     */
    public static String getVersion() {
        // This is the compile-time constant from BuildConfig.
        return BuildConfig.VERSION_NAME;
    }

}
