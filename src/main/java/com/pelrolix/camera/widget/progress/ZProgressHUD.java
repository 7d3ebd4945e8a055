package com.pelrolix.camera.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrolix.camera.R;

/** Spinner with a message, over the screen; the back key does not close it */
public class ZProgressHUD extends Dialog {

    private final TextView tvMessage;

    /** A new HUD for each screen: one kept across screens would outlive their windows */
    public static ZProgressHUD getInstance(Context context) {
        return new ZProgressHUD(context);
    }

    private ZProgressHUD(Context context) {
        super(context, R.style.Theme_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        tvMessage = view.findViewById(R.id.progress_message);
        setContentView(view);
        setCancelable(false);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
