/*
 * Builds a non-cancelable update dialog from a layout that shows a version line and a change log,
 * with Cancel and Update buttons. builder() must run before any other method, since it creates the
 * dialog and finds the views they use. The click handlers read the listener field when tapped, so
 * the listener may be set before or after builder().
 */
package com.pelrolix.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolix.camera.R;

/**
 * Tells of a new app version and its changes. Cancel and Update both close the dialog, then call
 * the listener's onCancel or onUploadOk.
 */
public class UpDateTipDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvVersionName;
    private TextView tvLogInfo;
    private OnUpDateClickListener listener;

    public UpDateTipDialog(Context context) {
        this.context = context;
    }

    public UpDateTipDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_tip, null);
        tvVersionName = view.findViewById(R.id.update_version_name);
        tvLogInfo = view.findViewById(R.id.update_log);
        dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(view);
        // Not cancelable, so neither the back key nor a tap outside closes it; only the two
        // buttons do.
        dialog.setCancelable(false);
        // 85% of the screen width, e.g. 720 px gives 612 px; the height fits the content.
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.update_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        view.findViewById(R.id.update_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onUploadOk();
            }
        });
        return this;
    }

    public UpDateTipDialog setOnUpDateClickListener(OnUpDateClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setVersionName(String versionName) {
        // The name is formatted into the update_version string resource as its argument.
        tvVersionName.setText(context.getString(R.string.update_version, versionName));
    }

    public void setLogInfo(String logInfo) {
        tvLogInfo.setText(logInfo);
    }

    public void show() {
        dialog.show();
    }

    public interface OnUpDateClickListener {
        void onCancel();

        void onUploadOk();
    }
}
