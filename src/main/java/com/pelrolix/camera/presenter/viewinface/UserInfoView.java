/*
 * UserInfoHelper calls onSucc only for code 2000; other codes and transport errors go to
 * onInfoError.
 */
package com.pelrolix.camera.presenter.viewinface;

import com.pelrolix.camera.bean.UserInfoBean;

/** The account's profile (UserInfoHelper) */
public interface UserInfoView {
    void onSucc(UserInfoBean result);

    void onInfoError(String msg);
}
