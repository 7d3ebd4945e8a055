/*
 * Runs a one-off view animation that draws a view moving from one offset to another over a set
 * time.
 */
package com.pelrolix.camera.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides a view by the given pixel deltas */
public class TranslateUtil {

    public static void setTranslateView(View view, float fromX, float toX, float fromY, float toY,
                                        long duration, boolean fillAfter, Animation.AnimationListener listener) {
        // The four values are pixel offsets from the view's laid-out position, not screen
        // coordinates.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        // With fillAfter the view stays drawn at its end offset, but its layout position and touch
        // area do not move.
        animation.setFillAfter(fillAfter);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}
