package com.gartario.jinse.data.model;

/**
 * The server's answer envelope {code, msg, data}. code 0 means success; data is whatever the
 * converter's Gson made of the JSON (a Map, a List, a String or a number).
 */
public class Result {

    private int code;
    private String msg;
    private Object data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
