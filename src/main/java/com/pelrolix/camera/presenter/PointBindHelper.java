/*
 * Reports the outcome of a device-binding attempt to ServerApi.PONINT_BIND_UPLOAD. The body merges
 * this call's result, return code and serial number with the stored account name and with the
 * add_type, click and send values kept in static Constants fields. When the request ends, whether
 * it succeeds or fails, those counters are cleared. Each report therefore carries only what was
 * gathered since the previous one. There is no view, and the outcome is only logged.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class PointBindHelper {

    public void setPointBindData(boolean result, int return_code, String sn) {
        JSONObject jsonObject = new JSONObject();
        // The account comes from the Info_Login preference user0 and falls back to
        // Constants.userName when that is unset.
        jsonObject.put("account", SharedPreferUtils.read("Info_Login", "user0", Constants.userName));
        jsonObject.put("result", result);
        jsonObject.put("app_name", "Pelrolix Life");
        jsonObject.put("app_version", "2.2.3");
        jsonObject.put("return_code", return_code);
        jsonObject.put("firm_id", "YOUR_FIRM_ID");
        jsonObject.put("sn", sn);

        // These Constants values are read now. Anything added to them while the request is in
        // flight is wiped by resetCounters when it completes.
        jsonObject.put("add_type", Constants.add_type);
        jsonObject.put("click_send_time", Constants.click_send_time);
        jsonObject.put("click_add_time", Constants.click_add_time);
        jsonObject.put("send_num", Constants.send_num);
        jsonObject.put("receive", Constants.receive);
        String content = jsonObject.toJSONString();
        LogUtil.i("PointBindHelper", content);
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.PONINT_BIND_UPLOAD).
                addHeader("app_key", "YOUR_APP_KEY").
                addHeader("app_secret", "YOUR_APP_SECRET").
                addHeader("access_token", Constants.access_token)
                .content(content).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("PointBindHelper", "error:" + e.getMessage());
                resetCounters();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.i("PointBindHelper", "succ:" + response);
                resetCounters();
            }
        });
    }
    /**
     * Clears receive, send_num, click_add_time and click_send_time. add_type is left unchanged, so
     * it carries into the next report.
     */
    private void resetCounters(){
        Constants.receive = false;
        Constants.send_num = 0;
        Constants.click_add_time = 0;
        Constants.click_send_time = 0;
        Constants.click_send_time = 0;
    }
}
