package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.BaseBean;

/** Outcome of the password recovery request (ForgotNewHelper) */
public interface ForgotNewView {
    void onSuccNew(BaseBean result);

    void onErrorNew(String msg);
}
