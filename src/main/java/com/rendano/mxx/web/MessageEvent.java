/*
 * Carries a map of data plus an integer code that stays -1 until setCode is called.
 */
package com.rendano.mxx.web;

import java.util.Map;

public class MessageEvent {
    private int code = -1;

    private Map<String, Object> data;

    public MessageEvent(Map<String, Object> data) {
        // The map is stored as given, not copied.
        this.data = data;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final Map<String, Object> getData() {
        return this.data;
    }
}
