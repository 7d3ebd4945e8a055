package com.pelrolix.camera.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer. startTimer(ms) calls OnMTimerFinished(cookie) on the main thread once the time
 * is up; stopTimer cancels a pending call. The cookie tells the timers of one listener apart
 * (the player uses 2000 for its long-press timer), so the default is a different value.
 */
public class MTimer {

    public static final int DEFAULT_COOKIE = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMTimerListener listener;
    private final int cookie;
    private final Runnable finished = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.OnMTimerFinished(cookie);
            }
        }
    };

    public MTimer(OnMTimerListener listener) {
        this(listener, DEFAULT_COOKIE);
    }

    public MTimer(OnMTimerListener listener, int cookie) {
        this.listener = listener;
        this.cookie = cookie;
    }

    /** Starts counting from now; a timer still pending is restarted */
    public void startTimer(int ms) {
        handler.removeCallbacks(finished);
        handler.postDelayed(finished, ms);
    }

    public void stopTimer() {
        handler.removeCallbacks(finished);
    }

    /** Stops the timer for good: it no longer holds or calls its listener */
    public void destory() {
        stopTimer();
        listener = null;
    }

    public interface OnMTimerListener {
        void OnMTimerFinished(int cookie);
    }
}
