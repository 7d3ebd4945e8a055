/*
 * Posts a forgot-password request to the find_passwd endpoint and hands the result to the
 * ForgotNewView it was built with. The email, country code, phone and locale go in a JSON body,
 * and app key and secret go as headers. No access_token header is sent, and the response code is
 * not inspected, so the view decides what the BaseBean means. onDestory nulls the view, so
 * callbacks that finish later are dropped.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.presenter.viewinface.ForgotNewView;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class ForgotNewHelper extends BaseHelper {
    /**
     * Cleared by onDestory. Both callbacks check it for null because the request can finish after
     * the screen is gone.
     */
    ForgotNewView forgotNewView;

    public ForgotNewHelper(ForgotNewView forgotNewView) {
        this.forgotNewView = forgotNewView;
    }

    public void getDataCode(String email, String country_code, String phone, String locale) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("email", email);
        jsonObject.put("country_code", country_code);
        jsonObject.put("phone", phone);
        jsonObject.put("locale", locale);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.HOST+"/api/v3/users/signup/find_passwd")
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                com.pelrolix.camera.utils.LogUtil.i("ForgotNewHelper", e.getMessage());
                if (forgotNewView != null)
                    forgotNewView.onErrorNew(e.getMessage());
            }

            @Override
            public void onResponse(BaseBean response, int id) {
                // The response is logged before the null check, so it is logged even after
                // onDestory.
                com.pelrolix.camera.utils.LogUtil.i("ForgotNewHelper", new Gson().toJson(response));
                if (forgotNewView != null)
                    forgotNewView.onSuccNew(response);
            }
        });
    }

    @Override
    public void onDestory() {
        forgotNewView = null;
    }


}
