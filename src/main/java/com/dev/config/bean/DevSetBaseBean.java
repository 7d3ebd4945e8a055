package com.dev.config.bean;

/**
 * A device's reply to a setConfig: {"result":true|false}.
 */
public class DevSetBaseBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
