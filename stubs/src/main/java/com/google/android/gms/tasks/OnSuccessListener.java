// Stand-in for Google Play services' task listener (com.google.android.gms.tasks), not available here.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
