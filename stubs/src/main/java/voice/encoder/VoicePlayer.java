// Stand-in for the sound-wave pairing SDK's player (voice.encoder, a vendor jar with a native
// library, not available here). play() renders each hex digit of the encoded text as a tone on the
// carrier frequencies set with setFreqs (16-bit PCM, 44.1 kHz), plays it with an AudioTrack and takes
// as long as the sound lasts. What the speaker played reaches the cameras in the room
// (MNSDK.StandInCamera.hear), as the sound would.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import MNSDK.StandInCamera;

public class VoicePlayer {
    private static final int RATE = 44100;
    private static final int TONE_MS = 50;
    private VoicePlayerListener listener;
    private int playerType;
    private int[] freqs = new int[0];
    private volatile boolean stopped;
    private volatile short[] lastPcm = new short[0];

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setFreqs(int[] freqs) {
        this.freqs = freqs.clone();
    }

    /** Plays text count times with muteMs of silence after each, blocking until done or stopped. */
    public void play(String text, int count, int muteMs) {
        stopped = false;
        if (listener != null) listener.onPlayStart(this);
        int toneLen = RATE * TONE_MS / 1000;
        short[] pcm = new short[text.length() * toneLen];
        for (int i = 0; i < text.length() && freqs.length > 0; i++) {
            int freq = freqs[Character.digit(text.charAt(i), 16) % freqs.length];
            for (int s = 0; s < toneLen; s++) {
                pcm[i * toneLen + s] = (short) (Math.sin(2 * Math.PI * freq * s / RATE) * 16000);
            }
        }
        lastPcm = pcm;
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(2 * pcm.length, 2 * toneLen), AudioTrack.MODE_STREAM);
        track.play();
        for (int n = 0; n < count && !stopped; n++) {
            track.write(pcm, 0, pcm.length);
            sleep((long) text.length() * TONE_MS + muteMs);
            if (!stopped) StandInCamera.hear(pcm, RATE);
        }
        track.stop();
        track.release();
        if (listener != null) listener.onPlayEnd(this);
    }

    public void stop() {
        stopped = true;
    }

    public short[] lastPcm() {
        return lastPcm;
    }

    private void sleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!stopped && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(Math.min(20, Math.max(1, end - System.currentTimeMillis())));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
