/*
 * Posts an empty JSON object with the session's access token to FACE_QUANTITY and reads
 * usable_quantity from the reply. It is a static call with no view to release. The listener hears
 * only a reply with code 2000, while errors and other codes are just logged.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/** Fetches how many face-recognition uses the account has left; the listener may be null */
public class FaceGetQuantityHelper {

    public interface OnFaceQuantityListener {
        void onFaceQuantity(int usableQuantity);
    }

    public static void getUsableFaceQuantity(final OnFaceQuantityListener listener) {
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.FACE_QUANTITY)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(new JSONObject().toJSONString()).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The listener is not called here, so a caller waiting for a count gets nothing
                // after a failed request.
                LogUtil.i("FaceGetQuantityHelper", "error:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.i("FaceGetQuantityHelper", "succ:" + response);
                JSONObject reply = JSON.parseObject(response);
                // fastjson's getIntValue gives 0 for a missing key, so a reply without code never
                // matches 2000. A reply with code 2000 but no usable_quantity reports 0.
                if (listener != null && reply != null && reply.getIntValue("code") == 2000)
                    listener.onFaceQuantity(reply.getIntValue("usable_quantity"));
            }
        });
    }
}
