package com.pelrolix.camera.base;

import java.io.Serializable;

/**
 * 设备 (a device of the account's list)
 */
public class DevicesBean implements Serializable {
    private String id;
    private String sn;
    private String dev_name;

    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }
}
