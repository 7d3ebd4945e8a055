package com.pelrolix.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.bean.CountryCodeBean;

/**
 * 区域提示 (type 2): the account was last used in another server area than the chosen one; sign in anyway?
 */
public class CoutryTipDialog extends Dialog {
    private final int type;
    private final OnSuccCallback callback;
    private final TextView tvMsg;

    public interface OnSuccCallback {
        void onSucc(CountryCodeBean.AreasBean bean);

        void onLoginDomainSucc();
    }

    public CoutryTipDialog(Context context, int type, OnSuccCallback callback) {
        super(context, R.style.Theme_dialog);
        this.type = type;
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coutry_tip, null);
        tvMsg = view.findViewById(R.id.tv_coutry_msg);
        view.findViewById(R.id.btn_coutry_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_coutry_ok).setOnClickListener(v -> {
            if (callback != null) {
                callback.onLoginDomainSucc();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    /** accountArea: where the account was last signed in; selectedArea: the area chosen here */
    public void setSeverDataLogin(String accountArea, String selectedArea) {
        tvMsg.setText(getContext().getString(R.string.coutry_tip_msg, accountArea, selectedArea));
    }
}
