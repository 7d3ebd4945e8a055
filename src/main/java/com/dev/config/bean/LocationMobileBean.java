package com.dev.config.bean;

/**
 * A pan-tilt device's motion tracking config: {"result":true,"params":{"MotionTrack":true}}.
 */
public class LocationMobileBean {
    private boolean result;
    private ParamsBean params;

    public boolean isResult() {
        return result;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private boolean MotionTrack;

        public boolean isMotionTrack() {
            return MotionTrack;
        }
    }
}
