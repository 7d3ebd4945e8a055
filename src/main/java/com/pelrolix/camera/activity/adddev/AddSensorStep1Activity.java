/*
 * Shows one step of sensor adding, the wake-up tip in the shared step layout; next only closes the
 * screen and starts no further step.
 */
package com.pelrolix.camera.activity.adddev;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;

/**
 * 添加传感器第一步: wake the sensor up next to its hub
 */
public class AddSensorStep1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_step);
        setTvTitle(getString(R.string.add_sensor_title));
        TextView tvTip = findViewById(R.id.tv_step_tip);
        Button btnNext = findViewById(R.id.btn_step_next);
        tvTip.setText(getString(R.string.add_sensor_tip));
        btnNext.setOnClickListener(v -> finish());
    }
}
