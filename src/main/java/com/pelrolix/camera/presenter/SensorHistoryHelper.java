/*
 * Fetches sensor history for a time range by posting sensor id, point ids, start and end times and
 * a time granularity to ServerApi.SENSOR_HISTORY, with app credentials and the current access
 * token as headers. The two public methods send identical requests and differ only in which
 * SensorHistoryView callback gets the result: onSuccHistory or onSuccDayData. This lets one view
 * tell the two answers apart. Errors from either method go to onErrorHistory with the exception
 * message. onDestory clears the view so replies that arrive after teardown are dropped.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.SensorHistoryBean;
import com.pelrolix.camera.presenter.viewinface.SensorHistoryView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class SensorHistoryHelper extends BaseHelper {
    /**
     * Becomes null after onDestory; every callback checks it before use.
     */
    SensorHistoryView mSensorHistoryView;
    public SensorHistoryHelper(SensorHistoryView sensorHistoryView){
     this.mSensorHistoryView=sensorHistoryView;
    }

    /**
     * point_ids is serialized by fastjson as a JSON array, e.g. ["a","b"]. The times and
     * granularity are sent exactly as passed, with no unit conversion here.
     */
    public void getSensorHistoryData(String sensor_id, ArrayList<String> point_ids, long start_time, long end_time, long time_gran) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("sensor_id",sensor_id);
        jsonObject.put("point_ids",point_ids);
        jsonObject.put("start_time",start_time);
        jsonObject.put("end_time",end_time);
        jsonObject.put("time_gran",time_gran);
        // Built once so the logged request and the posted body are the same text.
        final String bodyString=jsonObject.toJSONString();
        LogUtil.i("SensorHistoryHelper","request "+bodyString);
        OkHttpUtils.postString()
                .mediaType(jsonType)
                .url(ServerApi.SENSOR_HISTORY)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token",Constants.access_token)
                .content(bodyString)
                .build()
                .execute(new GenericsCallback<SensorHistoryBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                       LogUtil.i("SensorHistoryHelper","error:"+e.getMessage());
                        if(mSensorHistoryView!=null){
                            // Both methods share this error callback, so the view cannot tell from
                            // it alone which request failed.
                            mSensorHistoryView.onErrorHistory(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(SensorHistoryBean response, int id) {
                        LogUtil.i("SensorHistoryHelper","zhou succ:"+new Gson().toJson(response));
                        if(mSensorHistoryView!=null){
                            mSensorHistoryView.onSuccHistory(response);
                        }

                    }
                });
    }

    /**
     * Same body, headers and endpoint as getSensorHistoryData. Each call has its own callback
     * object, so if both run at once each success still reaches its own view method.
     */
    public void getSensorHistoryDayData(String sensor_id, ArrayList<String> point_ids, long start_time, long end_time, long time_gran) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("sensor_id",sensor_id);
        jsonObject.put("point_ids",point_ids);
        jsonObject.put("start_time",start_time);
        jsonObject.put("end_time",end_time);
        jsonObject.put("time_gran",time_gran);
        final String bodyString=jsonObject.toJSONString();
        LogUtil.i("SensorHistoryHelper","request "+bodyString);
        OkHttpUtils.postString()
                .mediaType(jsonType)
                .url(ServerApi.SENSOR_HISTORY)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token",Constants.access_token)
                .content(bodyString)
                .build()
                .execute(new GenericsCallback<SensorHistoryBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.i("SensorHistoryHelper","error:"+e.getMessage());
                        if(mSensorHistoryView!=null){
                            mSensorHistoryView.onErrorHistory(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(SensorHistoryBean response, int id) {
                        LogUtil.i("SensorHistoryHelper","day  succ:"+new Gson().toJson(response));
                        if(mSensorHistoryView!=null){
                            // The only point where this method differs from getSensorHistoryData.
                            mSensorHistoryView.onSuccDayData(response);
                        }

                    }
                });
    }
    @Override
    public void onDestory() {
        // Drops the view so replies still in flight are ignored.
        mSensorHistoryView=null;
    }
}
