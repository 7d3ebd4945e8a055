package com.pelrolix.camera.views;

import MNSDK.MNJni;

/** Makes sure the SDK has a link to a device before the device is asked about its connection */
public class StartdevLive {

    private static final int LINKED = MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t
            .MNP2P_SESSION_STATUS_LINKED.ordinal();
    private static final int LINKING = MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t
            .MNP2P_SESSION_STATUS_LINKING.ordinal();

    /**
     * Links to the device sn unless a link stands, and waits (off the main thread, at most about 5 s)
     * while the link is being made. A failed link is left to the caller's later requests.
     */
    public static void goLink(String sn) {
        if (MNJni.GetDeviceLinkStatus(sn) == LINKED) return;
        MNJni.LinkToDevice(sn, false);
        for (int i = 0; i < 50 && MNJni.GetDeviceLinkStatus(sn) == LINKING; i++) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
