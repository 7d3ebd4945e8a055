package com.pelrolix.camera.utils;

import android.os.CountDownTimer;

/**
 * 倒计时: ticks every interval on the main thread until the time is up (onTick, onFinish)
 */
public abstract class CountDownTimerUtils extends CountDownTimer {

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
