package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.FirmVersionBean;

/** Device settings: new name and firmware version (SETMainHelper) */
public interface SETMainView {
    void onReqSetNameSuccess(BaseBean response);

    void onReqSetMameError(String msg);

    void onSuccFirmVersion(FirmVersionBean response);

    void onErrorFirmVersion(String msg);
}
