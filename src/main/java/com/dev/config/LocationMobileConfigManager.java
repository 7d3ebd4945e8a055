/*
 * Reads and sets a device's motion-tracking switch through MNJni.RequestMotionTrackConfig with a
 * timeout of 10. Each request runs on BaseApplication.threadPool, and its outcome is posted to
 * BaseApplication.mainHandler. Both methods share one error callback, onLocationMobileErr. A
 * successful get delivers the parsed LocationMobileBean, while a successful set only calls
 * onLocationMobileSet.
 */
package com.dev.config;

import MNSDK.MNJni;

import android.text.TextUtils;

import com.dev.config.bean.DevSetBaseBean;
import com.dev.config.bean.LocationMobileBean;
import com.google.gson.Gson;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.utils.LogUtil;

public class LocationMobileConfigManager implements BaseReqManager {
    private String TAG = LocationMobileConfigManager.class.getSimpleName();
    /**
     * Null after onRelease; it is checked on the pool thread and again on the main thread.
     */
    DevSetInterface.LocationMobileCallBack callBack;

    public LocationMobileConfigManager(DevSetInterface.LocationMobileCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取摇头机设备移动追踪配置
     */
    public void getLocationMobileConfig(String deviceSn) {
        BaseApplication.threadPool.execute(() -> {
            LocationMobileBean optionsBean = null;
            try {
                String getConfig = "{\"method\":\"getConfig\"}";
                // Blocks the pool thread for up to the timeout of 10. The reply goes to Gson
                // untrimmed, and an empty reply leaves the bean null.
                String optionsResult = MNJni.RequestMotionTrackConfig(deviceSn, getConfig, 10);
                if (!TextUtils.isEmpty(optionsResult)) {
                    LogUtil.i(TAG, "获取摇头机设备移动追踪配置 : " + optionsResult);
                    optionsBean = new Gson().fromJson(optionsResult, LocationMobileBean.class);
                }
                LocationMobileBean finalOptionsBean = optionsBean;
                if (callBack != null) {
                    BaseApplication.mainHandler.post(() -> {
                        // Checked again because onRelease may have run after the task was posted.
                        if (callBack == null) return;
                        // A null bean or a false result flag both count as failure.
                        if (finalOptionsBean == null || !finalOptionsBean.isResult()) {
                            callBack.onLocationMobileErr();
                        } else {
                            callBack.onLocationMobileBack(finalOptionsBean);
                        }
                    });
                }
            } catch (Exception e) {
                // Parse failures and MNJni exceptions share the same error callback as a failed
                // reply.
                e.printStackTrace();
                if (callBack != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callBack == null) return;
                        callBack.onLocationMobileErr();
                    });
                }
            }
        });
    }

    /**
     * 设置摇头机设备移动追踪
     */
    public void setLocationMobileConfig(String deviceSn, boolean motionTrack) {
        BaseApplication.threadPool.execute(() -> {
            DevSetBaseBean optionsBean = null;
            try {
                // motionTrack becomes a bare JSON literal, as in "MotionTrack":true or
                // "MotionTrack":false.
                String setConfig = "{\"method\":\"setConfig\",\"params\":{\"MotionTrack\":" + motionTrack + "}}";
                // Same channel and timeout as the read, with setConfig in place of getConfig.
                String optionsResult = MNJni.RequestMotionTrackConfig(deviceSn, setConfig, 10);
                if (!TextUtils.isEmpty(optionsResult)) {
                    LogUtil.i(TAG, "设置摇头机设备移动追踪 : " + optionsResult);
                    optionsBean = new Gson().fromJson(optionsResult, DevSetBaseBean.class);
                }
                DevSetBaseBean finalOptionsBean = optionsBean;
                if (callBack != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callBack == null) return;
                        // A failed set reports through the same onLocationMobileErr as a failed
                        // get, so the callback alone does not show which request failed.
                        if (finalOptionsBean == null || !finalOptionsBean.isResult()) {
                            callBack.onLocationMobileErr();
                        } else {
                            // Success passes no bean on, only the notification.
                            callBack.onLocationMobileSet();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callBack != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callBack == null) return;
                        callBack.onLocationMobileErr();
                    });
                }
            }
        });
    }

    @Override
    public void onRelease() {
        // Clears the callback; results not yet delivered are dropped by the null checks.
        this.callBack = null;
    }
}
