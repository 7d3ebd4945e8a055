package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.BaseBean;

/** Outcome of choosing the device cover mode (AutoCupPicHelper) */
public interface AutoCupPicView {
    void onSuccModify(BaseBean response);

    void onErrorModiffy(String msg);
}
