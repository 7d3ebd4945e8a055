package com.dev.config;

import MNSDK.MNJni;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.bean.WifiSignBean;
import com.pelrolix.camera.utils.LogUtil;

/**
 * Reads a device's network info (address, Wi-Fi name and signal, link mode) on the thread pool and
 * posts it to the main handler. A parsed reply is passed on even when its result is false; no
 * reply, an empty one or one Gson cannot parse goes to the error callback.
 */
public class DeviceBaseInfoManager implements BaseReqManager {
    private String TAG = DeviceBaseInfoManager.class.getSimpleName();
    DevSetInterface.DeviceBaseInfoCallBack callBack;

    public DeviceBaseInfoManager(DevSetInterface.DeviceBaseInfoCallBack callBack) {
        this.callBack = callBack;
    }

    public void GetDeviceBaseInfo(String deviceSn) {
        BaseApplication.threadPool.execute(() -> {
            WifiSignBean wifiSignBean = null;
            try {
                String optionsResult = MNJni.GetDeviceBaseInfo(deviceSn, 15);
                if (!TextUtils.isEmpty(optionsResult)) {
                    LogUtil.i(TAG, "获取设备网络信息 : " + optionsResult.trim());
                    wifiSignBean = new Gson().fromJson(optionsResult.trim(), WifiSignBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WifiSignBean finalBean = wifiSignBean;
            if (callBack != null) {
                BaseApplication.mainHandler.post(() -> {
                    if (callBack == null) return;
                    if (finalBean == null) {
                        callBack.onGetDeviceBaseInfoCallBackErr();
                    } else {
                        callBack.onGetDeviceBaseInfoCallBack(finalBean);
                    }
                });
            }
        });
    }

    @Override
    public void onRelease() {
        this.callBack = null;
    }
}
