package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.SetBean;

/** Outcome of the password reset by phone (ResetPhonePwdHelper) */
public interface ResetPhonePwdView {
    void onSuccResetPhonepwdView(SetBean result);

    void onErrorResetPhonepwdView(String msg);
}
