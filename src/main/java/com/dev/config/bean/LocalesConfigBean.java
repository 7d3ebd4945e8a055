/*
 * Gson fills this by field name; a reply without params leaves getParams null, and one without
 * DSTEnable reads as false.
 */
package com.dev.config.bean;

/**
 * A device's daylight-saving config: {"result":true,"params":{"DSTEnable":true}}.
 */
public class LocalesConfigBean extends DevSetBaseBean {
    private ParamsBean params;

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
