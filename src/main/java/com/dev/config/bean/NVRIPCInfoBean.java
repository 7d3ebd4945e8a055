package com.dev.config.bean;

import java.util.List;

/**
 * An NVR's channels: {"result":true,"code":c,"params":[{"channel":0,"result":true}]}, a channel's
 * result telling whether its camera is online. Code 415 means every channel is offline.
 */
public class NVRIPCInfoBean {
    private boolean result;
    private int code;
    private List<ChannelBean> params;

    public boolean isResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public List<ChannelBean> getParams() {
        return params;
    }

    public static class ChannelBean {
        private int channel;
        private boolean result;

        public int getChannel() {
            return channel;
        }

        public boolean isResult() {
            return result;
        }
    }
}
