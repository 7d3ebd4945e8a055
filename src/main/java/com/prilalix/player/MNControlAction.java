package com.prilalix.player;

/**
 * 播放控件的动作和模式
 */
public class MNControlAction {

    /**
     * 视频播放模式: live, cloud alarm (without or with a progress bar), TF card, and the NVR windows
     */
    public enum MN_VIDEO {
        MN_VIDEO_MODEL_LIVE,
        MN_VIDEO_MODEL_CLOUD,
        MN_VIDEO_MODEL_CLOUD_PROGRESS,
        MN_VIDEO_MODEL_TF_CARD,
        MN_VIDEO_MODEL_NVR,
        MN_VIDEO_MODEL_NVR_LIVE,
        MN_VIDEO_MODEL_NVR_LIVE_FULL
    }
}
