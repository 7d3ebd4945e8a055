/*
 * Posts the full list of serials in display order to the order endpoint with the access token. The
 * reply is read as a plain string and, like errors, only logged, so the caller gets no
 * confirmation and a 3000 reply starts no re-login.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.util.List;

import okhttp3.Call;

/** Saves the order of the account's devices (serial numbers, first shown first) on the server */
public class DevOrderUpdateHelper extends BaseHelper {

    /**
     * The list's order is the order that is saved: [B, A] puts B first. The list goes out as it
     * is, so duplicates or an empty list reach the server unchanged.
     */
    public void updateDevOrder(List<String> sns) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sns", sns);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.DEV_ORDER_UPDATE)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("DevOrderUpdateHelper", "error:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.i("DevOrderUpdateHelper", "succ:" + response);
            }
        });
    }

    @Override
    public void onDestory() {

    }
}
