/*
 * Looks up FourgBean data for a device id and week-usage data for an iccid, both by POST with app
 * key, secret and the global Constants.access_token as headers. Both requests sort the response
 * code the same way. Codes 2000 and 5002 go to the success callback. Code 3000 calls the inherited
 * getReLoginData and then reports failure with the server message. Any other code reports failure
 * with that message, and a transport error reports failure with null. Both requests deliver to the
 * one view field, which onDestory clears.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.FourGWeekUsedbean;
import com.pelrolix.camera.bean.FourgBean;
import com.pelrolix.camera.presenter.viewinface.FourGView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class FourGHelper extends BaseHelper {
    /**
     * Shared by both requests' callbacks and nulled by onDestory. Every callback checks it before
     * doing anything.
     */
    FourGView fourGView;

    public FourGHelper(FourGView fourGView) {
        this.fourGView = fourGView;

    }

    /**
     * Constants.access_token is read when the request is built, so a token changed afterwards does
     * not affect a request already sent.
     */
    public void getFourG(String device_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("device_id", device_id);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.FOUR_G)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<FourgBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("FourGHelper", "error" + e.getMessage());
                // Null is passed instead of e.getMessage(), so the view cannot read the failure's
                // cause from its argument.
                if (fourGView != null)
                    fourGView.onErrorFourG(null);
            }

            @Override
            public void onResponse(FourgBean response, int id) {
                LogUtil.i("FourGHelper", "succ" + new Gson().toJson(response));
                // The null check wraps all three branches, so after onDestory even the
                // getReLoginData call for code 3000 is skipped.
                if (fourGView != null) {
                    // For example, code 5002 reaches onSuccFourG exactly like 2000, so the view
                    // must read the bean's code itself if it needs to tell them apart.
                    if (response.getCode() == 2000 || response.getCode() == 5002)
                        fourGView.onSuccFourG(response);
                    else if (response.getCode() == 3000) {
                        // getReLoginData runs before the view's error callback, so its effect
                        // comes first.
                        getReLoginData();
                        fourGView.onErrorFourG(response.getMsg());
                    } else
                        fourGView.onErrorFourG(response.getMsg());
                }
            }
        });

    }
    /**
     * Uses the same code mapping as getFourG but routes results to the week-used callbacks. The
     * two requests are independent and may complete in either order.
     */
    public void getFourGWeekUsed(String iccid) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("iccid", iccid);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.FOUR_G_WEEKUSED)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<FourGWeekUsedbean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("FourGHelper", "getFourGWeekUsed error" + e.getMessage());
                if (fourGView != null)
                    fourGView.onGetWeekUsedFailed(null);
            }

            @Override
            public void onResponse(FourGWeekUsedbean response, int id) {
                LogUtil.i("FourGHelper", "getFourGWeekUsed succ : " + new Gson().toJson(response));
                if (fourGView != null) {
                    if (response.getCode() == 2000 || response.getCode() == 5002) {
                        fourGView.onGetWeekUsedSuc(response);
                    } else if (response.getCode() == 3000) {
                        getReLoginData();
                        fourGView.onGetWeekUsedFailed(response.getMsg());
                    } else
                        fourGView.onGetWeekUsedFailed(response.getMsg());
                }
            }
        });
    }
    /**
     * After this, responses from either request are discarded without touching the view or calling
     * getReLoginData.
     */
    @Override
    public void onDestory() {
        fourGView = null;
    }


}
