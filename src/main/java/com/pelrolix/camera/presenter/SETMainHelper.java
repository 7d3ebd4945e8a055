/*
 * Serves two screens through two constructors. One takes a SETMainView for renaming a device and
 * checking firmware; the other takes a flag and an UpdateDevNameView for a rename whose raw reply
 * is passed on. The flag picks the caller: empty means the SETMainView path and any other value
 * the UpdateDevNameView path, and each callback checks both the flag and its own view. Both rename
 * methods post the same body to the device modify path built from the serial, and
 * getNewFirmVersion is a GET with its values as query parameters. onDestory clears both views so
 * later callbacks do nothing.
 */
package com.pelrolix.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.FirmVersionBean;
import com.pelrolix.camera.presenter.viewinface.SETMainView;
import com.pelrolix.camera.presenter.viewinface.UpdateDevNameView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class SETMainHelper extends BaseHelper {
    /**
     * Set only by the first constructor; stays null when the second is used.
     */
    SETMainView setMainView;
    /**
     * The default "" marks the SETMainView caller. The second constructor must be given a non-null
     * flag, because the callbacks call flag.equals on it.
     */
    String flag = "";
    /**
     * Set only by the second constructor; stays null when the first is used.
     */
    UpdateDevNameView mView;

    public SETMainHelper(SETMainView setMainView) {
        this.setMainView = setMainView;
    }

    public SETMainHelper(String flag, UpdateDevNameView updateDevNameView) {
        this.flag = flag;
        this.mView = updateDevNameView;
    }

    /**
     * Reports only when flag is empty. Code 2000 counts as success; any other code passes the
     * response message to onReqSetMameError, and a null body reports nothing.
     */
    public void setNewDevName(String sn, String devName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_key", "YOUR_APP_KEY");
        jsonObject.put("app_secret", "YOUR_APP_SECRET");
        jsonObject.put("access_token", Constants.access_token);
        jsonObject.put("dev_name", devName);

        OkHttpUtils.postString()
                .mediaType(ServerApi.jsonType)
                .url(ServerApi.HOST + "/api/v1/devices/" + sn + "/modify")
                .content(jsonObject.toJSONString())
                .build()
                .execute(new GenericsCallback<BaseBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (flag.equals("") && setMainView != null) {
                            setMainView.onReqSetMameError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        LogUtil.i("SETMainHelper", "response : " + new Gson().toJson(response));
                        if (flag.equals("") && setMainView != null && response != null) {
                            if (response.getCode() == 2000) {
                                // getInstance is checked first because no home screen instance may
                                // exist; refresh(0) and refreshDev(true) run before the view hears
                                // of the success.
                                if (HomeActivity.getInstance() != null) {
                                    HomeActivity.getInstance().refresh(0);
                                    HomeActivity.getInstance().refreshDev(true);
                                }
                                setMainView.onReqSetNameSuccess(response);
                            } else {
                                setMainView.onReqSetMameError(response.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the same request as setNewDevName, but reads the reply as a raw String and hands it to
     * mView unchanged whatever it contains. A network error also reaches onReqSetNameSuccess, with
     * fixed text instead of the exception message.
     */
    public void setNewDevNameSucc(String sn, String devName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_key", "YOUR_APP_KEY");
        jsonObject.put("app_secret", "YOUR_APP_SECRET");
        jsonObject.put("access_token", Constants.access_token);
        jsonObject.put("dev_name", devName);

        OkHttpUtils.postString()
                .mediaType(ServerApi.jsonType)
                .url(ServerApi.HOST + "/api/v1/devices/" + sn + "/modify")
                .content(jsonObject.toJSONString())
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mView != null && !flag.equals("")) {
                            mView.onReqSetNameSuccess("网络未响应");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is logged whenever mView is set, but forwarded only when flag
                        // is non-empty.
                        if (mView != null) {
                            LogUtil.i("SETMainHelper", response);
                            if (!flag.equals("")) {
                                mView.onReqSetNameSuccess(response);
                            }
                        }
                    }
                });
    }

    /**
     * App key, secret, current access token, pal and lang are sent as query parameters. An error
     * gives the view null; a success passes the bean as is. The flag is not checked here, so with
     * the second constructor setMainView is null and nothing is reported.
     */
    public void getNewFirmVersion(String sn, String pal, String lang) {
        LogUtil.i("SETMainHelper", sn + "," + pal + "," + lang);
        OkHttpUtils.get()
                .url(ServerApi.HOST + "/api/v1/devices/" + sn + "/firmware")
                .addParams("app_key", "YOUR_APP_KEY")
                .addParams("app_secret", "YOUR_APP_SECRET")
                .addParams("access_token", Constants.access_token)
                .addParams("pal",pal)
                .addParams("lang",lang)
                .build()
                .execute(new GenericsCallback<FirmVersionBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.i("SETMainHelper", "error" + e.getMessage());
                        if (setMainView != null) {
                            setMainView.onErrorFirmVersion(null);
                        }
                    }

                    @Override
                    public void onResponse(FirmVersionBean response, int id) {
                        LogUtil.i("SETMainHelper", "versionsucc" + new Gson().toJson(response));
                        if (setMainView != null) {
                            setMainView.onSuccFirmVersion(response);
                        }
                    }
                });
    }

    @Override
    public void onDestory() {
        setMainView = null;
        mView = null;
    }
}
