package com.pelrolix.camera.bean;

import java.io.Serializable;

/**
 * A device's network info, passed between screens as an Intent extra:
 * {"result":true,"params":{"ipAddr","wifiSignal","wifiId","deviceSn","linkMode"}}.
 * wifiSignal is a percentage; linkMode 1 is Wi-Fi, 2 cable, any other value mobile.
 */
public class WifiSignBean implements Serializable {
    private boolean result;
    private ParamsBean params;

    public boolean isResult() {
        return result;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean implements Serializable {
        private String ipAddr;
        private int wifiSignal;
        private String wifiId;
        private String deviceSn;
        private int linkMode;

        public String getIpAddr() {
            return ipAddr;
        }

        public int getWifiSignal() {
            return wifiSignal;
        }

        public String getWifiId() {
            return wifiId;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public int getLinkMode() {
            return linkMode;
        }
    }
}
