/*
 * Fetches PayTimeBean data for a device from ServerApi.H5_ORDER_URL. The device id goes in the
 * body, and key, secret and access token go as headers. Codes 2000 and 5000 go to onPayTimeSucc.
 * Code 3000 calls the inherited getReLoginData and then onError, and other codes and transport
 * errors call onError. Every error is reported with an empty string, so the view cannot read a
 * reason from it.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.PayTimeBean;
import com.pelrolix.camera.presenter.viewinface.PayView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class PayHelper extends BaseHelper {
    PayView payView;

    public PayHelper(PayView payView) {
        this.payView = payView;
    }

    /**
     * The id argument is sent under the key device_id.
     */
    public void getPayTimeData(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device_id", id);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.H5_ORDER_URL)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<PayTimeBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("PayHelper", "getPayTimeData  onError==" + e.getMessage());
                if (payView != null)
                    payView.onError("");
            }

            @Override
            public void onResponse(PayTimeBean response, int id) {
                // Logged before any check, so a null response is logged as "null" and a response
                // after onDestory is still logged.
                LogUtil.i("PayHelper", "getPayTimeData  onResponse==" + new Gson().toJson(response));
                // A null parsed response is skipped with no callback, so the view hears nothing in
                // that case.
                if (payView != null && response != null) {
                    if (response.getCode() == 2000 || response.getCode() == 5000)
                        payView.onPayTimeSucc(response);
                    else if (response.getCode() == 3000) {
                        // getReLoginData runs before onError, so its effect comes first.
                        getReLoginData();
                        payView.onError("");
                    } else
                        payView.onError("");
                }
            }
        });

    }

    @Override
    public void onDestory() {
        payView = null;
    }

}
