// Stand-in for the sound-wave pairing SDK's encoder (voice.encoder, a vendor jar with a native
// library, not available here). It turns the text into a string of hex digits, one tone each,
// with a length prefix so the camera knows where each field ends.
package voice.encoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {

    /** The Wi-Fi name and password as one tone string: len(ssid) ssid len(pwd) pwd, in hex. */
    public static String encodeSSIDWiFi(String ssid, String pwd) {
        return field(ssid) + field(pwd);
    }

    /** Any text (the user id the camera binds to) as a tone string. */
    public static String encodePrilalixString(String text) {
        return field(text);
    }

    private static String field(String text) {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(String.format("%02x", bytes.length & 0xff));
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
