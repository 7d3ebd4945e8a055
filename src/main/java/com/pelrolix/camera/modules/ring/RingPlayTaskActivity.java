package com.pelrolix.camera.modules.ring;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.base.DevicesBean;

/**
 * 门铃通话: the ringing doorbell (device_info) answered
 */
public class RingPlayTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_result);
        DevicesBean device = (DevicesBean) getIntent().getSerializableExtra("device_info");
        String name = device == null ? "" : device.getDev_name();
        setTvTitle(name);
        TextView tvResult = findViewById(R.id.tv_result);
        Button btnHangUp = findViewById(R.id.btn_result_ok);
        tvResult.setText(getString(R.string.ring_answered, name));
        btnHangUp.setText(getString(R.string.ring_hang_up));
        btnHangUp.setOnClickListener(v -> finish());
    }
}
