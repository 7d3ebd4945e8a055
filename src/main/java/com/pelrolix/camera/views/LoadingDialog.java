package com.pelrolix.camera.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.pelrolix.camera.R;

/** Loading spinner over the screen while a request runs; the back key does not close it */
public class LoadingDialog extends Dialog {

    private final ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        progressBar = view.findViewById(R.id.progress_bar);
        setContentView(view);
        setCancelable(false);
    }

    /** Colours the spinner with the colour resource colorRes */
    public void setLoadingAVColor(int colorRes) {
        progressBar.getIndeterminateDrawable().mutate().setColorFilter(
                ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.SRC_IN);
    }
}
