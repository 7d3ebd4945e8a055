/*
 * Signs the user in and registers a stored push token with the server. getLogin posts the
 * credentials with app key, secret, app type, a fixed app version and the device's Android release
 * and model. On code 2000 it copies the returned access token and user id into Constants and the
 * Info_Login preferences before notifying the view. That is where other helpers later read their
 * access_token header. rigisterPushBaidu is static and has no view. It sends the access token
 * currently held in Constants, which getLogin sets on code 2000.
 */
package com.pelrolix.camera.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.LoginBeanInfo;
import com.pelrolix.camera.presenter.viewinface.LoginView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class LoginHelper extends BaseHelper {

    /**
     * Stays null when the no-argument constructor is used. The callbacks then still update
     * Constants and preferences but notify no one.
     */
    LoginView loginView;

    public LoginHelper(LoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * Useful when only the credential side effects of getLogin are wanted; onSucc and onErrorLogin
     * are skipped.
     */
    public LoginHelper() {

    }

    public void getLogin(String username, String password) {
        LogUtil.i("LoginHelper", "dddddddddd");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_key", "YOUR_APP_KEY");
        jsonObject.put("app_secret", "YOUR_APP_SECRET");
        jsonObject.put("username", username);
        jsonObject.put("password", password);
        jsonObject.put("app_type", "Android");
        jsonObject.put("app_version","2.2.3");
        jsonObject.put("system_version", Build.VERSION.RELEASE);
        jsonObject.put("model", Build.MODEL);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.userSignin)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<LoginBeanInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("LoginHelper", "err" + e.getMessage());
                if (loginView != null)
                    loginView.onErrorLogin(e.getMessage());
            }

            @Override
            public void onResponse(LoginBeanInfo response, int id) {

                if (response != null) {
                    LogUtil.i("LoginHelpess", new Gson().toJson(response));
                    // Constants are written before the view is notified, so code run from onSucc
                    // already sees the new token. The same user id goes into two Constants fields
                    // and two preference keys, USER_ID and user_id, so readers of either name get
                    // the new value.
                    if (response.getCode() == 2000) {
                        String access_token = response.getAccess_token();
                        String user_id = response.getUser_id();
                        Constants.access_token = access_token;
                        Constants.USER_ID = user_id;
                        Constants.userid = user_id;
                        SharedPreferUtils.write("Info_Login", "USER_ID", user_id);
                        SharedPreferUtils.write("Info_Login", "access_token", access_token);
                        SharedPreferUtils.write("Info_Login", "user_id", user_id);
                    }
                    // onSucc runs for every non-null response, including codes other than 2000, so
                    // the view has to check the code itself.
                    if (loginView != null)
                        loginView.onSucc(response);
                } else {
                    // A null parsed body is reported as a failure with an empty message.
                    if (loginView != null)
                        loginView.onErrorLogin("");
                }
            }
        });
    }

    /**
     * 上传推送 token 到服务器.
     */
    public static void rigisterPushBaidu() {
        // Missing preferences fall back to an empty token and type 0. Either one makes the method
        // return before any request is built.
        String push_token = SharedPreferUtils.read("push_token_file", "token", "");
        int push_token_type = SharedPreferUtils.read_int("push_token_file", "token_type", 0);
        // Falls back to Constants.system_language when no language has been saved.
        final String language = SharedPreferUtils.read("Info_Login", "system_language", Constants.system_language);
        if (TextUtils.isEmpty(push_token) || push_token_type == 0)
            return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_key", "YOUR_APP_KEY");
        jsonObject.put("app_secret", "YOUR_APP_SECRET");
        jsonObject.put("access_token", Constants.access_token);
        jsonObject.put("push_token", push_token);
        jsonObject.put("push_type", push_token_type);
        jsonObject.put("app_type", 0);
        jsonObject.put("locale", language);
        jsonObject.put("app_version", "2.2.3");

        LogUtil.i("rigisterPushBaidu", push_token + "," + language + "," + push_token_type);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.PUSH_REGISTER_URL)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
            // Failures are only logged because there is no view to notify.
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("rigisterPushBaidu", e.getMessage());
            }

            @Override
            public void onResponse(BaseBean response, int id) {
                if (response != null) {
                    LogUtil.i("rigisterPushBaidu", new Gson().toJson(response));
                    // Only code 5001 triggers action. The same JSON body is posted once more, and
                    // that second result is ignored, so there is at most one resend per call.
                    switch (response.getCode()) {
                        case 5001:
                            OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.PUSH_REGISTER_URL)
                                    .content(jsonObject.toJSONString()).build().execute(new GenericsCallback(new JsonGenericsSerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(Object response, int id) {

                                }
                            });
                            break;
                        default:
                            break;

                    }
                }

            }
        });
    }

    @Override
    public void onDestory() {
        loginView = null;
    }
}
