/*
 * Asks the server for firmware version information with a GET to /api/v3/devices/firmware. It
 * sends sn, pal, lang and max_size as query parameters, with app key, secret and access token as
 * headers. Only code 2000 counts as success. Any other code passes the server message to
 * GetFirmwareVerFailed, and a transport error passes null. It does not extend BaseHelper, so no
 * response code triggers getReLoginData here, and teardown is done through destory.
 */
package com.pelrolix.camera.presenter;

import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.FirmwareVerBean;
import com.pelrolix.camera.presenter.viewinface.GetFirmwareVerView;
import com.pelrolix.camera.utils.Constants;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * @Description 获取固件版本
 */
public class GetFirmwareVerHelper {
    GetFirmwareVerView mView;

    public GetFirmwareVerHelper(GetFirmwareVerView view) {
        this.mView = view;
    }

    /**
     * max_size becomes a decimal string by concatenation, so 1024 is sent as "1024".
     */
    public void getFirmwareVer(String sn, String pal, String lang, int max_size) {
        OkHttpUtils.get().url(ServerApi.HOST + "/api/v3/devices/firmware")
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .addParams("sn", sn)
                .addParams("lang", lang)
                .addParams("pal", pal)
                .addParams("max_size", max_size + "")
                .build().execute(new GenericsCallback<FirmwareVerBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mView != null)
                    mView.GetFirmwareVerFailed(null);
            }


            @Override
            public void onResponse(FirmwareVerBean response, int id) {
                // Logging sits inside the null check, so nothing is logged once destory has run.
                if (mView != null) {
                    com.pelrolix.camera.utils.LogUtil.i(GetFirmwareVerHelper.class.getSimpleName(), "onResponse : " + new Gson().toJson(response));
                    if (response.getCode() == 2000)
                        mView.GetFirmwareVerSuc(response);
                    else
                        mView.GetFirmwareVerFailed(response.getMsg());
                }
            }
        });
    }

    public void destory() {
        mView = null;
    }
}
