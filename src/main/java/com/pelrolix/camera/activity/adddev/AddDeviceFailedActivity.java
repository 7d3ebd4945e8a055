/*
 * Shows why adding failed, reports the failure through PointBindHelper, and offers a retry that
 * restarts the flow at the device check.
 */
package com.pelrolix.camera.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.presenter.PointBindHelper;
import com.pelrolix.camera.utils.Constants;

/**
 * 添加失败: the P2 flow (netTip 2, tipCode: 120 timeout or the server code) or the N2 sound-wave
 * flow (isN2) gave up; retry goes back to the device check
 */
public class AddDeviceFailedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_result);
        setTvTitle(getString(R.string.add_addfaiue));
        int netTip = getIntent().getIntExtra("netTip", 0);
        int tipCode = getIntent().getIntExtra("tipCode", 0);
        boolean isN2 = getIntent().getBooleanExtra("isN2", false);
        TextView tvResult = findViewById(R.id.tv_result);
        TextView tvDetail = findViewById(R.id.tv_result_detail);
        Button btnOk = findViewById(R.id.btn_result_ok);
        Button btnRetry = findViewById(R.id.btn_result_retry);
        tvResult.setText(getString(R.string.add_addfaiue));
        // Order matters. An N2 failure or tipCode 120 always shows the timeout text, even with
        // netTip 2. netTip 2 with another non-zero code, say 403, shows that code, and anything
        // else, such as netTip 2 with tipCode 0, gets the generic error.
        if (isN2 || tipCode == 120) {
            tvDetail.setText(getString(R.string.add_failed_timeout));
        } else if (netTip == 2 && tipCode != 0) {
            tvDetail.setText(getString(R.string.add_failed_code, tipCode));
        } else {
            tvDetail.setText(getString(R.string.add_errorcode));
        }
        // The report carries tipCode and a message such as netTip:2,sn: followed by the serial, or
        // n2 timeout,sn: and the serial for the N2 flow.
        new PointBindHelper().setPointBindData(false, tipCode, (isN2 ? "n2 timeout" : "netTip:" + netTip) + ",sn:" + Constants.sn);
        btnOk.setOnClickListener(v -> finish());
        btnRetry.setVisibility(View.VISIBLE);
        btnRetry.setOnClickListener(v -> {
            // Finishing here keeps the failed screen off the back stack behind the new check.
            startActivity(new Intent(this, AddCheckDevActivity.class));
            finish();
        });
    }
}
