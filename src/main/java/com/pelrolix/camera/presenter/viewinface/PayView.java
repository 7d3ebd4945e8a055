package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.PayTimeBean;

/** A device's cloud storage time (PayHelper) */
public interface PayView {
    void onPayTimeSucc(PayTimeBean result);

    void onError(String msg);
}
