package com.pelrolix.camera.activity.devconfiguration;

/**
 * A device's video standard: {"result":true,"params":{"VideoStandard":"PAL"}}.
 */
public class DevStandardBean {
    private boolean result;
    private ParamsBean params;

    public boolean isResult() {
        return result;
    }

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
