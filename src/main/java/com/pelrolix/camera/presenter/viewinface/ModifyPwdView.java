package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.BaseBean;

/** Outcome of changing the password (ModifyPwdHelper) */
public interface ModifyPwdView {
    void OnSucc(BaseBean result);

    void OnError(String msg);
}
