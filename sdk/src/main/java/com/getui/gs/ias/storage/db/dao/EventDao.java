/*
 * Persists analytics events in one SQLite table and reads them back for upload. A batch is taken
 * by calling getCommonInfo, then queryEvents for the waiting rows that share the oldest row's v
 * and q. Rows are removed by id or by begin time, and markUploadFailed turns rows back to flag 0.
 * Every method logs and swallows database errors, giving an empty result, 0 or false.
 */
package com.getui.gs.ias.storage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.getui.gs.ias.core.Config;
import com.getui.gs.ias.e.Logger;
import com.getui.gs.ias.entities.Event;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Stored events in SQLite. Flag 1 marks an event being sent on its own; flag 0 one that waits for
 * a batch upload. Each row keeps the version name (v) and channel (q) it was recorded under.
 */
public class EventDao {

    private static final String TABLE = "events";

    private static EventDao instance;

    private final SQLiteOpenHelper helper;

    private EventDao(Context context) {
        // The table is created only when the database file is first made; onUpgrade does nothing,
        // so raising the version leaves an existing table as it is.
        helper = new SQLiteOpenHelper(context, "gs_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                        + " event_id TEXT, begin_time INTEGER, end_time INTEGER, category INTEGER, data TEXT,"
                        + " properties TEXT, flag INTEGER, v TEXT, q TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Built from Config.context on first use, so that must be set before any DAO call.
     */
    public static synchronized EventDao getInstance() {
        if (instance == null) {
            instance = new EventDao(Config.context);
        }
        return instance;
    }

    /**
     * flag true stores 1, false stores 0. Nothing is returned, so the caller cannot tell whether
     * the row was stored.
     */
    public void saveEvent(Event event, boolean flag) {
        try {
            ContentValues values = new ContentValues();
            values.put("type", event.getType());
            values.put("event_id", event.getEventId());
            values.put("begin_time", event.getBeginTime());
            values.put("end_time", event.getEndTime());
            values.put("category", event.getCategory());
            values.put("data", event.getData());
            values.put("properties", event.getJsonObject() == null ? null : event.getJsonObject().toString());
            values.put("flag", flag ? 1 : 0);
            // Null becomes "", because queryEvents matches v and q with = ?, which never matches a
            // NULL column.
            values.put("v", emptyIfNull(Config.versionName));
            values.put("q", emptyIfNull(Config.installChannel));
            helper.getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * "v" and "q" of the oldest event waiting for a batch upload; empty when none waits.
     */
    public HashMap<String, String> getCommonInfo() {
        HashMap<String, String> info = new HashMap<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"v", "q"},
                "flag = 0", null, null, null, "id", "1")) {
            if (cursor.moveToFirst()) {
                info.put("v", cursor.getString(0));
                info.put("q", cursor.getString(1));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return info;
    }

    /**
     * Waiting events recorded under the given v and q, oldest first, at most maxBatchCount.
     */
    public List<Event> queryEvents(HashMap<String, String> commonInfo) {
        // Declared outside the try, so rows read before a failure, such as properties text that
        // does not parse, are still returned.
        List<Event> events = new ArrayList<>();
        // Takes only rows whose v and q equal the given ones. With waiting rows (1.0, a), (1.1,
        // a), (1.0, a) and the oldest row's values, one batch takes the first and third rows, and
        // the 1.1 row waits for a later round. An empty map gives null bind values, which makes
        // the query fail and yields an empty list.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "flag = 0 AND v = ? AND q = ?",
                new String[]{commonInfo.get("v"), commonInfo.get("q")},
                null, null, "id", String.valueOf(Config.maxBatchCount))) {
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                event.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                event.setEventId(cursor.getString(cursor.getColumnIndexOrThrow("event_id")));
                event.setBeginTime(cursor.getLong(cursor.getColumnIndexOrThrow("begin_time")));
                event.setEndTime(cursor.getLong(cursor.getColumnIndexOrThrow("end_time")));
                event.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("category")));
                event.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
                String properties = cursor.getString(cursor.getColumnIndexOrThrow("properties"));
                if (properties != null) {
                    event.setJsonObject(new JSONObject(properties));
                }
                events.add(event);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return events;
    }

    public long getEventCount(boolean flag) {
        try {
            // flag true counts rows stored for a single send, false rows waiting for a batch; a
            // failure counts as 0.
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE, "flag = ?",
                    new String[]{flag ? "1" : "0"});
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * True when at least one row was deleted.
     */
    public boolean deleteByBeginTime(long beginTime) {
        try {
            // Matches begin_time alone, whatever the flag, so every row recorded at that same
            // begin time is deleted.
            return helper.getWritableDatabase().delete(TABLE, "begin_time = ?",
                    new String[]{String.valueOf(beginTime)}) > 0;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * The events recorded at beginTime wait for the next batch upload.
     */
    public void markUploadFailed(long beginTime) {
        try {
            ContentValues values = new ContentValues();
            values.put("flag", 0);
            // Every row with this begin time becomes flag 0, including rows already waiting.
            helper.getWritableDatabase().update(TABLE, values, "begin_time = ?",
                    new String[]{String.valueOf(beginTime)});
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * True when at least one of the rows was deleted.
     */
    public boolean deleteEvents(List<Long> ids) {
        try {
            if (ids.isEmpty()) {
                return false;
            }
            String[] args = new String[ids.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = String.valueOf(ids.get(i));
            }
            // One ? per id, so three ids give "?,?,?" and the ids are bound as arguments.
            String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
            return helper.getWritableDatabase().delete(TABLE, "id IN (" + marks + ")", args) > 0;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    private static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }
}
