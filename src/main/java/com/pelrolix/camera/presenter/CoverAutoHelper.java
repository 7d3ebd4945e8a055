/*
 * Posts a device serial, a channel number and a presigned picture address to the cover endpoint,
 * so the server records the picture as that channel's cover. The reply is read as a raw string
 * and, like any transport error, only logged. No view is attached, so onDestory has nothing to
 * release.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * Sends the signed address of a picture the device captured as the cover of one of its channels.
 * Nobody waits for the outcome, so it is only logged.
 */
public class CoverAutoHelper extends BaseHelper {

    /**
     * channelId is sent under the key channel. A session-expired reply is only logged here and
     * starts no re-login.
     */
    public void sentPictoSever(String sn, String presignedUrl, int channelId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn", sn);
        jsonObject.put("channel", channelId);
        jsonObject.put("url", presignedUrl);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.DEV_COVER)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("CoverAutoHelper", "error:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.i("CoverAutoHelper", "succ:" + response);
            }
        });
    }

    @Override
    public void onDestory() {

    }
}
