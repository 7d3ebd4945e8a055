// Stand-in for the camera SDK's bind-request processor (MNSDK, a native SDK not available here):
// keeps the one registered listener (a later register takes its place, as the home screen registers
// again for every pairing and never unregisters) and hands each camera's bind request to it.
package MNSDK;

import MNSDK.inface.IMNBindDeviceFace;

public class MNBindDevProcessor {
    private static final MNBindDevProcessor instance = new MNBindDevProcessor();
    private volatile IMNBindDeviceFace listener;

    public static MNBindDevProcessor getInstance() {
        return instance;
    }

    public void register(IMNBindDeviceFace face) {
        listener = face;
    }

    public void unregister(IMNBindDeviceFace face) {
        if (listener == face) listener = null;
    }

    /** Called by the SDK when a camera asks to be bound: {deviceSn, vn, bindState}. */
    public void OnRequestToBindDevice(String json) {
        IMNBindDeviceFace face = listener;
        if (face != null) {
            face.OnRequestToBindDevice(json, json == null ? 0 : json.length());
        }
    }
}
