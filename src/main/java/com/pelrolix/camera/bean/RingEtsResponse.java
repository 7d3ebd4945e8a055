/*
 * Read-only view of a doorbell ring: a type number, the ringing device's serial number, and the id
 * and time of the alarm it links to.
 */
package com.pelrolix.camera.bean;

/**
 * 门铃呼叫 ETS (the SDK's OnRingCall JSON)
 */
public class RingEtsResponse {
    private int type;
    private String deviceSn;
    private String alarmId;
    private long alarmTime;

    public int getType() {
        return type;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }
}
