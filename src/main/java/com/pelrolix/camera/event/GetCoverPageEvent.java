package com.pelrolix.camera.event;

/**
 * 获取设备封面 (asks HomeActivity to capture a device's cover picture)
 */
public class GetCoverPageEvent {
    private String sn;

    public GetCoverPageEvent(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
