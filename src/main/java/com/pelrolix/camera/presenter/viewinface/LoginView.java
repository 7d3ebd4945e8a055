package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.LoginBeanInfo;

/** Outcome of signing in (LoginHelper) */
public interface LoginView {
    void onSucc(LoginBeanInfo result);

    void onErrorLogin(String ms);
}
