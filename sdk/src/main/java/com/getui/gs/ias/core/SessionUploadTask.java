/*
 * Sends the previous app session as type 8 data, "startTime|sessionId|begin#end", through
 * DataUploader and stores the result in core.uploadSucceeded. When offline, or when the upload
 * fails, reportUploadFailure saves the same session as a type 8 event so a later batch can send
 * it.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.e.NetworkUtils;

class SessionUploadTask implements Runnable {

    final CoreManager core;
    final long sessionBegin;

    final long sessionEnd;

    SessionUploadTask(CoreManager coreManager, long begin, long end) {
        core = coreManager;
        sessionBegin = begin;
        sessionEnd = end;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable(Config.context)) {
            core.uploadSucceeded = DataUploader.getInstance().uploadTypedData(
                    core.sessionStartTime + "|" + core.uploadSessionId + "|" + sessionBegin + "#" + sessionEnd,
                    8
            );
            if (!core.uploadSucceeded) {
                core.reportUploadFailure(sessionBegin + "#" + sessionEnd);
            }
        } else {
            core.reportUploadFailure(sessionBegin + "#" + sessionEnd);
        }
    }
}
