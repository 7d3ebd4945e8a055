/*
 * Shows short toasts from any thread, cancelling the previous one first so that messages replace
 * each other instead of queueing.
 */
package com.pelrolix.camera.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.pelrolix.camera.BaseApplication;

/** Toasts on the app's context; a new one replaces the one on screen */
public class ToastUtils {

    private static Toast toast;

    private static void show(String msg, int gravity) {
        // Posting to the main handler lets callers on worker threads show toasts, since the toast
        // is created and shown on the main thread.
        BaseApplication.mainHandler.post(() -> {
            if (toast != null) toast.cancel();
            toast = Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
            // A gravity of 0 keeps the system's default position; bottom toasts sit 200 px above
            // the edge, and centred ones use no offset.
            if (gravity != 0) toast.setGravity(gravity, 0, gravity == Gravity.BOTTOM ? 200 : 0);
            toast.show();
        });
    }

    public static void MyToast(String msg) {
        show(msg, 0);
    }

    public static void MyToastBottom(String msg) {
        show(msg, Gravity.BOTTOM);
    }

    public static void MyToastCenter(String msg) {
        show(msg, Gravity.CENTER);
    }

    public static void MyToastC(String msg) {
        show(msg, Gravity.CENTER);
    }

    public static void onDestory() {
        if (toast != null) toast.cancel();
        toast = null;
    }
}
