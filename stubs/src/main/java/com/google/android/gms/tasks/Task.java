// Stand-in for Google Play services' Task (com.google.android.gms.tasks), not available here: a
// result that is either there already or comes later; listeners hear it on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> listeners = new ArrayList<>();
    private T result;
    private boolean done;

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (done) {
            T r = result;
            main.post(() -> listener.onSuccess(r));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /** Completes the task (the service side). */
    public synchronized void setResult(T value) {
        result = value;
        done = true;
        for (OnSuccessListener<? super T> l : listeners) {
            main.post(() -> l.onSuccess(value));
        }
        listeners.clear();
    }
}
