package com.getui.gs.ias.net.response;

import org.json.JSONObject;

/**
 * Reads a server answer. The server answers {"errno":0,...} on success; any other errno, or text
 * that is no JSON object, is a failure.
 */
public class ResponseParser {

    private final String text;

    public ResponseParser(String text) {
        this.text = text;
    }

    public boolean isSuccess() {
        try {
            return new JSONObject(text).optInt("errno", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
