/*
 * Posts an empty JSON body with the session's access token to USER_INFO and hands the parsed
 * UserInfoBean to a UserInfoView. Code 2000 calls onSucc. Any other code calls onInfoError with
 * the server's msg, after getReLoginData when the code is 3000. Transport errors call onInfoError
 * with the exception message. onDestory clears the view, so a late reply is only logged.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.UserInfoBean;
import com.pelrolix.camera.presenter.viewinface.UserInfoView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/** Loads the signed-in account's profile (avatar, nickname, e-mail, phone) */
public class UserInfoHelper extends BaseHelper {
    UserInfoView userInfoView;

    public UserInfoHelper(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    public void getUserInfo() {
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.USER_INFO)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(new JSONObject().toJSONString()).build().execute(new GenericsCallback<UserInfoBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("UserInfoHelper", e.getMessage());
                if (userInfoView != null)
                    userInfoView.onInfoError(e.getMessage());
            }

            @Override
            public void onResponse(UserInfoBean response, int id) {
                LogUtil.i("UserInfoHelper", new Gson().toJson(response));
                // A null reply or a released view returns here without telling the view anything.
                if (userInfoView == null || response == null)
                    return;
                if (response.getCode() == 2000) {
                    userInfoView.onSucc(response);
                } else {
                    if (response.getCode() == 3000)
                        getReLoginData();
                    userInfoView.onInfoError(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestory() {
        userInfoView = null;
    }
}
