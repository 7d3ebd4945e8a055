/*
 * Holds one device's data (serial, name, type, permission, logo, channel, storage, abilities and
 * per-channel images) as a Serializable bean, so it can travel in an Intent or Bundle. The
 * adapters in this code tell two beans apart by sn together with channels.
 */
package com.pelrolix.camera.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备 (the server's device list entry; also passed between screens). type 4 is an NVR whose
 * windows use channels as the channel index; authority 0 means the user's own device.
 */
public class DevicesBean implements Serializable {

    private String id;
    private String sn;
    private String dev_name;
    private int type;
    private int authority;
    private String logo;
    private int logo_type;
    /**
     * Two entries with the same serial but different channels count as separate devices in the
     * multi-screen adapters.
     */
    private int channels;
    private int storage_received;
    private SupportAbilityBean support_ability;
    /**
     * Starts empty, so a bean made with new returns a list from getChannel_images; useCttInterface
     * undoes a null set later.
     */
    private List<ChannelImagesBean> channel_images = new ArrayList<>();

    /** After a JSON parse: a list the server left out becomes empty. */
    public void useCttInterface() {
        // Only a null list is replaced; an existing list, even an empty one, is kept.
        if (channel_images == null) {
            channel_images = new ArrayList<>();
        }
    }

    /**
     * id, storage_received, support_ability and channel_images have getters but no setters here,
     * so they hold only what is written into the fields directly, as by a JSON parse.
     */
    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLogo_type() {
        return logo_type;
    }

    public void setLogo_type(int logo_type) {
        this.logo_type = logo_type;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getStorage_received() {
        return storage_received;
    }

    /**
     * No default, so this is null when the field was never filled.
     */
    public SupportAbilityBean getSupport_ability() {
        return support_ability;
    }

    public List<ChannelImagesBean> getChannel_images() {
        return channel_images;
    }

    /**
     * The nested beans are Serializable too, so a whole DevicesBean serializes with them.
     */
    public static class SupportAbilityBean implements Serializable {
        private int h24record_ability;

        /**
         * 0 when the field was never filled.
         */
        public int getH24recordAbility() {
            return h24record_ability;
        }
    }

    public static class ChannelImagesBean implements Serializable {
        private int channel_no;
        private String image_url;

        public int getChannel_no() {
            return channel_no;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
