/*
 * Shows an incoming doorbell call built from a push payload. The customContentString extra is
 * parsed with Gson into a PushInfoBean, whose device serial fills a minimal DevicesBean, and the
 * description extra is shown below it. Answer sends that device to RingPlayTaskActivity when a
 * session token exists and to LoginActivity otherwise, with the same extras either way. Hang up
 * only closes the screen.
 */
package com.pelrolix.camera.modules.ring;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.enter.LoginActivity;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.PushInfoBean;
import com.pelrolix.camera.utils.Constants;

/**
 * 门铃来电: a doorbell is calling; answer opens its live view (signing in first when needed)
 */
public class RingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_result);
        setTvTitle(getString(R.string.ring_title));
        PushInfoBean info = new Gson().fromJson(getIntent().getStringExtra("customContentString"), PushInfoBean.class);
        final DevicesBean device = new DevicesBean();
        // A missing payload makes fromJson return null; the device then gets an empty serial
        // instead of failing.
        device.setSn(info == null ? "" : info.getDeviceSn());
        // Only the serial is known, so it also serves as the display name.
        device.setDev_name(device.getSn());
        TextView tvResult = findViewById(R.id.tv_result);
        TextView tvDetail = findViewById(R.id.tv_result_detail);
        Button btnAnswer = findViewById(R.id.btn_result_ok);
        Button btnHangUp = findViewById(R.id.btn_result_retry);
        tvResult.setText(getString(R.string.ring_calling, device.getSn()));
        tvDetail.setText(getIntent().getStringExtra("description"));
        btnAnswer.setText(getString(R.string.ring_answer));
        btnHangUp.setText(getString(R.string.ring_hang_up));
        btnHangUp.setVisibility(android.view.View.VISIBLE);
        btnAnswer.setOnClickListener(v -> {
            // An empty access_token means there is no session, so the call goes through
            // LoginActivity. The device and the FromRingActivity flag travel with it in both
            // cases.
            Intent intent = new Intent(this, TextUtils.isEmpty(Constants.access_token) ? LoginActivity.class : RingPlayTaskActivity.class);
            intent.putExtra("device_info", device);
            intent.putExtra("FromRingActivity", "yes");
            startActivity(intent);
            finish();
        });
        btnHangUp.setOnClickListener(v -> finish());
    }
}
