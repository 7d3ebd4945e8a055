// Stand-in for Huawei's HMS Agent (push), which is not to be had here. No HMS service runs on this
// machine: after init, connecting and asking for the push token both report RESULT_NO_SERVICE, so
// no token ever arrives and the app's push registration (which waits for a token) sends nothing.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

public final class HMSAgent {

    /** HMS Agent not initialised (init was not called) */
    public static final int RESULT_NOT_INIT = -1000;
    /** no HMS core service on this device */
    public static final int RESULT_NO_SERVICE = -1001;

    private static Application application;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(application == null ? RESULT_NOT_INIT : RESULT_NO_SERVICE);
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(application == null ? RESULT_NOT_INIT : RESULT_NO_SERVICE);
        }
    }

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public interface GetTokenHandler {
        void onResult(int rst);
    }
}
