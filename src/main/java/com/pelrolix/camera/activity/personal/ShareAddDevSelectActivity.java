package com.pelrolix.camera.activity.personal;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加分享设备: a device someone shared reaches this account once its owner shares it; done
 * reloads the device list ("refresh")
 */
public class ShareAddDevSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_step);
        setTvTitle(getString(R.string.add_share_dev));
        TextView tvTip = findViewById(R.id.tv_step_tip);
        Button btnNext = findViewById(R.id.btn_step_next);
        tvTip.setText(getString(R.string.add_share_tip));
        btnNext.setText(getString(R.string.add_done));
        btnNext.setOnClickListener(v -> {
            EventBus.getDefault().post("refresh");
            finish();
        });
    }
}
