package com.pelrolix.camera.presenter.viewinface;

/** Replies of commands sent to a device */
public interface CmdCallbackView {
    void OnCallOut(String s, int i);
}
