/*
 * Posts a bind request for one device (serial, vn, bind type and coordinates) as a JSON body, with
 * the app key, secret and current access token as headers. Every parsed reply goes to the view's
 * onSucc, whatever its code; only transport errors reach onError. Code 3000 first starts a fresh
 * sign-in through getReLoginData. onDestory clears the view, so replies that arrive later are
 * dropped.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.presenter.viewinface.AddDevView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * Binds a device to the signed-in account. Every reply goes to onSucc, whose caller reads the
 * code: 2000 bound, 5001 the device is bound elsewhere or still binding, 3000 session expired.
 */
public class AddDevHelper extends BaseHelper {
    /**
     * onDestory sets this to null, and every callback checks it before use.
     */
    AddDevView addDevView;

    public AddDevHelper(AddDevView addDevView) {
        this.addDevView = addDevView;
    }

    public void addDeviceData(String sn, String vn, int bindType, double lon, double lat) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn", sn);
        jsonObject.put("vn", vn);
        jsonObject.put("bind_type", bindType);
        jsonObject.put("lon", lon);
        jsonObject.put("lat", lat);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.ADD_DEVICE)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("AddDevHelper", e.getMessage());
                if (addDevView != null)
                    addDevView.onError(e.getMessage());
            }

            @Override
            public void onResponse(BaseBean response, int id) {
                LogUtil.i("AddDevHelper", new Gson().toJson(response));
                // On 3000 the saved account signs in again before the view is told; this request
                // itself is not retried.
                if (response != null && response.getCode() == 3000)
                    getReLoginData();
                // A null response is still passed on, so onSucc must accept null.
                if (addDevView != null)
                    addDevView.onSucc(response);
            }
        });
    }

    @Override
    public void onDestory() {
        addDevView = null;
    }
}
