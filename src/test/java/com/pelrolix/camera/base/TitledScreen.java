package com.pelrolix.camera.base;

import android.os.Bundle;
import android.widget.TextView;

import com.pelrolix.camera.R;

/** A screen on BaseActivity as the add-device steps use it (test only) */
public class TitledScreen extends BaseActivity {
    TextView msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.dialog_custom);
        setTvTitle("Step 1");
        setLineGone();
    }
}
