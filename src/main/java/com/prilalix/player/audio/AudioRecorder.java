/*
 * Start saves the voice task handle and starts one daemon thread. run opens the microphone, reads
 * 640-byte chunks, sends each one to MNJni.SendVoiceTalkData and, if a listener is set, passes it
 * the chunk's level. Stop clears the flag; the thread then finishes its current read, leaves the
 * loop and releases the recorder itself.
 */
package com.prilalix.player.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import MNSDK.MNJni;

/**
 * 对讲录音: captures the microphone (8 kHz mono PCM16), sends it to the voice talk task and reports
 * the level (0..100) from its own thread. mode 1 hold-to-talk, 2 phone talk.
 */
public class AudioRecorder implements Runnable {

    private static final int SAMPLE_RATE = 8000;
    private OnVolumeListener volumeListener;
    private volatile boolean recording = false;
    private Thread thread;
    private long voiceTaskHandle;

    public void setOnVolumeListener(OnVolumeListener listener) {
        this.volumeListener = listener;
    }

    public synchronized void Start(long voiceTaskHandle, int mode) {
        // A second Start while recording is ignored, and the first handle stays in use.
        if (recording) {
            return;
        }
        this.voiceTaskHandle = voiceTaskHandle;
        recording = true;
        thread = new Thread(this, "AudioRecorder");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void Stop() {
        recording = false;
        thread = null;
    }

    @Override
    public void run() {
        // At least 640 bytes, the chunk size; getMinBufferSize returns a negative error code for
        // an unsupported format, and max replaces that too.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 640);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            // 640 bytes are 320 16-bit samples, which is 40 ms at 8000 Hz and matches the sleep
            // after an empty read.
            byte[] buffer = new byte[640];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                // Zero or a negative AudioRecord error code: wait one chunk's time and try again
                // while still recording.
                if (read <= 0) {
                    Thread.sleep(40);
                    continue;
                }
                MNJni.SendVoiceTalkData(voiceTaskHandle, buffer, read);
                if (volumeListener != null) {
                    volumeListener.onVolumeBack(level(buffer, read));
                }
            }
        } catch (Exception e) {
            // Any failure, including an interrupted sleep or a recorder that cannot be built,
            // clears the flag so a later Start can run again.
            recording = false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    /** The loudest sample of the buffer as 0..100. */
    private static int level(byte[] pcm, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Little-endian sample: e.g. bytes 0x00, 0x40 give 16384, which is level 50; -32768
            // gives an abs of 32768, which is level 100. A trailing odd byte is skipped.
            max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        return max * 100 / 32768;
    }
}
