package com.pelrolix.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.cloud.CloudServer;

/**
 * The app's start under Robolectric (its host here): `mvn -q test -Dtest=Launch`.
 * Starts the stand-in cloud server, points the app at it (ServerApi.LOCAL_SERVER) and seeds a demo
 * account, then starts the manifest's launcher activity through BaseApplication and prints the
 * screen's view tree, and that of the dialog it shows over it (the privacy policy on first start).
 * Its name matches no test pattern, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        CloudServer server = CloudServer.start();
        System.setProperty(ServerApi.LOCAL_SERVER, server.url());
        ServerApi.setHost();
        CloudServer.Account demo = server.addAccount("demo@pelrolix.example", "demo1234");
        server.addDevice(demo, "DEMO0001");
        server.addAlarm("DEMO0001", new java.util.Date().getTime(), 0);
        System.out.println("=== stand-in cloud server at " + server.url() + ", demo account "
                + demo.username + " / " + demo.password + " (device DEMO0001, one unread alarm)");
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("=== no launcher activity in the manifest yet");
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View content = activity.findViewById(android.R.id.content);
        System.out.println("=== screen of " + cls.getName() + " (" + content.getWidth() + "x" + content.getHeight() + ")");
        print(content, "");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
