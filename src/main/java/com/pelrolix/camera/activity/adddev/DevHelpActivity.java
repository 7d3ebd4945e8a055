/*
 * Shows one help text in the step layout, picked by the devTip extra; the button is relabeled and
 * only closes the screen.
 */
package com.pelrolix.camera.activity.adddev;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;

/**
 * 帮助: help text chosen by devTip (3: feedback and help)
 */
public class DevHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_step);
        int devTip = getIntent().getIntExtra("devTip", 0);
        setTvTitle(getString(R.string.dev_help_title));
        TextView tvTip = findViewById(R.id.tv_step_tip);
        Button btnNext = findViewById(R.id.btn_step_next);
        // devTip 3 gives the feedback text; any other value, including 0 when the extra is
        // missing, gives the step 5 help.
        tvTip.setText(getString(devTip == 3 ? R.string.dev_help_feedback : R.string.binddev_step_5_help_content));
        btnNext.setText(getString(R.string.add_done));
        btnNext.setOnClickListener(v -> finish());
    }
}
