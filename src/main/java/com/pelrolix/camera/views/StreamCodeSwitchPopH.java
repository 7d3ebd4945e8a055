package com.pelrolix.camera.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrolix.camera.R;

/**
 * Popup of the player to choose the stream: 0 HD, 1 fluent. The current one is highlighted; a
 * choice closes the popup and is reported (the player then switches and restarts its timer).
 * Its size is known before the first show, so the player can place it.
 */
public class StreamCodeSwitchPopH extends PopupWindow {

    private final TextView tvHd;
    private final TextView tvLf;
    private final int popupWidth;
    private final int popupHeight;
    private int streamCode;
    private OnStreamCodeChangedListener listener;

    public StreamCodeSwitchPopH(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_stream_code, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        tvHd = view.findViewById(R.id.stream_code_hd);
        tvLf = view.findViewById(R.id.stream_code_lf);
        tvHd.setOnClickListener(v -> choose(0));
        tvLf.setOnClickListener(v -> choose(1));
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
    }

    private void choose(int code) {
        dismiss();
        setStreamCode(code);
        if (listener != null) {
            listener.onStreamCodeChanged(code);
        }
    }

    public void setOnStreamCodeChangedListener(OnStreamCodeChangedListener listener) {
        this.listener = listener;
    }

    public void setStreamCode(int streamCode) {
        this.streamCode = streamCode;
        int selected = 0xFF49A6F6;
        tvHd.setTextColor(streamCode == 0 ? selected : Color.WHITE);
        tvLf.setTextColor(streamCode == 1 ? selected : Color.WHITE);
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    public interface OnStreamCodeChangedListener {
        void onStreamCodeChanged(int streamCodeNumber);
    }
}
