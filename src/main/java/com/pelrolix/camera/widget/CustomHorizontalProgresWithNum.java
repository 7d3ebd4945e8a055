/*
 * A horizontal ProgressBar with a maximum of 100 that writes the current progress and a percent
 * sign in its centre after the bar is drawn.
 */
package com.pelrolix.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal progress bar (0-100) with the percentage written in its middle */
public class CustomHorizontalProgresWithNum extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomHorizontalProgresWithNum(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10 sp, scaled by scaledDensity so that it follows the user's font size setting.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative and descent positive, so subtracting their average puts the text's
        // middle on the view's middle: height 40, ascent -12 and descent 3 give 20 + 4.5, which is
        // a baseline at 24.5.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Since the maximum is 100, the raw progress value is already the percentage.
        canvas.drawText(getProgress() + "%", getWidth() / 2f, y, textPaint);
    }
}
