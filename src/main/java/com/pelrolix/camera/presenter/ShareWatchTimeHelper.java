/*
 * Posts the device id with the session's access token to SHARE_WATCH_TIME and passes the outcome
 * to a ShareWatchTimeView. Code 2000 counts as success. Any other code is a failure carrying the
 * server's msg, and code 3000 first calls getReLoginData. Transport errors report the exception
 * message. onDestory clears the view, so replies that arrive later are logged and dropped.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.presenter.viewinface.ShareWatchTimeView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/** Reports that the user is watching a device shared with them (by the device's id) */
public class ShareWatchTimeHelper extends BaseHelper {
    /**
     * Cleared by onDestory, so each callback checks it first.
     */
    ShareWatchTimeView shareWatchTimeView;

    public ShareWatchTimeHelper(ShareWatchTimeView shareWatchTimeView) {
        this.shareWatchTimeView = shareWatchTimeView;
    }

    public void watchTime(String deviceId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device_id", deviceId);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.SHARE_WATCH_TIME)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("ShareWatchTimeHelper", e.getMessage());
                if (shareWatchTimeView != null)
                    shareWatchTimeView.onShareWatchTimeFailed(e.getMessage());
            }

            @Override
            public void onResponse(BaseBean response, int id) {
                LogUtil.i("ShareWatchTimeHelper", new Gson().toJson(response));
                // A null reply or a released view ends here without any callback, so the view
                // hears nothing in that case.
                if (shareWatchTimeView == null || response == null)
                    return;
                if (response.getCode() == 2000) {
                    shareWatchTimeView.onShareWatchTimeSuc();
                } else {
                    // A 3000 reply triggers getReLoginData and still falls through to the failure
                    // callback, so the view sees the msg as well.
                    if (response.getCode() == 3000)
                        getReLoginData();
                    shareWatchTimeView.onShareWatchTimeFailed(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestory() {
        shareWatchTimeView = null;
    }
}
