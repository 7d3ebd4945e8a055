/*
 * A full-width popup, inflated from a layout, that offers take photo, album and cancel, and is
 * shown at the bottom of the activity's window. The constructor wires all three buttons. The click
 * handlers read the listener field when tapped, so it may be set at any time before a tap.
 */
package com.pelrolix.camera.widget.cropphoto.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelrolix.camera.R;

/**
 * Sheet at the bottom of the screen to pick where a picture comes from. A choice closes it and
 * reports position 0 (take a photo) or 1 (album); Cancel only closes it.
 */
public class SelectPicturePopupWindow extends PopupWindow {

    private final Activity activity;
    private OnSelectedListener onSelectedListener;

    public SelectPicturePopupWindow(Activity activity) {
        // The last argument makes the popup focusable, so it takes key events, such as back, while
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_select_picture, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // Translucent black behind the content, with alpha 0x66 of 0xFF.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.picture_take).setOnClickListener(v -> select(v, 0));
        view.findViewById(R.id.picture_album).setOnClickListener(v -> select(v, 1));
        view.findViewById(R.id.picture_cancel).setOnClickListener(v -> dismiss());
    }

    private void select(View v, int position) {
        // Dismissed before the listener runs, so the sheet is already closed when the listener
        // acts on the choice.
        dismiss();
        if (onSelectedListener != null) {
            onSelectedListener.OnSelected(v, position);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    public void showPopupWindow() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnSelectedListener {
        void OnSelected(View v, int position);
    }
}
