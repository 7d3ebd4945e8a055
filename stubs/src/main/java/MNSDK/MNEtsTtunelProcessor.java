// Stand-in for the camera SDK's message-tunnel processor (MNSDK, a native SDK not available here):
// keeps the registered listeners and hands each device reply to all of them.
package MNSDK;

import MNSDK.inface.IMNEtsTunnelFace;

import java.util.concurrent.CopyOnWriteArrayList;

public class MNEtsTtunelProcessor {
    private static final MNEtsTtunelProcessor instance = new MNEtsTtunelProcessor();
    private final CopyOnWriteArrayList<IMNEtsTunnelFace> listeners = new CopyOnWriteArrayList<>();

    public static MNEtsTtunelProcessor getInstance() {
        return instance;
    }

    public void register(IMNEtsTunnelFace face) {
        listeners.addIfAbsent(face);
    }

    public void unregister(IMNEtsTunnelFace face) {
        listeners.remove(face);
    }

    /** Called by the SDK for each reply that comes through the tunnel. */
    public void OnEtsTunnel(String uuid, String data, int length) {
        for (IMNEtsTunnelFace face : listeners) {
            face.OnEtsTunnel(uuid, data, length);
        }
    }
}
