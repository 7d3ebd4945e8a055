package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.FirmwareVerBean;

/** Firmware on offer for a device (GetFirmwareVerHelper) */
public interface GetFirmwareVerView {
    void GetFirmwareVerSuc(FirmwareVerBean result);

    void GetFirmwareVerFailed(String msg);
}
