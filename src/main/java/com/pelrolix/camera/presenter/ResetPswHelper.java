/*
 * Resets an account password using an active code. The username, code, new password and app
 * credentials are posted as JSON to ServerApi.PWD_RESET_URL, with Constants.session as the Cookie
 * header. The response code decides what the ResetPswView hears: 2000 is success, 5000 fails with
 * the add_errorcode string resource, and any other code fails with a null message. A transport
 * error also fails with a null message, while a null parsed body reports nothing. onDestory clears
 * the view so late responses are ignored.
 */
package com.pelrolix.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.R;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.presenter.viewinface.ResetPswView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * 重置密码
 */
public class ResetPswHelper extends BaseHelper {
    private static final String TAG = ResetPswHelper.class.getSimpleName();
    /**
     * Becomes null after onDestory; both callbacks check it first.
     */
    private ResetPswView resetPswView = null;

    public ResetPswHelper(ResetPswView view) {
        this.resetPswView = view;
    }

    public void resetPsw(String username, String active_code, String password) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_key", "YOUR_APP_KEY");
        jsonObject.put("app_secret", "YOUR_APP_SECRET");
        jsonObject.put("username", username);
        jsonObject.put("active_code", active_code);
        jsonObject.put("password", password);

        // Serialized once before the request is built.
        String jsonData = jsonObject.toJSONString();
        Log.i(TAG, "url = " + ServerApi.PWD_FIND_URL);
        OkHttpUtils.postString()
                .mediaType(jsonType)
                .url(ServerApi.PWD_RESET_URL)
                .addHeader("Cookie", Constants.session)
                .content(jsonData)
                .build()
                .execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (resetPswView != null) {
                            LogUtil.i("ddd", e.getMessage());
                            // Passes null rather than the exception text, so the view gets no
                            // detail about why the request failed.
                            resetPswView.onResetPswFailed(null);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean regBean, int id) {
                        LogUtil.i("ddd", new Gson().toJson(regBean));
                        // Both checks are needed: the view may already be cleared, and getCode on
                        // a null body would throw.
                        if (resetPswView != null && regBean != null) {
                            switch (regBean.getCode()) {
                                case 2000:
                                    resetPswView.onResetPswSuc(regBean);
                                    break;
                                case 5000:
                                    // The message is resolved through the application context, so
                                    // no Activity reference is needed here.
                                    resetPswView.onResetPswFailed(BaseApplication.getContext().getString(R.string.add_errorcode));
                                    break;
                                default:
                                    resetPswView.onResetPswFailed(null);
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestory() {
        resetPswView = null;
    }
}
