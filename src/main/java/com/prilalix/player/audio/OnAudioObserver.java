/*
 * Receives the audio packets that AudioRunable hands over from its queue.
 */
package com.prilalix.player.audio;

public interface OnAudioObserver {

    void onRunableAudioData(long lTaskContext, int nChannelId, long userdata, byte[] data, int nDataLen, int nEncodeType);
}
