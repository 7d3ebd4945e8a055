/*
 * Declares what a playback control offers its screens: choosing mode, device and stream, starting
 * and stopping live and cloud playback, audio, talk and recording, taking captures and steering
 * the camera with pan-tilt moves.
 */
package com.prilalix.player;

import android.graphics.Bitmap;

import com.kongqw.rockerlibrary.view.RockerView;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.AlarmsBean;

/**
 * 播放控件对外的操作
 */
public interface MNMediaInterface {

    void setTalkModel(int model);

    void setVideoModel(MNControlAction.MN_VIDEO videoModel);

    void setDeviceInfo(DevicesBean device, int channelId);

    void setCloudQuickBrowsePlay(Bitmap bitmap);

    void setCloudVideoUrlAndPlay(AlarmsBean alarm);

    void startLive(int channelId, int stream);

    void stopLive();

    void releaseTask();

    void mnts_Paused();

    void mnts_Resume();

    void setStream(int stream);

    void startAudio();

    void stopAudio();

    void startPhoneTalk();

    void stopPhoneTalk();

    void startTalk();

    void stopTalk();

    boolean startRecord();

    String stopRecord();

    boolean screenCapture(boolean isCollect);

    void ptzControl(RockerView.Direction direction);

    void ptzResetAngle();
}
