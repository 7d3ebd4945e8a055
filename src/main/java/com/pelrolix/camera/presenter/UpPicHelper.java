/*
 * Reads a local picture whole, base64-encodes it and posts it with the device sn, the type and the
 * file name to DEV_LOGO_UPLOAD under the session's access token. The caller's type is captured and
 * handed back with each outcome, so one view can tell several uploads apart. Code 2000 goes to
 * onUpDataSuc, and other codes and errors go to onUpDataFailed. Code 3000 also calls
 * getReLoginData.
 */
package com.pelrolix.camera.presenter;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.UpPicBean;
import com.pelrolix.camera.presenter.viewinface.UpPicView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Call;

/**
 * Uploads a picture (type 0: the device's cover) for a device, base64 in a JSON body. Both
 * callbacks give the upload's type back as codeid.
 */
public class UpPicHelper extends BaseHelper {
    UpPicView upPicView;

    public UpPicHelper(UpPicView upPicView) {
        this.upPicView = upPicView;
    }

    public void upDataPic(File file, String sn, final int type) {
        byte[] bytes;
        // The file is read on the calling thread before any request is made. A read failure
        // reports to the view with the same type and returns, so nothing is sent.
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            bytes = new byte[(int) in.length()];
            in.readFully(bytes);
        } catch (IOException e) {
            if (upPicView != null)
                upPicView.onUpDataFailed(e.getMessage(), type);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sn", sn);
        jsonObject.put("type", type);
        jsonObject.put("name", file.getName());
        // NO_WRAP keeps the base64 text on one line, so the JSON string holds no line breaks.
        // Every 3 bytes become 4 characters; for example, a 30000-byte picture becomes 40000
        // characters.
        jsonObject.put("image", Base64.encodeToString(bytes, Base64.NO_WRAP));
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.DEV_LOGO_UPLOAD)
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content(jsonObject.toJSONString()).build().execute(new GenericsCallback<UpPicBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i("UpPicHelper", e.getMessage());
                if (upPicView != null)
                    upPicView.onUpDataFailed(e.getMessage(), type);
            }

            @Override
            public void onResponse(UpPicBean response, int id) {
                LogUtil.i("UpPicHelper", new Gson().toJson(response));
                // A released view or a null reply stops here with no callback.
                if (upPicView == null || response == null)
                    return;
                if (response.getCode() == 2000) {
                    upPicView.onUpDataSuc(response, type);
                } else {
                    if (response.getCode() == 3000)
                        getReLoginData();
                    upPicView.onUpDataFailed(response.getMsg(), type);
                }
            }
        });
    }

    @Override
    public void onDestory() {
        upPicView = null;
    }
}
