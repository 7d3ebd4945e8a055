package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.BaseBean;

/** Outcome of the password reset with a code (ResetPswHelper) */
public interface ResetPswView {
    void onResetPswSuc(BaseBean result);

    void onResetPswFailed(String msg);
}
