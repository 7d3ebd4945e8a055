package com.pelrolix.camera.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Repeating task on the main thread. postDelayed(period, times) calls OnTimerRun every period ms,
 * the first time one period from now, until it has run `times` times (0: until stopped).
 * OnTimerFinished follows the last run, or stopPostDelay, which may be called from OnTimerRun.
 */
public class MTimerTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnTimerListener listener;
    private int periodMs;
    private int times;
    private int runs;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            runs++;
            handler.postDelayed(this, periodMs);
            listener.OnTimerRun();
            if (running && times > 0 && runs >= times) {
                stopPostDelay();
            }
        }
    };

    public MTimerTask(OnTimerListener listener) {
        this.listener = listener;
    }

    public void postDelayed(int periodMs, int times) {
        handler.removeCallbacks(tick);
        this.periodMs = periodMs;
        this.times = times;
        runs = 0;
        running = true;
        handler.postDelayed(tick, periodMs);
    }

    public void stopPostDelay() {
        handler.removeCallbacks(tick);
        if (running) {
            running = false;
            listener.OnTimerFinished();
        }
    }

    public interface OnTimerListener {
        void OnTimerRun();

        void OnTimerFinished();
    }
}
