package com.pelrolix.camera.bean;

/**
 * The cloud server's reply: code 2000 done, 3000 session expired (log in again), 5000 and up a
 * refusal that the caller reads; msg tells of it.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
