package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.BaseBean;

/** Outcome of binding a device to the account (AddDevHelper) */
public interface AddDevView {
    void onSucc(BaseBean result);

    void onError(String msg);
}
