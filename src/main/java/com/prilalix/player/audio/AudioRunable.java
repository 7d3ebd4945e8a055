package com.prilalix.player.audio;

import com.prilalix.player.QueueRunable;

/**
 * 音频数据队列: the SDK's sound is queued and handed to the observer on this runnable's own thread
 */
public class AudioRunable extends QueueRunable<Object[]> {

    private final OnAudioObserver observer;

    public AudioRunable(OnAudioObserver observer) {
        super("AudioRunable");
        this.observer = observer;
    }

    public void writeAudio(long lTaskContext, int nChannelId, long userdata, byte[] data, int nDataLen, int nEncodeType) {
        offer(new Object[]{lTaskContext, nChannelId, userdata, data, nDataLen, nEncodeType});
    }

    @Override
    protected void handle(Object[] packet) {
        observer.onRunableAudioData((Long) packet[0], (Integer) packet[1], (Long) packet[2], (byte[]) packet[3], (Integer) packet[4], (Integer) packet[5]);
    }
}
