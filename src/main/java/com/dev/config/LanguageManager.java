/*
 * Reads and writes a device's language setting and reads its video standard. Each call runs on
 * BaseApplication.threadPool around a blocking MNJni call with a timeout of 15. Each method parses
 * the reply with Gson and posts exactly one callback to BaseApplication.mainHandler. That callback
 * is the success method when the bean parsed and isResult is true, and the matching error method
 * otherwise. onRelease clears the callback, and results still queued or in flight are then
 * dropped.
 */
package com.dev.config;

import MNSDK.MNJni;

import android.text.TextUtils;

import com.dev.config.bean.DevSetBaseBean;
import com.dev.config.bean.LanguageBean;
import com.google.gson.Gson;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.activity.devconfiguration.DevStandardBean;
import com.pelrolix.camera.utils.LogUtil;

public class LanguageManager implements BaseReqManager {
    private String TAG = LanguageManager.class.getSimpleName();
    /**
     * Read from both the pool thread and the main thread; it is null after onRelease.
     */
    DevSetInterface.LanguageConfigCallBack callback;

    public LanguageManager(DevSetInterface.LanguageConfigCallBack callback) {
        this.callback = callback;
    }

    public void getLanguageConfig(String deviceSn) {
        BaseApplication.threadPool.execute(() -> {
            LanguageBean optionsBean = null;
            try {
                String getConfig = "{\"method\":\"getConfig\"}";
                // Blocks the pool thread until a reply comes or the timeout of 15 runs out. An
                // empty reply leaves the bean null, which leads to onLanguageConfigBackErr.
                String optionsResult = MNJni.RequestLanguageConfig(deviceSn, getConfig, 15);
                if (!TextUtils.isEmpty(optionsResult)) {
                    LogUtil.i(TAG, "获取设备语言配置 : " + optionsResult.trim());
                    optionsBean = new Gson().fromJson(optionsResult.trim(), LanguageBean.class);
                }
                // An effectively final copy so the main-thread lambda can capture the parsed bean.
                LanguageBean finalOptionsBean = optionsBean;
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        // Checked again inside the task because onRelease can clear the callback
                        // between posting and running.
                        if (callback == null) return;
                        if (finalOptionsBean == null || !finalOptionsBean.isResult()) {
                            callback.onLanguageConfigBackErr();
                        } else {
                            callback.onLanguageConfigCallBack(finalOptionsBean);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        callback.onLanguageConfigBackErr();
                    });
                }
            }
        });
    }

    public void setLanguageConfig(String deviceSn, String language) {
        BaseApplication.threadPool.execute(() -> {
            DevSetBaseBean optionsBean = null;
            try {
                // The language goes between quotes as given; for example, English gives params
                // {"Language":"English"}.
                String setConfig = "{\"method\":\"setConfig\",\"params\":{\"Language\":\"" + language + "\"}}";
                // Uses the same RequestLanguageConfig channel as the read, with setConfig in place
                // of getConfig.
                String optionsResult = MNJni.RequestLanguageConfig(deviceSn, setConfig, 15);
                if (!TextUtils.isEmpty(optionsResult)) {
                    LogUtil.i(TAG, "设置设备语言配置 : " + optionsResult.trim());
                    optionsBean = new Gson().fromJson(optionsResult.trim(), DevSetBaseBean.class);
                }
                DevSetBaseBean finalOptionsBean = optionsBean;
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        // Only the base result flag is checked. On success the parsed
                        // DevSetBaseBean is handed on.
                        if (finalOptionsBean == null || !finalOptionsBean.isResult()) {
                            callback.onSetLanguageConfigCallBackErr();
                        } else {
                            callback.onSetLanguageConfigCallBack(finalOptionsBean);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        callback.onSetLanguageConfigCallBackErr();
                    });
                }
            }
        });
    }

    public void getVideoStandard(String deviceSn) {
        BaseApplication.threadPool.execute(() -> {
            DevStandardBean optionsBean = null;
            try {
                // A dedicated MNJni call that needs no JSON request. The reply is parsed into
                // DevStandardBean and reported through the standard callbacks of the same callback
                // object.
                String optionsResult = MNJni.GetVideoStandard(deviceSn, 15);
                if (!TextUtils.isEmpty(optionsResult)) {
                    LogUtil.i(TAG, "获取设备制式 : " + optionsResult.trim());
                    optionsBean = new Gson().fromJson(optionsResult.trim(), DevStandardBean.class);
                }
                DevStandardBean finalOptionsBean = optionsBean;
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        if (finalOptionsBean == null || !finalOptionsBean.isResult()) {
                            callback.onStandardConfigBackErr();
                        } else {
                            callback.onStandardConfigCallBack(finalOptionsBean);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    BaseApplication.mainHandler.post(() -> {
                        if (callback == null) return;
                        callback.onStandardConfigBackErr();
                    });
                }
            }
        });
    }

    @Override
    public void onRelease() {
        // Tasks already queued still make their MNJni calls; only delivery of their results stops.
        this.callback = null;
    }
}
