package com.pelrolix.camera.utils;

import android.content.Context;

/**
 * NV21 转 Bitmap (only made by the player; it converts nothing yet)
 */
public class NV21ToBitmap {

    private final Context context;

    public NV21ToBitmap(Context context) {
        this.context = context;
    }
}
