/*
 * Mutable holder for the details of a push or a doorbell call: title, content, device type and
 * serial number, alarm id and alarm time, each with its own getter and setter.
 */
package com.pelrolix.camera.bean;

/**
 * 推送内容 (customContentString of a push or a doorbell call)
 */
public class PushInfoBean {
    private String title;
    private String content;
    private String deviceType;
    private String deviceSn;
    private String alarmId;
    /**
     * alarmId and alarmTime link the push to one alarm; alarmTime stays 0 until it is set.
     */
    private long alarmTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }
}
