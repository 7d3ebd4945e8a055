// Stand-in for the camera SDK's doorbell processor (MNSDK, a native SDK not available here): keeps
// the registered listeners and hands each doorbell event to them.
package MNSDK;

import MNSDK.inface.IMNRingFace;

import java.util.concurrent.CopyOnWriteArrayList;

public class MNRingProcessor {
    private static final MNRingProcessor instance = new MNRingProcessor();
    private final CopyOnWriteArrayList<IMNRingFace> listeners = new CopyOnWriteArrayList<>();

    public static MNRingProcessor getInstance() {
        return instance;
    }

    public void register(IMNRingFace face) {
        listeners.addIfAbsent(face);
    }

    public void unregister(IMNRingFace face) {
        listeners.remove(face);
    }

    /** Called by the SDK when a doorbell is pressed: {type:1, deviceSn, alarmId, alarmTime}. */
    public void OnRingCall(String json) {
        for (IMNRingFace face : listeners) {
            face.OnRingCall(json, json.length());
        }
    }

    /** Called by the SDK when a sleeping doorbell wakes up and comes online. */
    public void OnDevOnline(String json) {
        for (IMNRingFace face : listeners) {
            face.OnDevOnline(json, json.length());
        }
    }
}
