/*
 * Keeps the newest log lines in memory and serves them to a bound client through one Binder.
 * writeLog appends under a lock on the list. A transaction with code FIRST_CALL_TRANSACTION writes
 * the whole list into the reply under the same lock, so a reader never sees a list in the middle
 * of a change. Any other code goes to Binder's own handling.
 */
package com.igexin.base.common.log.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The push service's log: the latest lines, handed to a client bound with type SERVER_LOG. The
 * client reads them with transact(IBinder.FIRST_CALL_TRANSACTION, ...) and
 * reply.createStringArrayList().
 */
public class LogManager {

    private static final int MAX_LINES = 500;

    private static LogManager instance;

    private final List<String> lines = new ArrayList<>();

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            synchronized (lines) {
                reply.writeStringList(lines);
            }
            return true;
        }
    };

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void writeLog(String line) {
        synchronized (lines) {
            // At the cap the oldest line is dropped before the new one is added. The 501st write
            // removes the first line, so the size stays at 500.
            if (lines.size() == MAX_LINES) {
                lines.remove(0);
            }
            lines.add(line);
        }
    }

    public IBinder getBinder() {
        return binder;
    }
}
