/*
 * Gson fills this by field name; a reply without params leaves getParams null, and a missing
 * MotionTrack reads as false.
 */
package com.dev.config.bean;

/**
 * A pan-tilt device's motion tracking config: {"result":true,"params":{"MotionTrack":true}}.
 */
public class LocationMobileBean extends DevSetBaseBean {
    private ParamsBean params;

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
