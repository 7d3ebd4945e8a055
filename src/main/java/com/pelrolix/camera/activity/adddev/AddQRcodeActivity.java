package com.pelrolix.camera.activity.adddev;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.fragment.AddDevsFragment;
import com.pelrolix.camera.utils.Constants;

/**
 * 扫码添加: asks for the camera, takes the device's code (its serial) and goes on to the device
 * check of the type chosen before
 */
public class AddQRcodeActivity extends BaseActivity {
    private static AddQRcodeActivity instance;

    public static AddQRcodeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setView(R.layout.activity_add_step);
        setTvTitle(getString(R.string.scode_title));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
        TextView tvTip = findViewById(R.id.tv_step_tip);
        EditText etCode = findViewById(R.id.et_step_input);
        Button btnNext = findViewById(R.id.btn_step_next);
        tvTip.setText(getString(R.string.add_qr_tip));
        etCode.setVisibility(View.VISIBLE);
        btnNext.setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                Constants.sn = code;
                Constants.TYPE_P2_SN = code;
                Intent intent = new Intent(this, AddCheckDevActivity.class);
                intent.putExtra("devtype", AddDevsFragment.ADD_DEV_TYPE);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.isClickScan = false;
        if (instance == this) {
            instance = null;
        }
    }
}
