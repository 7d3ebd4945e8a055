package com.prilalix.player.video;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频数据队列: frames are queued and handed to the observer on this runnable's own thread
 */
public class VideoRunable implements Runnable {

    private final OnVideoObserver observer;
    private final LinkedBlockingQueue<VideoBean> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = false;
    private Thread thread;

    public VideoRunable(OnVideoObserver observer) {
        this.observer = observer;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void startRun() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, "VideoRunable");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stopRun() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void clearAll() {
        queue.clear();
    }

    public void writeVideo(long lTaskContext, int nChannelId, long userdata, int dataType, byte[] data, int nDataLen,
                           ByteBuffer y, ByteBuffer u, ByteBuffer v, int nWidth, int nHeight, int nYStride,
                           int nUStride, int nVStride, int nFps, int nSliceType, int nYear, int nMonth, int nDay,
                           int nHour, int nMinute, int nSecond, long lNetworkFlowPerSecond, long lTotalFlow) {
        if (running) {
            queue.offer(new VideoBean(nWidth, nHeight, y, u, v, nYear, nMonth, nDay, nHour, nMinute, nSecond,
                    lNetworkFlowPerSecond, lTotalFlow));
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                observer.onRunableVideoData(queue.take());
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
