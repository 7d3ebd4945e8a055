/*
 * Holds a device's bind request: its serial number, a vn string and an int bind state.
 */
package com.pelrolix.camera.bean;

/**
 * 设备请求绑定 (the SDK's OnRequestToBindDevice JSON)
 */
public class BindDevBeean {
    private String deviceSn;
    private String vn;
    private int bindState;

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getVn() {
        return vn;
    }

    public int getBindState() {
        return bindState;
    }
}
