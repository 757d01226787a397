/*
 * Runnable that GsExtension.onCreate posts to HandlerExecutor. It logs the version and app id,
 * then starts CoreManager. Any Throwable is logged and not rethrown, so a failed init never
 * reaches the executor.
 */
package com.getui.gs.ias.stub;

import com.getui.gs.ias.core.BuildInfo;
import com.getui.gs.ias.core.CoreManager;
import com.getui.gs.ias.e.DebugLogger;
import com.getui.gs.ias.e.Logger;

class InitTask implements Runnable {
    final GsExtension extension;
    final String appId;

    InitTask(GsExtension extension, String appId) {
        this.extension = extension;
        this.appId = appId;
    }

    @Override
    public void run() {
        try {
            DebugLogger.debug("gssdk init success,sdk verison is " + BuildInfo.version + " , appid is " + appId);
            CoreManager.getInstance().init();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }
}
