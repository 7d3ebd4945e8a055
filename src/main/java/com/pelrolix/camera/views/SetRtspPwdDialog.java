/*
 * Builds a password dialog with chained setters; builder must run before setTvTitle, setTvHint or
 * show, because it creates the views they use. The save listener can be set at any time, since it
 * is read only when Save is clicked. Clicking Save dismisses the dialog and then passes the
 * field's text to that listener.
 */
package com.pelrolix.camera.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolix.camera.R;

/**
 * Asks for a new RTSP password; the hint shows the current one. Save closes the dialog and hands
 * the typed text to the listener; Cancel only closes it.
 */
public class SetRtspPwdDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private EditText etPwd;
    /**
     * Optional; when null, Save still closes the dialog but the typed text is dropped.
     */
    private OnSaveClickLinstener onSaveClickLinstener;

    public SetRtspPwdDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling it again builds a new dialog and views, so texts set earlier do not carry over.
     */
    public SetRtspPwdDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_rtsp_pwd, null);
        tvTitle = view.findViewById(R.id.rtsp_pwd_title);
        etPwd = view.findViewById(R.id.rtsp_pwd_edit);
        dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(view);
        // The width is 85 % of the screen, truncated, so a 1440 px wide screen gives 1224 px.
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.rtsp_pwd_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.rtsp_pwd_save).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so a listener can open another
            // dialog without this one still showing.
            dialog.dismiss();
            if (onSaveClickLinstener != null) {
                // The text is passed exactly as typed, including an empty string when the user
                // entered nothing.
                onSaveClickLinstener.onSave(etPwd.getText().toString());
            }
        });
        return this;
    }

    public SetRtspPwdDialog setTvTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * A hint is visible only while the field is empty, so it shows the current value without
     * filling the field.
     */
    public SetRtspPwdDialog setTvHint(String hint) {
        etPwd.setHint(hint);
        return this;
    }

    public SetRtspPwdDialog setOnSaveClickLinstener(OnSaveClickLinstener listener) {
        onSaveClickLinstener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSaveClickLinstener {
        void onSave(String newPassword);
    }
}
