/*
 * Reply carrying a list of UrlsBean, each holding one signed address string.
 */
package com.pelrolix.camera.bean;

import java.util.List;

/** Signed, time-limited addresses of cloud files (covers, videos) */
public class PresignedVedioBean extends BaseBean {
    private List<UrlsBean> urls;

    public List<UrlsBean> getUrls() {
        return urls;
    }

    public static class UrlsBean {
        private String presignedurl;

        public String getPresignedurl() {
            return presignedurl;
        }
    }
}
