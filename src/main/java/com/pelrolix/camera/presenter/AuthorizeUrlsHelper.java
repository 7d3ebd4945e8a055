/*
 * Asks the server to sign one cloud file address: the url is wrapped in a one-element list under
 * urls and posted with the app key, secret and access token. Code 2000 delivers the
 * PresignedVedioBean together with the caller's callId. Every other outcome, whether another code
 * or a transport error, goes to onGetVideoErr with a message but without the callId. Code 3000
 * also starts a re-login, and onDestory detaches the view.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.PresignedVedioBean;
import com.pelrolix.camera.presenter.viewinface.AuthorizeUrlsView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.util.Collections;

import okhttp3.Call;

/**
 * Gets a signed address for a cloud file (a device's cover picture). The caller's callId comes
 * back unchanged with the answer, so each answer can be matched to its request.
 */
public class AuthorizeUrlsHelper extends BaseHelper {
    AuthorizeUrlsView authorizeUrlsView;

    public AuthorizeUrlsHelper(AuthorizeUrlsView authorizeUrlsView) {
        this.authorizeUrlsView = authorizeUrlsView;
    }

    /**
     * callId is final so the anonymous callback can capture it; it is never sent to the server and
     * only returns through the success callback. For example, two covers requested with ids 0 and
     * 1 can answer in either order and still be told apart.
     */
    public void getAuthorize(String url, final int callId) {
        JSONObject jsonObject = new JSONObject();
        // Collections.singletonList gives an immutable one-item list, which fastjson writes as a
        // one-element array.
        jsonObject.put("urls", Collections.singletonList(url));
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.AUTHORIZE_URLS)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<PresignedVedioBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("AuthorizeUrlsHelper", e.getMessage());
                if (authorizeUrlsView != null)
                    authorizeUrlsView.onGetVideoErr(e.getMessage());
            }

            @Override
            public void onResponse(PresignedVedioBean response, int id) {
                LogUtil.i("AuthorizeUrlsHelper", new Gson().toJson(response));
                // Replies that arrive after onDestory, and bodies that did not parse, are dropped
                // without calling either callback.
                if (authorizeUrlsView == null || response == null)
                    return;
                if (response.getCode() == 2000) {
                    authorizeUrlsView.onGetVideoSuc(response, callId);
                } else {
                    if (response.getCode() == 3000)
                        getReLoginData();
                    authorizeUrlsView.onGetVideoErr(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestory() {
        authorizeUrlsView = null;
    }
}
