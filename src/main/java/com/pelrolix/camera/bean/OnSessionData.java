package com.pelrolix.camera.bean;

/**
 * SDK 会话数据 {"params":{"channel":n,"code":c}}; code 1: the NVR channel has no IPC
 */
public class OnSessionData {

    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private int channel;
        private int code;

        public int getChannel() {
            return channel;
        }

        public int getCode() {
            return code;
        }
    }
}
