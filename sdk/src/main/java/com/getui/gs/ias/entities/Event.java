/*
 * Plain holder for one analytics record as EventDao stores and reads it; no field is checked on
 * set.
 */
package com.getui.gs.ias.entities;

import org.json.JSONObject;

/**
 * One analytics record: its type, the event id and times, and either data text or JSON
 * properties. The id is the stored row's; category is -1 when none is set.
 */
public class Event {
    /**
     * Set by EventDao.queryEvents from the row's id; 0 on an event not read back from the store.
     */
    private long id;
    private int type;
    private String eventId;
    /**
     * EventDao.deleteByBeginTime and markUploadFailed match rows on this value, so every stored
     * event sharing it is affected together.
     */
    private long beginTime;
    private long endTime;
    private int category = -1;
    private String data;
    /**
     * Stored as its toString text in the properties column and parsed back on read; a type 14
     * event without it is dropped by EventUtils.sanitizeEvent.
     */
    private JSONObject jsonObject;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
