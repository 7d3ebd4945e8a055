/*
 * Groups the listener interfaces that the device config managers report through. Each read pairs a
 * method taking the parsed bean with an error method, and each write pairs a method taking the
 * device's DevSetBaseBean reply with an error method. DeviceBaseInfoManager, for one, calls the
 * error method when the reply is empty or cannot be parsed.
 */
package com.dev.config;

import com.dev.config.bean.DevSetBaseBean;
import com.dev.config.bean.LanguageBean;
import com.dev.config.bean.LocalesConfigBean;
import com.dev.config.bean.LocationMobileBean;
import com.pelrolix.camera.activity.devconfiguration.DevStandardBean;
import com.pelrolix.camera.bean.WifiSignBean;

/**
 * Callbacks of the device config managers, all called on the main thread.
 */
public interface DevSetInterface {

    interface LanguageConfigCallBack {
        void onLanguageConfigCallBack(LanguageBean bean);

        void onLanguageConfigBackErr();

        void onSetLanguageConfigCallBack(DevSetBaseBean bean);

        void onSetLanguageConfigCallBackErr();

        void onStandardConfigCallBack(DevStandardBean bean);

        void onStandardConfigBackErr();
    }

    interface LocalesConfigCallBack {
        void onLocalesConfigCallBack(LocalesConfigBean bean);

        void onLocalesConfigBackErr();

        void onSetLocalesConfigCallBack(DevSetBaseBean bean);

        void onSetLocalesConfigCallBackErr();
    }

    interface LocationMobileCallBack {
        void onLocationMobileBack(LocationMobileBean bean);

        void onLocationMobileErr();

        /**
         * Unlike the other write callbacks, this one carries no reply bean.
         */
        void onLocationMobileSet();
    }

    interface DeviceBaseInfoCallBack {
        void onGetDeviceBaseInfoCallBack(WifiSignBean bean);

        void onGetDeviceBaseInfoCallBackErr();
    }
}
