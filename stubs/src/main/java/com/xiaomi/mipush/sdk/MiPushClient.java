// Stand-in for the Xiaomi MiPush SDK client, which is not to be had here. No MiPush server is
// reachable: registering does nothing, and no registration id or message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
