// Stand-in for Firebase Cloud Messaging's service base class (com.google.firebase.messaging), not
// available here: the app's receiver overrides onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
