/*
 * Identifies the current process by reading its command line from /proc and comparing it with the
 * package name. A process such as "com.example.app:remote" therefore does not count as main.
 */
package com.getui.gs.sdk.process;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getProcessName(android.os.Process.myPid()));
    }

    public static String getProcessName(final int pid) {
        try {
            String processName;
            // cmdline holds NUL-separated arguments; trim() strips trailing NULs because they sort
            // below space.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            reader.close();
            // An empty file gives null from readLine, so isMainProcess returns false.
            return processName;
        } catch (Throwable e) {
            GsLog.error(e);
            return null;
        }
    }

}
