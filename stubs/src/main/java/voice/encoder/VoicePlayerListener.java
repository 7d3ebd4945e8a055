// Stand-in for the sound-wave pairing SDK's player listener (voice.encoder, a vendor jar with a native
// library, not available here).
package voice.encoder;

public interface VoicePlayerListener {
    void onPlayStart(VoicePlayer player);

    void onPlayEnd(VoicePlayer player);
}
