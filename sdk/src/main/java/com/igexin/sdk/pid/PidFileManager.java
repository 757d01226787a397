/*
 * Manages a marker file, push_at.pid, in the app's private files directory: create it if absent,
 * check whether it is missing, or delete it.
 */
package com.igexin.sdk.pid;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class PidFileManager {
    /**
     * pid file path
     */
    private String filePath;


    public PidFileManager(Context context) {
        // A null context leaves filePath null.
        if (context == null) {
            return;
        }
        filePath = context.getFilesDir().getPath() + "/" + "push_at.pid";
    }

    public void deletePidFile() {
        try {
            new File(filePath).delete();
        } catch (Exception e) {

        }
    }

    public void createPidFile() {
        // IO failures are ignored, so check isPidFileMissing for the outcome.
        if (isPidFileMissing()) {
            try {
                new File(filePath).createNewFile();
            } catch (IOException e) {

            }
        }
    }

    public boolean isPidFileMissing() {
        return !new File(filePath).exists();
    }
}
