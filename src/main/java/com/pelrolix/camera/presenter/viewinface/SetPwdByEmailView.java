package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.EmailPwdBean;

/** Outcome of the password reset by e-mail (SetPwdByEmailHelper) */
public interface SetPwdByEmailView {
    void onSuccEmail(EmailPwdBean response);

    void onErrorEmail(String msg);
}
