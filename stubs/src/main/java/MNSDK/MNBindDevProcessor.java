// Stand-in for the camera SDK's bind-request processor (MNSDK, a native SDK not available here):
// keeps the registered listeners and hands each camera's bind request to them.
package MNSDK;

import MNSDK.inface.IMNBindDeviceFace;

import java.util.concurrent.CopyOnWriteArrayList;

public class MNBindDevProcessor {
    private static final MNBindDevProcessor instance = new MNBindDevProcessor();
    private final CopyOnWriteArrayList<IMNBindDeviceFace> listeners = new CopyOnWriteArrayList<>();

    public static MNBindDevProcessor getInstance() {
        return instance;
    }

    public void register(IMNBindDeviceFace face) {
        listeners.addIfAbsent(face);
    }

    public void unregister(IMNBindDeviceFace face) {
        listeners.remove(face);
    }

    /** Called by the SDK when a camera asks to be bound: {deviceSn, vn, bindState}. */
    public void OnRequestToBindDevice(String json) {
        for (IMNBindDeviceFace face : listeners) {
            face.OnRequestToBindDevice(json, json == null ? 0 : json.length());
        }
    }
}
