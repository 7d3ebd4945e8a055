/*
 * Sends one video address as {"urls":[address]}, with the access_token header, to the
 * authorization endpoint, then reports the parsed VedioData or a failure message through the
 * interface. Replies arrive on the main thread. After clean() they are dropped, because the
 * interface field is read only when the reply comes.
 */
package com.prilalix.player;

import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.util.Collections;

import okhttp3.Call;

/**
 * 云视频地址授权: asks the cloud server for a signed address (with the file's size) of a cloud video
 */
public class MNCVideoAuthorizationHelper {

    private CVideoAuthorizationInterface authorizationInterface;

    public MNCVideoAuthorizationHelper(CVideoAuthorizationInterface authorizationInterface) {
        this.authorizationInterface = authorizationInterface;
    }

    public void getCVideoAuthorization(String videoUrl, final int id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("urls", Collections.singletonList(videoUrl));
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.AUTHORIZE_URLS)
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<VedioData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int callId) {
                LogUtil.i("MNCVideoAuthorizationHelper", e.getMessage());
                if (authorizationInterface != null) {
                    authorizationInterface.onCVideoAuthorizationFailed(e.getMessage());
                }
            }

            @Override
            public void onResponse(VedioData response, int callId) {
                if (authorizationInterface == null) {
                    return;
                }
                // Gson gives null for an empty body, and that is reported as a failure with the
                // text "no answer".
                if (response == null) {
                    authorizationInterface.onCVideoAuthorizationFailed("no answer");
                } else {
                    // Passes back the id given to getCVideoAuthorization, not callId, which is
                    // always 0.
                    authorizationInterface.onCVideoAuthorizationSuc(response, id);
                }
            }
        });
    }

    public void clean() {
        authorizationInterface = null;
    }
}
