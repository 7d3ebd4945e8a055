package com.pelrolix.camera.tools;

/**
 * 分享设备的权限: authority is a bit set the owner grants; 0 is the owner's own device
 */
public class AuthorityManager {

    /** 云台控制 */
    public static final int PTZ_CONTROL = 1;

    /** true when the shared user may move the pan-tilt head */
    public static boolean hadPTZControlAuthority(int authority) {
        return (authority & PTZ_CONTROL) != 0;
    }
}
