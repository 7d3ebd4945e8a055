/*
 * Sends a password reset for a phone account. The apiKey, timestamp, sign, resContent, new
 * password and code are posted as JSON to the verifyReset path under Constants.TempHostUrl, with
 * no app headers. The ResetPhonePwdView passed to the constructor receives either the exception
 * message or the parsed SetBean. The class does not extend BaseHelper and has no onDestory, so it
 * holds the view for as long as the instance lives.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.SetBean;
import com.pelrolix.camera.presenter.viewinface.ResetPhonePwdView;
import com.pelrolix.camera.utils.Constants;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class ResetPhonePwdHelper {

    ResetPhonePwdView resetPhonePwdView;
    public ResetPhonePwdHelper(ResetPhonePwdView resetPhonePwdView){
        this.resetPhonePwdView=resetPhonePwdView;
    }
    public void getResetPhonepwd(String apiKey,String timeStamp,String sign,String resContent,String password,String code){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("apiKey", apiKey);
        // Appending an empty string leaves a non-null value as it is; a null timeStamp becomes the
        // text "null".
        jsonObject.put("timeStamp", timeStamp+"");
        jsonObject.put("sign",sign);
        jsonObject.put("resContent",resContent);
        jsonObject.put("password",password);
        jsonObject.put("code", code);
        OkHttpUtils.postString()
                .mediaType(ServerApi.jsonType)
                .url(Constants.TempHostUrl+"/currency/verifyReset")
                .content(jsonObject.toJSONString())
                .build()
                .execute(new GenericsCallback<SetBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        resetPhonePwdView.onErrorResetPhonepwdView(e.getMessage());
                    }
                    @Override
                    public void onResponse(SetBean response, int id) {
                        resetPhonePwdView.onSuccResetPhonepwdView(response);
                    }
                });
    }
}
