/*
 * Plain mutable holder of a message code and a payload; a new instance has code 0 and null data
 * until the setters run.
 */
package com.landatro.game.chess.utils;

/**
 * Message sent through NotifyManager: a code telling what changed and optional data.
 */
public class NotifyMsgEntity {
    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
