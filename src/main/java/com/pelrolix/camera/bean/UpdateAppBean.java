package com.pelrolix.camera.bean;

/** The update check: app is null when the app is up to date */
public class UpdateAppBean extends BaseBean {
    private AppBean app;

    public AppBean getApp() {
        return app;
    }

    public static class AppBean {
        private String force_version;
        private String desc;
        private String url;

        public String getForce_version() {
            return force_version;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
