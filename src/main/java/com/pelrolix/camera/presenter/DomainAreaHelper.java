/*
 * Posts the username as JSON to the USER_DOMAIN endpoint and hands the parsed DomainAreaBean to a
 * DomainAreaView. The request carries the app key and secret headers but no access token, since
 * the account is not signed in yet. Network or parse errors go to onErrorDomainArea with the
 * exception message. onDestory drops the view, so replies still in flight are only logged.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.DomainAreaBean;
import com.pelrolix.camera.presenter.viewinface.DomainAreaView;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/** Asks which server area an account last signed in to, before signing in */
public class DomainAreaHelper extends BaseHelper {
    /**
     * Null after onDestory, so both callbacks check it before use.
     */
    DomainAreaView domainAreaView;

    public DomainAreaHelper(DomainAreaView domainAreaView) {
        this.domainAreaView = domainAreaView;
    }

    public void getUserDomainData(String username) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.USER_DOMAIN)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<DomainAreaBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("DomainAreaHelper", e.getMessage());
                if (domainAreaView != null)
                    domainAreaView.onErrorDomainArea(e.getMessage());
            }

            @Override
            public void onResponse(DomainAreaBean response, int id) {
                // No code is checked here: any parsed reply, whatever its code, goes to
                // onSuccDomainAreaData, so the view must read the code itself.
                LogUtil.i("DomainAreaHelper", new Gson().toJson(response));
                if (domainAreaView != null)
                    domainAreaView.onSuccDomainAreaData(response);
            }
        });
    }

    @Override
    public void onDestory() {
        domainAreaView = null;
    }
}
