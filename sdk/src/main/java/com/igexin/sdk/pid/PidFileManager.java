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
        // A null context leaves filePath null, so later new File(filePath) calls throw
        // NullPointerException.
        if (context == null) {
            return;
        }
        filePath = context.getFilesDir().getPath() + "/" + "push_at.pid";
    }

    public void deletePidFile() {
        try {
            File file = new File(filePath);
            // Returns false when the file is absent; the result is ignored.
            file.delete();
        } catch (Exception e) {

        }
    }

    public void createPidFile() {
        if (isPidFileMissing()) {
            try {
                File file2 = new File(filePath);
                file2.createNewFile();
            } catch (IOException e) {

            }
        }
    }

    public boolean isPidFileMissing() {
        File file1 = new File(filePath);
        return !file1.exists();
    }
}
