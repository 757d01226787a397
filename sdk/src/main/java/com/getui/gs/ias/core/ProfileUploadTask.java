/*
 * Uploads one type 14 profile event, then clears the shared uploading flag. On success it deletes
 * the row matched by begin time and, if deleted, calls uploadBiData again; on failure it marks
 * that row as failed.
 */
package com.getui.gs.ias.core;

import com.getui.gs.ias.entities.Event;
import com.getui.gs.ias.storage.db.dao.EventDao;

class ProfileUploadTask implements Runnable {

    final CoreManager core;
    final Event event;

    ProfileUploadTask(CoreManager coreManager, Event event) {
        core = coreManager;
        this.event = event;
    }

    @Override
    public void run() {
        boolean success = DataUploader.getInstance().uploadProfile(event);
        CoreManager.uploading = false;
        if (success) {
            if (EventDao.getInstance().deleteByBeginTime(event.getBeginTime())) {
                core.uploadBiData();
            }
        } else {
            EventDao.getInstance().markUploadFailed(event.getBeginTime());
        }
    }
}
