package com.dev.config.bean;

/**
 * A device's daylight-saving config: {"result":true,"params":{"DSTEnable":true}}.
 */
public class LocalesConfigBean {
    private boolean result;
    private ParamsBean params;

    public boolean isResult() {
        return result;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private boolean DSTEnable;

        public boolean isDSTEnable() {
            return DSTEnable;
        }
    }
}
