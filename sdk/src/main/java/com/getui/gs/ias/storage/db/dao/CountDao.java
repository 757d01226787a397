package com.getui.gs.ias.storage.db.dao;

/**
 * Counts the stored events that wait for a batch upload.
 */
public class CountDao {

    private static CountDao instance;

    public static synchronized CountDao getInstance() {
        if (instance == null) {
            instance = new CountDao();
        }
        return instance;
    }

    public long getCount() {
        return EventDao.getInstance().getEventCount(false);
    }
}
