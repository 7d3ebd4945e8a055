/*
 * Pan-tilt reply: an int value and a boolean result flag.
 */
package com.pelrolix.camera.bean;

/**
 * 云台回复 {"value":n,"result":b}
 */
public class PtzBaseBean {

    private int value;
    private boolean result;

    public int getValue() {
        return value;
    }

    public boolean isResult() {
        return result;
    }
}
