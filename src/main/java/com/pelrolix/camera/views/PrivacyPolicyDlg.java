package com.pelrolix.camera.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrolix.camera.R;
import com.pelrolix.camera.utils.SharedPreferUtils;

/**
 * Asks the user to accept the privacy policy. Agree records the acceptance (so the dialog is not
 * shown again) and closes it; Disagree closes it (the caller then quits); the link asks the caller
 * to show the whole policy and leaves the dialog open. Only these buttons close it.
 */
public class PrivacyPolicyDlg extends Dialog {

    private static final String FILE = "privacy_policy";
    private static final String KEY_OK = "is_ok";

    private OnPrivacyPolicyLinstener linstener;

    public static boolean privacyPolicyIsOK() {
        return SharedPreferUtils.getBoolean(FILE, KEY_OK, false);
    }

    public static void setPrivacyPolicyIsOK() {
        SharedPreferUtils.write_bool(FILE, KEY_OK, true);
    }

    public PrivacyPolicyDlg(Context context) {
        super(context, R.style.Theme_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);
        setContentView(view);
        setCancelable(false);
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.privacy_policy_ok).setOnClickListener(v -> {
            setPrivacyPolicyIsOK();
            dismiss();
            if (linstener != null) {
                linstener.onPrivacyPolicyOk();
            }
        });
        view.findViewById(R.id.privacy_policy_cancel).setOnClickListener(v -> {
            dismiss();
            if (linstener != null) {
                linstener.onPrivacyPolicyCancel();
            }
        });
        view.findViewById(R.id.privacy_policy_link).setOnClickListener(v -> {
            if (linstener != null) {
                linstener.onGotoPrivacyPolicy();
            }
        });
    }

    public PrivacyPolicyDlg setOnPrivacyPolicyLinstener(OnPrivacyPolicyLinstener linstener) {
        this.linstener = linstener;
        return this;
    }

    public interface OnPrivacyPolicyLinstener {
        void onPrivacyPolicyOk();

        void onPrivacyPolicyCancel();

        void onGotoPrivacyPolicy();
    }
}
