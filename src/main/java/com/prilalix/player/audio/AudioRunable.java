package com.prilalix.player.audio;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 音频数据队列: the SDK's sound is queued and handed to the observer on this runnable's own thread
 */
public class AudioRunable implements Runnable {

    private final OnAudioObserver observer;
    private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = false;
    private Thread thread;

    public AudioRunable(OnAudioObserver observer) {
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
        thread = new Thread(this, "AudioRunable");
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

    public void writeAudio(long lTaskContext, int nChannelId, long userdata, byte[] data, int nDataLen, int nEncodeType) {
        if (running) {
            queue.offer(new Object[]{lTaskContext, nChannelId, userdata, data, nDataLen, nEncodeType});
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                Object[] a = queue.take();
                observer.onRunableAudioData((Long) a[0], (Integer) a[1], (Long) a[2], (byte[]) a[3], (Integer) a[4], (Integer) a[5]);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
