/*
 * A RelativeLayout that inflates its row layout into itself, sets the left label from the layout's
 * android:text and uses a right-hand text and image that stay hidden until set.
 */
package com.pelrolix.camera.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrolix.camera.R;

/**
 * Row of a settings screen: the label given as android:text in the layout on the left, a value
 * text on the right (setRightText).
 */
public class SettingItemView extends RelativeLayout {

    /**
     * Protected so that subclasses such as the switch row can set the image.
     */
    protected final ImageView rightImg;
    private final TextView rightText;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated children become children of this view, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        TextView label = findViewById(R.id.setting_item_label);
        rightImg = findViewById(R.id.setting_item_right_img);
        rightText = findViewById(R.id.setting_item_right_text);
        // The attribute array asks for android:text only, so index 0 is that value, and recycle
        // returns the array to the system.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        // Padding is 16 dp truncated to pixels and the minimum height is three times it: at
        // density 3 that is 48 px padding and a 144 px row.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(padding * 3);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }
}
