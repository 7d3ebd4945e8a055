// Stand-in for the camera SDK's bind-request listener interface (MNSDK.inface, a native SDK not
// available here): a camera that has joined the network asks the signed-in app to bind it.
package MNSDK.inface;

public interface IMNBindDeviceFace {
    /** pszJson: {deviceSn, vn, bindState}, empty when the camera sent nothing usable */
    void OnRequestToBindDevice(String pszJson, int nlen);
}
