/*
 * Reports one live-video session to the video upload endpoint: the entry, video-open and exit
 * times, flow value and link details. The account comes from shared preferences at call time, and
 * the request sends whatever Constants.access_token holds at that moment as a header. The three
 * timestamps are first formatted into a readable log line, then the JSON body is logged and
 * posted. Results only reach the log; nothing is returned or kept.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.DateUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class PointVideoHelper extends BaseHelper {
    public void setPointVideoData(String sn, long click_time, long video_open_time, long exit_time, double flow_value, int signal_strength, int link_way, int type) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("account", SharedPreferUtils.read("Info_Login", "user0", Constants.userName));
        jsonObject.put("sn",sn);
        jsonObject.put("firm_id","YOUR_FIRM_ID");
        jsonObject.put("click_time",click_time);
        jsonObject.put("video_open_time",video_open_time);
        jsonObject.put("exit_time",exit_time);
        // -1 means no flow value is known
        if(flow_value!=-1.0){
            jsonObject.put("flow_value",flow_value);
        }
        jsonObject.put("signal_strength",signal_strength);
        jsonObject.put("link_way",link_way);
        jsonObject.put("type",type);
        // Serialized once so the logged text and the posted body are identical.
        final String jsonContent=jsonObject.toJSONString();
        LogUtil.i("PointVideoHelper","  进直播："+ DateUtil.getStringDateByLong(click_time,DateUtil.DEFAULT_M_D_FORMAT)+"  "+"视频打开："+DateUtil.getStringDateByLong(video_open_time,DateUtil.DEFAULT_M_D_FORMAT)+"  "+"退出直播："+DateUtil.getStringDateByLong(exit_time,DateUtil.DEFAULT_M_D_FORMAT)+" type值::"+type);
        LogUtil.i("PointVideoHelper",jsonContent);
        OkHttpUtils.postString()
                .mediaType(ServerApi.jsonType)
                .url(ServerApi.PONINT_VIDEO_UPLOAD)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token",Constants.access_token)
                .content(jsonContent)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.i("PointVideoHelper","error:"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.i("PointVideoHelper","succ:"+response);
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
