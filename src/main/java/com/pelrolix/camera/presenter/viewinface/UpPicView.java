package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.UpPicBean;

/** Outcome of uploading a cover picture; codeid is the upload's type (UpPicHelper) */
public interface UpPicView {
    void onUpDataSuc(UpPicBean response, int codeid);

    void onUpDataFailed(String msg, int codeid);
}
