/*
 * Receives each frame that VideoRunable hands over from its queue.
 */
package com.prilalix.player.video;

public interface OnVideoObserver {

    void onRunableVideoData(VideoBean videoBean);
}
