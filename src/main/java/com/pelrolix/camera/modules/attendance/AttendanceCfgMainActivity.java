/*
 * Reuses the add-step layout as a single information screen: it sets the attendance title and tip
 * and relabels the step button as done.
 */
package com.pelrolix.camera.modules.attendance;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;

/**
 * 考勤机配置: setting up an attendance terminal
 */
public class AttendanceCfgMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_step);
        setTvTitle(getString(R.string.attendance_title));
        TextView tvTip = findViewById(R.id.tv_step_tip);
        Button btnNext = findViewById(R.id.btn_step_next);
        tvTip.setText(getString(R.string.attendance_tip));
        btnNext.setText(getString(R.string.add_done));
        // No further step follows; tapping done only closes this activity and returns to the
        // screen below.
        btnNext.setOnClickListener(v -> finish());
    }
}
