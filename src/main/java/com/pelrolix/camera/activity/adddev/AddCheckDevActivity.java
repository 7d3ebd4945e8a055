/*
 * Shows the device check step and, on next, opens the network step that matches the device type.
 * It then closes itself, so back does not return to the check.
 */
package com.pelrolix.camera.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.fragment.AddDevsFragment;
import com.pelrolix.camera.utils.Constants;

/**
 * 设备检查: power the device and wait for its light, then the network step of its type
 * (P2: the P2 network page; the others: the sound-wave page)
 */
public class AddCheckDevActivity extends BaseActivity {
    private String devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_step);
        setTvTitle(getString(R.string.add_check_title));
        devType = getIntent().getStringExtra("devtype");
        // A missing or empty devtype extra falls back to the type chosen on the add screen,
        // AddDevsFragment.ADD_DEV_TYPE.
        if (TextUtils.isEmpty(devType)) {
            devType = AddDevsFragment.ADD_DEV_TYPE;
        }
        TextView tvTip = findViewById(R.id.tv_step_tip);
        Button btnNext = findViewById(R.id.btn_step_next);
        tvTip.setText(getString(R.string.add_check_tip));
        btnNext.setOnClickListener(v -> {
            // Only TYPE_P2 leads to the P2 network page; every other type, unknown ones included,
            // takes the sound-wave page.
            if (Constants.TYPE_P2.equals(devType)) {
                startActivity(new Intent(this, AddPTwoNetWorkActivity.class));
            } else {
                startActivity(new Intent(this, AddSoundWaveActivity.class));
            }
            finish();
        });
    }

    public String getDevType() {
        return devType;
    }
}
