/*
 * Carries one decoded frame from the SDK callback to the video observer. It holds the frame size,
 * the three YUV420P planes, the time split into fields, and two traffic counters. There is only a
 * constructor and getters, so no field changes after construction.
 */
package com.prilalix.player.video;

import java.nio.ByteBuffer;

/**
 * 一帧视频 (YUV420P planes) with its time and traffic
 */
public class VideoBean {

    private int nWidth;
    private int nHeight;
    /**
     * The planes are kept as the references passed in. Readers therefore see whatever bytes those
     * buffers hold when they read them.
     */
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;
    /**
     * The year to second fields are passed on as the SDK reported them.
     */
    private int nYear;
    private int nMonth;
    private int nDay;
    private int nHour;
    private int nMinute;
    private int nSecond;
    /**
     * Per-second traffic and total traffic, both as reported by the SDK.
     */
    private long lNetworkFlowPerSecond;
    private long lTotalFlow;

    public VideoBean(int nWidth, int nHeight, ByteBuffer y, ByteBuffer u, ByteBuffer v, int nYear, int nMonth, int nDay,
                     int nHour, int nMinute, int nSecond, long lNetworkFlowPerSecond, long lTotalFlow) {
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.y = y;
        this.u = u;
        this.v = v;
        this.nYear = nYear;
        this.nMonth = nMonth;
        this.nDay = nDay;
        this.nHour = nHour;
        this.nMinute = nMinute;
        this.nSecond = nSecond;
        this.lNetworkFlowPerSecond = lNetworkFlowPerSecond;
        this.lTotalFlow = lTotalFlow;
    }

    public int getnWidth() {
        return nWidth;
    }

    public int getnHeight() {
        return nHeight;
    }

    public ByteBuffer getY() {
        return y;
    }

    public ByteBuffer getU() {
        return u;
    }

    public ByteBuffer getV() {
        return v;
    }

    public int getnYear() {
        return nYear;
    }

    public int getnMonth() {
        return nMonth;
    }

    public int getnDay() {
        return nDay;
    }

    public int getnHour() {
        return nHour;
    }

    public int getnMinute() {
        return nMinute;
    }

    public int getnSecond() {
        return nSecond;
    }

    public long getlNetworkFlowPerSecond() {
        return lNetworkFlowPerSecond;
    }

    public long getlTotalFlow() {
        return lTotalFlow;
    }
}
