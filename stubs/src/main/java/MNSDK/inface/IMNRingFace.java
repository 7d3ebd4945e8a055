// Stand-in for the camera SDK's doorbell listener interface (MNSDK.inface, a native SDK not available
// here): a doorbell that wakes up or is pressed reports it through the SDK's ETS channel.
package MNSDK.inface;

public interface IMNRingFace {
    void OnDevOnline(String data, int length);

    /** data: {type, deviceSn, alarmId, alarmTime}; type 1 is a call */
    void OnRingCall(String data, int length);
}
