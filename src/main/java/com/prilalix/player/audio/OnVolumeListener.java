/*
 * Single-method callback through which a volume level is reported back.
 */
package com.prilalix.player.audio;

public interface OnVolumeListener {

    /** 0..100 */
    void onVolumeBack(int volume);
}
