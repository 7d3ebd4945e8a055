package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.PresignedVedioBean;

/** Signed cloud addresses; id is the caller's call id (AuthorizeUrlsHelper) */
public interface AuthorizeUrlsView {
    void onGetVideoSuc(PresignedVedioBean response, int id);

    void onGetVideoErr(String msg);
}
