package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.UpdateAppBean;

/** Outcome of the app update check (CheckUpdateHelper) */
public interface CheckUpdateView {
    void callbackOnSucc(UpdateAppBean updateAppBean);

    void callbackError(String msg);
}
