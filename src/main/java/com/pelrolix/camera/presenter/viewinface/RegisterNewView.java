package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.BaseBean;

/** Outcome of asking for a registration code (RegisterNewHelper) */
public interface RegisterNewView {
    void NewRegisterSucc(BaseBean result);

    void NewRegisterError(String msg);
}
