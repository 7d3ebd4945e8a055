/*
 * Plays two-way talk audio through one streaming AudioTrack, held in a static field and created by
 * the lazily built singleton. Start begins playback, writeData queues PCM bytes, and Stop or
 * closeAudio halts it.
 */
package com.pelrolix.camera.opengl;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.pelrolix.camera.utils.Constants;

// 语音对讲的细节类
public class AudioTrackManager {

    /**
     * The holder class is initialised only on the first getInstance call, so the track is built
     * once, on first use.
     */
    private static class SingletonFactory {
        private static AudioTrackManager instance = new AudioTrackManager();
    }

    public static AudioTrackManager getInstance() {
        return SingletonFactory.instance;
    }

    public static AudioTrack _talkAudio = null;

    private AudioTrackManager() {
        // Talk audio is always played back at 8 kHz
        Constants.frequency = 8000;
        int bufferSize = AudioTrack.getMinBufferSize(8000,
                Constants.channelConfiguration, Constants.audionEncoding);
        if (_talkAudio == null) {
            _talkAudio = new AudioTrack(AudioManager.STREAM_MUSIC,
                    Constants.frequency, Constants.channelConfiguration,
                    Constants.audionEncoding, bufferSize,
                    AudioTrack.MODE_STREAM);
        }

    }

    public void Start() {

        _talkAudio.play();

    }

    public void Stop() {
        _talkAudio.stop();
    }

    public void closeAudio() {
        Stop();

    }

    /**
     * Call Start first; on a streaming track, write blocks until the bytes are queued.
     */
    public void writeData(byte[] talkCache, int offset, int length) {
        _talkAudio.write(talkCache, offset, length);
    }

}
