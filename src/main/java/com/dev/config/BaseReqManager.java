package com.dev.config;

/**
 * A manager of device requests; onRelease drops its callback when the screen goes away.
 */
public interface BaseReqManager {
    void onRelease();
}
