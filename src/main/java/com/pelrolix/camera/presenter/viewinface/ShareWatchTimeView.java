package com.pelrolix.camera.presenter.viewinface;

/** Outcome of reporting the watch time of a shared device (ShareWatchTimeHelper) */
public interface ShareWatchTimeView {
    void onShareWatchTimeSuc();

    void onShareWatchTimeFailed(String msg);
}
