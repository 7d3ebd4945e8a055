package com.pelrolix.camera.bean;

import java.io.Serializable;

/**
 * 云报警: a cloud alarm with its picture and video; a record url means a 24-hour recording.
 * vStartTime / vEndTime are the video's start and end in ms; the local times are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class AlarmsBean implements Serializable {

    private String alarmId;
    private String deviceSn;
    private String imageUrl;
    private String videoUrl;
    private String recordUrl;
    private long vStartTime;
    private long vEndTime;
    private String vStartLocalTime;
    private String vEndLocalTime;

    public String getAlarmId() {
        return alarmId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public long getVStartTime() {
        return vStartTime;
    }

    public long getVEndTime() {
        return vEndTime;
    }

    public String getvStartLocalTime() {
        return vStartLocalTime;
    }

    public String getvEndLocalTime() {
        return vEndLocalTime;
    }
}
