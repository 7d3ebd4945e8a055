// Stand-in for the camera SDK's message-tunnel listener interface (MNSDK.inface, a native SDK not
// available here): a device's replies to RequestWithMsgTunnel come back through it.
package MNSDK.inface;

public interface IMNEtsTunnelFace {
    /**
     * A reply (JSON-RPC text with the request's "id") from the device uuid (its serial), called off
     * the main thread. Every registered listener gets the replies of every device.
     */
    void OnEtsTunnel(String uuid, String data, int length);
}
