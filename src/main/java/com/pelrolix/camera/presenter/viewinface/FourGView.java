/*
 * Two separate requests report here, each through its own success and failure pair: the 4G card
 * state, and its weekly use.
 */
package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.FourGWeekUsedbean;
import com.pelrolix.camera.bean.FourgBean;

/** 4G card state and weekly use (FourGHelper) */
public interface FourGView {
    void onSuccFourG(FourgBean result);

    void onErrorFourG(String msg);

    void onGetWeekUsedSuc(FourGWeekUsedbean result);

    void onGetWeekUsedFailed(String msg);
}
