/*
 * Gson fills this by field name, result included through DevSetBaseBean; getParams is null when
 * the reply has no params object.
 */
package com.pelrolix.camera.activity.devconfiguration;

import com.dev.config.bean.DevSetBaseBean;

/**
 * A device's video standard: {"result":true,"params":{"VideoStandard":"PAL"}}.
 */
public class DevStandardBean extends DevSetBaseBean {
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String VideoStandard;

        public String getVideoStandard() {
            return VideoStandard;
        }
    }
}
