/*
 * Reads and sets a device's daylight-saving option through MNJni.RequestLocalesConfig. Each
 * request runs on BaseApplication.threadPool and delivers one callback on
 * BaseApplication.mainHandler. A reply counts as success only when it is non-empty, parses with
 * Gson and reports isResult true. Anything else, including a thrown exception, reaches the
 * matching error callback.
 */
package com.dev.config;

import MNSDK.MNJni;

import android.text.TextUtils;

import com.dev.config.bean.DevSetBaseBean;
import com.dev.config.bean.LocalesConfigBean;
import com.google.gson.Gson;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.utils.LogUtil;

public class LocalesTimeManager implements BaseReqManager {
    private String TAG = LocalesTimeManager.class.getSimpleName();
    /**
     * Null after onRelease; both the worker task and the main-thread task check it.
     */
    private DevSetInterface.LocalesConfigCallBack callback;
    public LocalesTimeManager(DevSetInterface.LocalesConfigCallBack callback) {
        this.callback = callback;
    }

    public void getLocalesConfig(String deviceSn) {
        BaseApplication.threadPool.execute(() -> {
            LocalesConfigBean optionsBean = null;
            try {
                String getConfig = "{\"method\":\"getConfig\"}";
                // Blocks the pool thread for up to the timeout of 15. The reply is trimmed before
                // it is logged and parsed.
                String optionsResult = MNJni.RequestLocalesConfig(deviceSn, getConfig, 15);
                if (!TextUtils.isEmpty(optionsResult)) {
                    LogUtil.i(TAG, "获取设备夏令时配置 : " + optionsResult.trim());
                    optionsBean = new Gson().fromJson(optionsResult.trim(), LocalesConfigBean.class);
                }
                LocalesConfigBean finalOptionsBean = optionsBean;
                // Checked before posting so no task is posted for a released manager, and checked
                // again inside because onRelease can run in between.
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        if (finalOptionsBean == null || !finalOptionsBean.isResult()) {
                            callback.onLocalesConfigBackErr();
                        } else {
                            callback.onLocalesConfigCallBack(finalOptionsBean);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        callback.onLocalesConfigBackErr();
                    });
                }
            }
        });
    }

    public void setLocalesConfig(String deviceSn, boolean DSTEnable) {
        BaseApplication.threadPool.execute(() -> {
            DevSetBaseBean optionsBean = null;
            try {
                // DSTEnable is written as a bare JSON boolean; for example, true gives params
                // {"DSTEnable":true}.
                String setConfig = "{\"method\":\"setConfig\",\"params\":{\"DSTEnable\":"+DSTEnable+"}}";
                String optionsResult = MNJni.RequestLocalesConfig(deviceSn, setConfig, 15);
                if (!TextUtils.isEmpty(optionsResult)) {
                    LogUtil.i(TAG, "设置设备夏令时配置 : " + optionsResult.trim());
                    optionsBean = new Gson().fromJson(optionsResult.trim(), DevSetBaseBean.class);
                }
                DevSetBaseBean finalOptionsBean = optionsBean;
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        // A set succeeds only when the DevSetBaseBean parsed and its result flag
                        // is true.
                        if (finalOptionsBean == null || !finalOptionsBean.isResult()) {
                            callback.onSetLocalesConfigCallBackErr();
                        } else {
                            callback.onSetLocalesConfigCallBack(finalOptionsBean);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        callback.onSetLocalesConfigCallBackErr();
                    });
                }
            }
        });
    }

    @Override
    public void onRelease() {
        // Clears the callback. Requests already in flight still run, and results not yet delivered
        // are dropped by the null checks.
        this.callback = null;
    }
}
