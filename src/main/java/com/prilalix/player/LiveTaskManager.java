/*
 * Creates SDK tasks through MNJni: a real-play task that delivers YUV420 frames, or a voice talk
 * task. Both destroy the caller's previous handle first, so the caller should keep only the
 * returned handle, which is 0 when the new task could not be made.
 */
package com.prilalix.player;

import MNSDK.MNJni;

/**
 * 直播和对讲任务: each start destroys the previous task and returns the new handle (0 on failure)
 */
public class LiveTaskManager {

    public static long startLiveTask(String sn, int channelId, int stream, int devType, long previousHandle) {
        if (previousHandle != 0) {
            MNJni.DestroyTask(previousHandle);
        }
        // The task type is sent as the enum constant's position, so reordering MNAV_TASK_TYPE_t
        // changes the value the native side gets.
        long handle = MNJni.PrepareTask(new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_REALPLAY.ordinal()), 0);
        if (handle == 0) {
            return 0;
        }
        MNJni.ConfigRealPlayTask(handle, sn, channelId, stream,
                new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal()));
        // A nonzero StartTask result counts as failure; the prepared task is destroyed so no
        // handle is left behind.
        if (MNJni.StartTask(handle) != 0) {
            MNJni.DestroyTask(handle);
            return 0;
        }
        return handle;
    }

    public static long startSpeakerTask(String sn, int channelId, long previousHandle) {
        if (previousHandle != 0) {
            MNJni.DestroyTask(previousHandle);
        }
        long handle = MNJni.PrepareTask(new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_VOICE_TALK.ordinal()), 0);
        // The talk task is prepared and configured here; this method does not call StartTask on
        // it.
        if (handle != 0) {
            MNJni.ConfigVoiceTalkTask(handle, sn, channelId);
        }
        return handle;
    }
}
