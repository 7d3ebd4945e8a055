/*
 * Requests a sign-up verification code by posting country code, phone, email, locale and valid as
 * JSON to the v3 signup authcode path on ServerApi.HOST. The result goes to the RegisterNewView
 * given at construction. Errors pass the exception message. Successes pass the parsed BaseBean
 * unchanged, without checking its code. onDestory clears the view, so callbacks that arrive after
 * teardown are dropped.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.presenter.viewinface.RegisterNewView;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class RegisterNewHelper extends BaseHelper {

    /**
     * Becomes null after onDestory; each callback checks it before use.
     */
    RegisterNewView registerNewView;

    public RegisterNewHelper(RegisterNewView registerNewView) {
        this.registerNewView = registerNewView;
    }

    /**
     * Every argument is put as given; fastjson's default toJSONString leaves out keys whose value
     * is null, so null arguments are absent from the body.
     */
    public void getNewCode(String country_code, String phone, String email, String locale, String valid) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("country_code", country_code);
        jsonObject.put("phone", phone);
        jsonObject.put("email", email);
        jsonObject.put("locale", locale);
        jsonObject.put("valid", valid);

        OkHttpUtils.postString()
                .mediaType(ServerApi.jsonType)
                .url(ServerApi.HOST + "/api/v3/users/signup/authcode")
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .content(jsonObject.toJSONString())
                .build()
                .execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error is logged only while a view is attached.
                        if (registerNewView != null) {
                            LogUtil.i("RegisterNewHelper",e.getMessage());
                            registerNewView.NewRegisterError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        LogUtil.i("RegisterNewHelper",new Gson().toJson(response));
                        if (registerNewView != null)
                            registerNewView.NewRegisterSucc(response);
                    }
                });

    }

    @Override
    public void onDestory() {
        registerNewView = null;
    }

}
