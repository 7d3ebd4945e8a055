/*
 * Firebase tokens reach saveToken in two ways: refreshFcmToken asks for the current one, and
 * Firebase calls onNewToken when it issues a new one. saveToken writes the token and its type to
 * the push_token_file prefs. When a session exists, it then calls LoginHelper.rigisterPushBaidu
 * right away.
 */
package com.pelrolix.camera.push;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.pelrolix.camera.presenter.LoginHelper;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;

/**
 * FCM 推送: keeps the push token where LoginHelper.rigisterPushBaidu reads it and registers it
 * with the server once signed in.
 */
public class FirebasePushReceiver extends FirebaseMessagingService {
    /** push_token_file/token_type of an FCM token (push_type "1") */
    public static final int TOKEN_TYPE_FCM = 1;

    public static void refreshFcmToken() {
        // Only a successful fetch reaches saveToken.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(FirebasePushReceiver::saveToken);
    }

    @Override
    public void onNewToken(String token) {
        saveToken(token);
    }

    private static void saveToken(String token) {
        LogUtil.i("FirebasePushReceiver", "token " + token);
        // An empty token is ignored, which leaves any token already stored in place.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SharedPreferUtils.write("push_token_file", "token", token);
        SharedPreferUtils.write_int("push_token_file", "token_type", TOKEN_TYPE_FCM);
        // The prefs are written first because rigisterPushBaidu reads them. An empty access_token
        // means no one is signed in, so nothing is registered now.
        if (!TextUtils.isEmpty(Constants.access_token)) {
            LoginHelper.rigisterPushBaidu();
        }
    }
}
