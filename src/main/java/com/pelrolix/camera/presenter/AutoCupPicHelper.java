/*
 * Posts a device serial and a logo type to the cover-type endpoint with the app key, secret and
 * access token. Whatever code the server returns, the bean goes to onSuccModify for the view to
 * interpret, a null bean included; only transport errors reach onErrorModiffy. Code 3000 first
 * starts a re-login, and onDestory detaches the view.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.presenter.viewinface.AutoCupPicView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * Sets how a device's cover is chosen: logoType 0 captured by the device, 1 the user's own
 * picture (the one uploaded last). The view reads the reply code.
 */
public class AutoCupPicHelper extends BaseHelper {
    AutoCupPicView autoCupPicView;

    public AutoCupPicHelper(AutoCupPicView autoCupPicView) {
        this.autoCupPicView = autoCupPicView;
    }

    /**
     * Despite its name, getData changes a setting: it returns nothing, and its outcome arrives
     * only through the view.
     */
    public void getData(String sn, int logoType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn", sn);
        jsonObject.put("logo_type", logoType);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.DEV_LOGO_TYPE)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("AutoCupPicHelper", e.getMessage());
                if (autoCupPicView != null)
                    autoCupPicView.onErrorModiffy(e.getMessage());
            }

            @Override
            public void onResponse(BaseBean response, int id) {
                LogUtil.i("AutoCupPicHelper", new Gson().toJson(response));
                // The re-login runs whether or not a view is still attached, so an expired session
                // is renewed even after the screen is gone.
                if (response != null && response.getCode() == 3000)
                    getReLoginData();
                // A null response is still passed on, so onSuccModify must accept null.
                if (autoCupPicView != null)
                    autoCupPicView.onSuccModify(response);
            }
        });
    }

    @Override
    public void onDestory() {
        autoCupPicView = null;
    }
}
