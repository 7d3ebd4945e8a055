package com.pelrolix.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolix.camera.R;

/**
 * Question with a "stay" and a "leave" button. The type picks the question; type 3 asks whether
 * to leave the add-device steps. Stay only closes the dialog; Leave calls the listener's onCancel,
 * which closes the dialog and the screen.
 */
public class CustomDialog extends Dialog {

    public static final int TYPE_LEAVE_ADD_DEV = 3;

    public CustomDialog(Context context, int type, onBtnCancelListener listener) {
        super(context, R.style.Theme_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        setContentView(view);
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvMsg = view.findViewById(R.id.custom_dialog_msg);
        if (type == TYPE_LEAVE_ADD_DEV) {
            tvMsg.setText(R.string.custom_dialog_leave_add);
        }
        view.findViewById(R.id.custom_dialog_stay).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.custom_dialog_leave).setOnClickListener(v -> listener.onCancel());
    }

    public interface onBtnCancelListener {
        void onCancel();
    }
}
