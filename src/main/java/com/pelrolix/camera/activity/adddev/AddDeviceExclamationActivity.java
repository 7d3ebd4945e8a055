/*
 * Shows the bound-elsewhere result for one serial, taken from the devSn extra, and closes on OK.
 */
package com.pelrolix.camera.activity.adddev;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.utils.Constants;

/**
 * 绑定中: the device is being bound, or is bound to another account
 */
public class AddDeviceExclamationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_result);
        setTvTitle(getString(R.string.add_exclamation_title));
        String sn = getIntent().getStringExtra("devSn");
        // Without a devSn extra, or with an empty one, the serial scanned or typed earlier, kept
        // in Constants.sn, is shown instead.
        if (TextUtils.isEmpty(sn)) {
            sn = Constants.sn;
        }
        TextView tvResult = findViewById(R.id.tv_result);
        TextView tvDetail = findViewById(R.id.tv_result_detail);
        Button btnOk = findViewById(R.id.btn_result_ok);
        tvResult.setText(getString(R.string.add_exclamation_title));
        // The serial fills the placeholder of the detail string.
        tvDetail.setText(getString(R.string.add_exclamation_detail, sn));
        btnOk.setOnClickListener(v -> finish());
    }
}
