/*
 * Checks for a newer app by posting the platform and a version string to the update endpoint. It
 * sends only the app key and secret, with no access token, so it needs no sign-in. The constructor
 * fires the request at once, and checkUpdate can be called again to repeat it. Code 2000 hands the
 * UpdateAppBean to callbackOnSucc; any other code, a null reply or a transport error goes to
 * callbackError, and no 3000 handling happens here.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.UpdateAppBean;
import com.pelrolix.camera.presenter.viewinface.CheckUpdateView;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * Asks the server whether a newer app exists; the check starts as soon as the helper is made.
 * The reply's app is null when this version is the latest.
 */
public class CheckUpdateHelper extends BaseHelper {
    CheckUpdateView checkUpdateView;

    public CheckUpdateHelper(CheckUpdateView checkUpdateView) {
        this.checkUpdateView = checkUpdateView;
        // Because the request starts inside the constructor, the view must be ready for callbacks
        // as soon as it creates the helper.
        checkUpdate();
    }

    public void checkUpdate() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_type", "Android");
        // The version the server compares against is this literal, not one read from the installed
        // package.
        jsonObject.put("app_version", "2.2.3");
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.APP_UPDATE)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<UpdateAppBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("CheckUpdateHelper", e.getMessage());
                if (checkUpdateView != null)
                    checkUpdateView.callbackError(e.getMessage());
            }

            @Override
            public void onResponse(UpdateAppBean response, int id) {
                LogUtil.i("CheckUpdateHelper", new Gson().toJson(response));
                if (checkUpdateView == null)
                    return;
                if (response != null && response.getCode() == 2000)
                    checkUpdateView.callbackOnSucc(response);
                else
                    checkUpdateView.callbackError(response == null ? null : response.getMsg());
            }
        });
    }

    @Override
    public void onDestory() {
        checkUpdateView = null;
    }
}
