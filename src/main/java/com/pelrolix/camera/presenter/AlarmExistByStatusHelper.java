/*
 * Sends the serial list, a start and end time in milliseconds and an alarm status to the
 * alarm-existence endpoint, then routes the answer. Code 2000 goes to onAlarmExistByStatusSuc with
 * the parsed bean. Any other code goes to onAlarmExistByStatusFailed with the server's message,
 * and transport errors reach the same failure callback with the exception message. Code 3000 also
 * starts a re-login, and onDestory detaches the view so late replies are ignored.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.AlarmExistStatusBean;
import com.pelrolix.camera.presenter.viewinface.AlarmExistByStatusView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.util.ArrayList;

import okhttp3.Call;

/** Asks whether the given devices have alarms in a state (0 unread) between two times (ms) */
public class AlarmExistByStatusHelper extends BaseHelper {
    AlarmExistByStatusView alarmExistByStatusView;

    public AlarmExistByStatusHelper(AlarmExistByStatusView alarmExistByStatusView) {
        this.alarmExistByStatusView = alarmExistByStatusView;
    }

    public void getAlarmStatus(ArrayList<String> sns, long startTime, long endTime, int status) {
        JSONObject jsonObject = new JSONObject();
        // The list is put in as it is, and fastjson writes it as a JSON array of serial strings.
        jsonObject.put("sns", sns);
        jsonObject.put("start_time", startTime);
        jsonObject.put("end_time", endTime);
        jsonObject.put("status", status);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.ALARM_EXIST_BY_STATUS)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<AlarmExistStatusBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("AlarmExistByStatusHelper", e.getMessage());
                if (alarmExistByStatusView != null)
                    alarmExistByStatusView.onAlarmExistByStatusFailed(e.getMessage());
            }

            @Override
            public void onResponse(AlarmExistStatusBean response, int id) {
                LogUtil.i("AlarmExistByStatusHelper", new Gson().toJson(response));
                // With the view gone or no parsed body there is nothing to report, so a null
                // response is dropped silently and not reported as a failure.
                if (alarmExistByStatusView == null || response == null)
                    return;
                if (response.getCode() == 2000) {
                    alarmExistByStatusView.onAlarmExistByStatusSuc(response);
                } else {
                    // For an expired session, getReLoginData signs in with the saved account so
                    // that later requests carry a new token; this request is not retried.
                    if (response.getCode() == 3000)
                        getReLoginData();
                    alarmExistByStatusView.onAlarmExistByStatusFailed(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestory() {
        alarmExistByStatusView = null;
    }
}
