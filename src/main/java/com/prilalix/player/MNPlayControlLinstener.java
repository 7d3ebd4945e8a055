/*
 * Declares the callbacks a playback control sends to its host: screen expand, shrink and
 * orientation, record and capture results, download status, session control results, TF card
 * contents, playback time and flow, task starts, and changes of the stream, audio and talk
 * switches.
 */
package com.prilalix.player;

import java.io.File;

/**
 * 播放控件的回调
 */
public interface MNPlayControlLinstener {

    void onSceenExpand();

    void onSceenShrink();

    /** 100 landscape, 99 portrait */
    void screenOrientation(int screenOrientation);

    void onRecordStat();

    void onRecordEnd(String url);

    /** null when the capture failed */
    void onCaptureEnd(File images);

    /** status: 0 started, 1 in progress, 2 failed, 3 done, 30 already on disk */
    void onDownloadTaskStatus(boolean isTrue, int status, float downloadTime, String videoUrl);

    void onSetSessionCtrl(String sn, int nType, String pointIndex, boolean result, String pointPreview);

    void onDelSessionCtrl(String sn, int nType, String presetIndex, boolean result);

    void onGotoSessionCtrl(String ssid, int nType, String presetIndex, boolean result);

    void onSdCardVideos(String ssid, String videoResults);

    void onHadTfCard(boolean userTfCard);

    void runSpeed(int nYear, int nMonth, int nDay, int nHour, int nMinute, int nSecond, long tempFlow);

    void playFinished(int typeModel);

    void onCloudAlarmTaskStart();

    void onCardAlarmTaskStart();

    void onStreamModeChanged(int nStreamMode);

    void onAudioSwitchChanged(boolean isOpen);

    void onHoldTalkSwitchChanged(boolean isOpen);

    void onPhoneTalkSwitchChanged(boolean isOpen);

    void onClickScreenshot(String localPath);

    void onToborder();
}
