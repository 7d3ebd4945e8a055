/*
 * Shows one progress notification for the app update download. Repeated showSysProgressNotify
 * calls update it in place, and cacelNotify removes it. The constructor sets up the low-importance
 * download channel, which Android 8.0 (API 26) and later need before anything is posted.
 */
package com.pelrolix.camera.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelrolix.camera.R;

/**
 * 通知栏下载进度 (the app update's download progress)
 */
public class NotificationTools {
    private static final String CHANNEL = "download";
    private static final int NOTIFY_ID = 1001;
    private final Context context;
    private final NotificationManager manager;

    public NotificationTools(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so building this
        // class more than once leaves a single channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * progress is a percent against a maximum of 100: 42 shows a bar 42% full and the text "42%".
     */
    public void showSysProgressNotify(String title, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(progress + "%")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, progress, false);
        // The fixed id makes each call replace the last notification instead of stacking.
        // setOnlyAlertOnce keeps the updates silent after the first.
        manager.notify(NOTIFY_ID, builder.build());
    }

    public void cacelNotify() {
        manager.cancel(NOTIFY_ID);
    }
}
