package com.pelrolix.camera.presenter.viewinface;

/** The raw reply of renaming a device, or a no-answer text (SETMainHelper) */
public interface UpdateDevNameView {
    void onReqSetNameSuccess(String response);
}
