package com.pelrolix.camera.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrolix.camera.R;

/**
 * 图片加载
 */
public class GlideUtil {

    private static final GlideUtil instance = new GlideUtil();

    public static GlideUtil getInstance() {
        return instance;
    }

    /** A file path or URL; null or "" shows the placeholder. */
    public void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).placeholder(R.mipmap.home_placeholder_default_x2)
                .error(R.mipmap.home_placeholder_default_x2).into(view);
    }

    public void load(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    /** The user's avatar; none ("") or a failed load shows the app icon. */
    public void loadHeadView(Context context, ImageView view, String url) {
        Glide.with(context).load(url).dontAnimate().error(R.mipmap.ic_launcher).into(view);
    }
}
