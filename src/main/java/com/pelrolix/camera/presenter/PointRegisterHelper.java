/*
 * Builds a JSON report of one registration attempt and posts it to the point-login upload
 * endpoint, logging the body before sending and the outcome afterwards. The caller supplies every
 * field except the app version string and a device description taken from the Android Build
 * fields. Four time fields are left out of the body when they are zero, so the server sees them as
 * absent rather than as zero. Nothing is kept between calls and nothing is reported back to the
 * caller.
 */
package com.pelrolix.camera.presenter;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class PointRegisterHelper extends BaseHelper {
    /**
     * Returns before the POST completes; both callbacks only write to the log, so the caller never
     * learns whether the upload succeeded.
     */
    public void setPointRigsterData(String account, String app_name, boolean result,
                                    int return_code, long click_time, String area,
                                    long get_vcode_time, int get_vcode_num, long input_vcode_time,
                                    long register_time, long return_time, int click_type) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("account",account);
        jsonObject.put("app_name",app_name);
        jsonObject.put("app_version","2.2.3");
        jsonObject.put("result",result);
        jsonObject.put("return_code",return_code);
        // Brand, model and Android release are joined with single spaces into one string.
        jsonObject.put("system_version", Build.BRAND+" "+Build.MODEL+" "+Build.VERSION.RELEASE);
        jsonObject.put("click_time",click_time);
        jsonObject.put("area",area);
        // zero time values are left out of the report
        if(get_vcode_time!=0){
        jsonObject.put("get_vcode_time",get_vcode_time);
        }
        // get_vcode_num is sent even when it is zero, unlike the time fields around it.
        jsonObject.put("get_vcode_num",get_vcode_num);
        if(input_vcode_time!=0){
            jsonObject.put("input_vcode_time",input_vcode_time);
        }
        if(register_time!=0){
            jsonObject.put("register_time",register_time);
        }
        if(return_time!=0){
        jsonObject.put("return_time",return_time);
        }
        jsonObject.put("click_type",click_type);
        LogUtil.i("PointRegisterHelper",jsonObject.toJSONString());
        OkHttpUtils.postString()
                .mediaType(ServerApi.jsonType)
                .url(ServerApi.POINT_LOGIN_UPLOAD)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .content(jsonObject.toJSONString())
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                       LogUtil.i("PointRegisterHelper","error:"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.i("PointRegisterHelper", "succ==" + response);
                    }
                });
    }

    /**
     * Holds no view or other reference, so there is nothing to release.
     */
    @Override
    public void onDestory() {

    }
}
