/*
 * Completes an email password reset by posting apiKey, timeStamp, sign, email, new password and
 * code as JSON to the verifyEmail path under Constants.TempHostUrl. The SetPwdByEmailView from the
 * constructor receives the exception message on failure, or the parsed EmailPwdBean on success
 * with no check of its content. The class does not extend BaseHelper and has no teardown, so the
 * view is kept for the life of the instance.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.EmailPwdBean;
import com.pelrolix.camera.presenter.viewinface.SetPwdByEmailView;
import com.pelrolix.camera.utils.Constants;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class SetPwdByEmailHelper {
    SetPwdByEmailView setPwdByEmailView;
    public SetPwdByEmailHelper(SetPwdByEmailView setPwdByEmailView){
        this.setPwdByEmailView=setPwdByEmailView;
    }

    /**
     * The body fields match the phone reset in ResetPhonePwdHelper, except that email takes the
     * place of resContent.
     */
    public void getRetPwd(String apikey, String timeStamp, String sign, String email, String password, String code) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("apiKey", apikey);
        jsonObject.put("timeStamp", timeStamp);
        jsonObject.put("sign",sign);
        jsonObject.put("email",email);
        jsonObject.put("password",password);
        jsonObject.put("code", code);
        OkHttpUtils.postString()
                .mediaType(ServerApi.jsonType)
                .url(Constants.TempHostUrl+"/currency/verifyEmail")
                .content(jsonObject.toJSONString())
                .build()
                .execute(new GenericsCallback<EmailPwdBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        setPwdByEmailView.onErrorEmail(e.getMessage());
                    }
                    @Override
                    public void onResponse(EmailPwdBean response, int id) {
                        setPwdByEmailView.onSuccEmail(response);
                    }
                });
    }
}
