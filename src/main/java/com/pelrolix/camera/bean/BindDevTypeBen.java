/*
 * One mutable entry of the add-device grid: an icon resource id, a display name and a type number,
 * each with its own getter and setter.
 */
package com.pelrolix.camera.bean;

/**
 * 添加设备方式 (one entry of the add-device grid)
 */
public class BindDevTypeBen {
    private int devIcon;
    private String devName;
    private int devType;

    public int getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(int devIcon) {
        this.devIcon = devIcon;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }
}
