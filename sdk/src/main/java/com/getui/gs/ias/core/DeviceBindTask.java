/*
 * Performs the device bind through DataUploader whenever CoreManager.bindDevice queues it.
 */
package com.getui.gs.ias.core;

class DeviceBindTask implements Runnable {

    final CoreManager core;

    DeviceBindTask(CoreManager coreManager) {
        core = coreManager;
    }

    @Override
    public void run() {
        DataUploader.getInstance().bindDevice();
    }
}
