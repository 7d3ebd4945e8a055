/*
 * Asks for the P2 camera's serial, prefilled with the last scanned or typed code, and passes it on
 * as devSn. This screen stays open behind the next one.
 */
package com.pelrolix.camera.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.utils.Constants;

/**
 * P2 联网: plug the P2 camera into the router, enter its serial, then it is added
 * (AddPTwoSetNetActivity with devSn)
 */
public class AddPTwoNetWorkActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this screen, so an
     * older screen's destroy cannot clear a newer one.
     */
    public static AddPTwoNetWorkActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setView(R.layout.activity_add_step);
        setTvTitle(getString(R.string.add_p2_title));
        TextView tvTip = findViewById(R.id.tv_step_tip);
        EditText etSn = findViewById(R.id.et_step_input);
        Button btnNext = findViewById(R.id.btn_step_next);
        tvTip.setText(getString(R.string.add_p2_tip));
        etSn.setVisibility(View.VISIBLE);
        // TYPE_P2_SN is set by AddQRcodeActivity when a code is taken.
        etSn.setText(Constants.TYPE_P2_SN);
        btnNext.setOnClickListener(v -> {
            String sn = etSn.getText().toString().trim();
            // An empty field does nothing, and no message is shown.
            if (!TextUtils.isEmpty(sn)) {
                Intent intent = new Intent(this, AddPTwoSetNetActivity.class);
                intent.putExtra("devSn", sn);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
