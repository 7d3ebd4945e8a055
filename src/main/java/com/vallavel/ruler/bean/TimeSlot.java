package com.vallavel.ruler.bean;

/**
 * One recording on the time ruler: its span in milliseconds, its video type, and the number and
 * index the card gave it (the index selects it for playback).
 */
public class TimeSlot {
    private int type;
    private int number;
    private int index;
    private long startTime;
    private long endTime;
    /** 00:00 of the day the recording began. */
    private long currentDayStartTimeMillis;

    public void setType(int type) {
        this.type = type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCurrentDayStartTimeMillis(long currentDayStartTimeMillis) {
        this.currentDayStartTimeMillis = currentDayStartTimeMillis;
    }
}
