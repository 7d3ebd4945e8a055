/*
 * Changes the signed-in user's password. The old and new passwords go in a JSON body together with
 * app key, secret and the current Constants.access_token, carried in the body instead of headers.
 * Every parsed response goes to OnSucc whatever its code, so the view reads the code itself. Code
 * 3000 also calls the inherited getReLoginData first. A transport error sends null to OnError.
 * onDestory drops the view, after which responses are ignored.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.presenter.viewinface.ModifyPwdView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class ModifyPwdHelper extends BaseHelper {
    ModifyPwdView modifyPwdView;

    public ModifyPwdHelper(ModifyPwdView modifyPwdView) {
        this.modifyPwdView = modifyPwdView;
    }

    public void setPwdData(String oldPwd, String newPwd) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_key", "YOUR_APP_KEY");
        jsonObject.put("app_secret", "YOUR_APP_SECRET");
        // The token is read at call time, so it is whatever the last login stored in Constants.
        jsonObject.put("access_token", Constants.access_token);
        jsonObject.put("old_password", oldPwd);
        jsonObject.put("new_password", newPwd);
        String stringJson = jsonObject.toJSONString();
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.PWD_CHANGE_URL).content(stringJson).build().execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Logging is inside the null check, so an error that arrives after onDestory
                // leaves no log line.
                if (modifyPwdView != null) {
                    LogUtil.i("ModifyPwdHelper",e.getMessage());
                    modifyPwdView.OnError(null);
                }
            }

            @Override
            public void onResponse(BaseBean response, int id) {
                if (modifyPwdView != null) {
                    // getReLoginData runs before OnSucc, so by the time the view sees code 3000
                    // that call has already been made.
                    if (response.getCode() == 3000) {
                        getReLoginData();
                    }
                    LogUtil.i("ModifyPwdHelper", new Gson().toJson(response));
                    modifyPwdView.OnSucc(response);
                }
            }
        });

    }

    @Override
    public void onDestory() {
        modifyPwdView = null;
    }

}
