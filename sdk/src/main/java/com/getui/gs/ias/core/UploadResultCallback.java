/*
 * Receives the outcome of a batch sent by uploadBiData. Success deletes the rows in
 * core.uploadedIds, releasing the flag only if the delete reports true, and empties the list.
 * Failure keeps both and releases the flag.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.storage.db.dao.EventDao;

class UploadResultCallback implements UploadCallback {

    final CoreManager core;

    UploadResultCallback(CoreManager coreManager) {
        core = coreManager;
    }

    @Override
    public void onUploadResult(boolean success) {
        if (success) {
            if (EventDao.getInstance().deleteEvents(core.uploadedIds)) {
                CoreManager.uploading = false;
            }
            core.uploadedIds.clear();
            return;
        }
        CoreManager.uploading = false;
    }
}
