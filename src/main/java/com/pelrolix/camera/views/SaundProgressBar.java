package com.pelrolix.camera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal progress bar of a 30-second wait: one step a second, MAX steps */
public class SaundProgressBar extends ProgressBar {

    public static final int MAX = 30;

    public SaundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(MAX);
    }
}
