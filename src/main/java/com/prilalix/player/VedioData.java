/*
 * Gson bean for the authorization reply: each url entry holds a signed address and the file's
 * size.
 */
package com.prilalix.player;

import java.util.List;

/**
 * 授权后的云视频地址 {"urls":[{"presignedurl":"...","file_size":n}]}
 */
public class VedioData {

    private List<UrlsBean> urls;

    public List<UrlsBean> getUrls() {
        return urls;
    }

    public static class UrlsBean {
        private String presignedurl;
        /**
         * Held as an int, so it holds sizes only up to 2147483647 bytes.
         */
        private int file_size;

        public String getPresignedurl() {
            return presignedurl;
        }

        public int getFile_size() {
            return file_size;
        }
    }
}
