package com.pelrolix.camera.bean;

/**
 * 24小时云录像的一段: its file and its local start and end ("yyyy-MM-dd HH:mm:ss")
 */
public class Record24Bean {

    private String videoUrl;
    private String startTime;
    private String endTime;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
