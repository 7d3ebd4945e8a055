package com.prilalix.player;

/**
 * 云视频地址授权的回调 (on the main thread)
 */
public interface CVideoAuthorizationInterface {

    void onCVideoAuthorizationSuc(VedioData data, int id);

    void onCVideoAuthorizationFailed(String msg);
}
