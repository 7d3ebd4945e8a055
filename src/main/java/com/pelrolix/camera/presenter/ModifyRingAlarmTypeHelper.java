/*
 * Changes the type and sub-type of one alarm record on the server. The alarm id and the two
 * integer types go in a JSON body, and app key, secret and access token go as headers to
 * ServerApi.MODYFY_DEV_ALARM_TYPE. Code 2000 reaches OnModifyRingAlarmTypeSuc. Every other code,
 * and any transport error, reaches OnModifyRingAlarmTypeFailed with null, so the view never
 * receives the server message. Code 3000 also calls the inherited getReLoginData, after the
 * failure callback.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.presenter.viewinface.ModifyRingAlarmTypeView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class ModifyRingAlarmTypeHelper extends BaseHelper {
    /**
     * Used only for the request-body log line; the callbacks log under a literal tag.
     */
    private String TAG = ModifyRingAlarmTypeHelper.class.getSimpleName();
    ModifyRingAlarmTypeView modifyRingAlarmTypeView;

    public ModifyRingAlarmTypeHelper(ModifyRingAlarmTypeView view) {
        modifyRingAlarmTypeView = view;
    }

    /**
     * alarmId is sent as a string and the types as JSON numbers. For example, ("42", 1, 0) yields
     * alarmId "42", alarmType 1 and subAlarmType 0 in the body.
     */
    public void modifyAlarmType(String alarmId, int alarmType, int subAlarmType) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("alarmId", alarmId);
        jsonObject.put("alarmType", alarmType);
        jsonObject.put("subAlarmType", subAlarmType);

        String stringJson = jsonObject.toJSONString();
        LogUtil.i(TAG,"stringJson = "+stringJson);

        OkHttpUtils.postString().mediaType(ServerApi.jsonType)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .url(ServerApi.MODYFY_DEV_ALARM_TYPE)
                .content(stringJson).build()
                .execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (modifyRingAlarmTypeView != null) {
                    // Logs under the tag "ModifyPwdHelper" rather than TAG, so search for that
                    // name when tracing these callbacks.
                    LogUtil.i("ModifyPwdHelper",e.getMessage());
                    modifyRingAlarmTypeView.OnModifyRingAlarmTypeFailed(null);
                }
            }

            @Override
            public void onResponse(BaseBean response, int id) {
                if (modifyRingAlarmTypeView != null) {
                    LogUtil.i("ModifyPwdHelper", new Gson().toJson(response));
                    // Only 2000 counts as success. Codes such as 3000 or 5000 both fall to the
                    // failed callback.
                    if (response.getCode() == 2000) {
                        modifyRingAlarmTypeView.OnModifyRingAlarmTypeSuc(response);
                    }else {
                        modifyRingAlarmTypeView.OnModifyRingAlarmTypeFailed(null);

                    }
                    // This is checked after the failure callback has fired, so the view hears of
                    // the failure before getReLoginData runs.
                    if (response.getCode() == 3000) {
                        getReLoginData();
                    }
                }
            }
        });

    }

    @Override
    public void onDestory() {
        modifyRingAlarmTypeView = null;
    }

}
