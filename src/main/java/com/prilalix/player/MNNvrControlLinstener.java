/*
 * Reports taps on the multi-window view, each with the tapped area's id.
 */
package com.prilalix.player;

/**
 * 多画面窗口的点击回调
 */
public interface MNNvrControlLinstener {

    void onSingleClick(int areaId);

    void onDoubleClick(int areaId);

    void onLongClick(int areaId);
}
