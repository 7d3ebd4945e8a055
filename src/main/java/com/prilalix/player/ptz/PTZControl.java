/*
 * Sends pan-tilt commands for a live task. Each static method passes one fixed command code, the
 * task handle and the channel to MNJni.PTZControl. Only the preset methods pass a point index; the
 * others pass null. The class keeps no state, so each call goes straight through.
 */
package com.prilalix.player.ptz;

import MNSDK.MNJni;

/**
 * 云台控制: commands to the camera of a live task; replies come back as MNSCT_YT session data
 * {"value","result"}
 */
public class PTZControl {

    /**
     * These codes go to the SDK as they are; the gaps between them are not used here.
     */
    private static final int UP = 0;
    private static final int STOP = 1;
    private static final int DOWN = 2;
    private static final int LEFT = 4;
    private static final int RIGHT = 6;
    private static final int CENTER = 25;
    private static final int SET_PRESET = 30;
    private static final int GOTO_PRESET = 31;
    private static final int DEL_PRESET = 70;

    public static void PTZUp(long handle, int channelId) {
        MNJni.PTZControl(handle, channelId, UP, null);
    }

    public static void PTZdown(long handle, int channelId) {
        MNJni.PTZControl(handle, channelId, DOWN, null);
    }

    public static void PTZleft(long handle, int channelId) {
        MNJni.PTZControl(handle, channelId, LEFT, null);
    }

    public static void PTZright(long handle, int channelId) {
        MNJni.PTZControl(handle, channelId, RIGHT, null);
    }

    public static void PTZstop(long handle, int channelId) {
        MNJni.PTZControl(handle, channelId, STOP, null);
    }

    public static void PTZCenter(long handle, int channelId) {
        MNJni.PTZControl(handle, channelId, CENTER, null);
    }

    /**
     * The same pointIndex string names the preset for setting it, going to it and deleting it.
     */
    public static void PTZSetPrePosition(long handle, int channelId, String pointIndex) {
        MNJni.PTZControl(handle, channelId, SET_PRESET, pointIndex);
    }

    public static void PTZDelPrePosition(long handle, int channelId, String pointIndex) {
        MNJni.PTZControl(handle, channelId, DEL_PRESET, pointIndex);
    }

    public static void PTZGotoPrePosition(long handle, int channelId, String pointIndex) {
        MNJni.PTZControl(handle, channelId, GOTO_PRESET, pointIndex);
    }
}
