/*
 * Queues each frame the SDK reports and passes it to the observer from handle. writeVideo keeps
 * only the size, planes, time and traffic in a VideoBean. The raw data, strides, frame rate and
 * slice type are not carried.
 */
package com.prilalix.player.video;

import com.prilalix.player.QueueRunable;

import java.nio.ByteBuffer;

/**
 * 视频数据队列: frames are queued and handed to the observer on this runnable's own thread
 */
public class VideoRunable extends QueueRunable<VideoBean> {

    private final OnVideoObserver observer;

    public VideoRunable(OnVideoObserver observer) {
        super("VideoRunable");
        this.observer = observer;
    }

    public void writeVideo(long lTaskContext, int nChannelId, long userdata, int dataType, byte[] data, int nDataLen,
                           ByteBuffer y, ByteBuffer u, ByteBuffer v, int nWidth, int nHeight, int nYStride,
                           int nUStride, int nVStride, int nFps, int nSliceType, int nYear, int nMonth, int nDay,
                           int nHour, int nMinute, int nSecond, long lNetworkFlowPerSecond, long lTotalFlow) {
        // The plane buffers go into the bean by reference, not as copies.
        offer(new VideoBean(nWidth, nHeight, y, u, v, nYear, nMonth, nDay, nHour, nMinute, nSecond,
                lNetworkFlowPerSecond, lTotalFlow));
    }

    @Override
    protected void handle(VideoBean frame) {
        observer.onRunableVideoData(frame);
    }
}
