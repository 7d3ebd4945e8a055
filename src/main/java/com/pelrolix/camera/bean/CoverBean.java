/*
 * A device's captured cover: its serial number, one picture address, and a list of picture
 * addresses, each tagged with the channel it came from.
 */
package com.pelrolix.camera.bean;

import java.util.List;

/**
 * 设备抓拍封面 (MNJni.SdkCapturePicture)
 */
public class CoverBean {
    private String deviceSn;
    private String imgUrl;
    private List<ImgUrlsBean> imgUrls;

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<ImgUrlsBean> getImgUrls() {
        return imgUrls;
    }

    /**
     * One picture of the list, paired with the number of its channel.
     */
    public static class ImgUrlsBean {
        private String url;
        private int channel;

        public String getUrl() {
            return url;
        }

        public int getChannel() {
            return channel;
        }
    }
}
