package com.pelrolix.camera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Settings row with a switch image on the right. The screen keeps the state ("on"/"off") in the
 * view's tag and sets the matching image with setRightImg.
 */
public class SettingItemSwitch extends SettingItemView {

    public SettingItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightImg(int imgRes) {
        rightImg.setImageResource(imgRes);
        rightImg.setVisibility(View.VISIBLE);
    }
}
