package com.getui.gs.ias.core;

/**
 * Told the outcome of a batch upload.
 */
interface UploadCallback {
    void onUploadResult(boolean success);
}
