/*
 * Shows the bound serial, reports the success through PointBindHelper and posts bindSucc on
 * EventBus, all once in onCreate.
 */
package com.pelrolix.camera.activity.adddev;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.fragment.AddDevsFragment;
import com.pelrolix.camera.presenter.PointBindHelper;
import com.pelrolix.camera.utils.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加成功: the device (Constants.sn) is bound; the home list reloads ("bindSucc")
 */
public class AddDeviceSucActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_result);
        setTvTitle(getString(R.string.add_addsuccess));
        ImageView ivResult = findViewById(R.id.iv_result);
        TextView tvResult = findViewById(R.id.tv_result);
        TextView tvDetail = findViewById(R.id.tv_result_detail);
        Button btnOk = findViewById(R.id.btn_result_ok);
        ivResult.setImageResource(R.mipmap.add_choice_scan);
        tvResult.setText(getString(R.string.add_addsuccess));
        // The serial comes from Constants.sn, which AddQRcodeActivity sets when a code is scanned
        // or typed.
        tvDetail.setText(getString(R.string.add_dev_sn, Constants.sn));
        btnOk.setOnClickListener(v -> finish());
        // Success is reported with code 2000 and the device type followed by ,sn: and the serial.
        new PointBindHelper().setPointBindData(true, 2000, AddDevsFragment.ADD_DEV_TYPE + ",sn:" + Constants.sn);
        // Posted as a plain String on the default bus, so only subscribers taking String events
        // receive it.
        EventBus.getDefault().post("bindSucc");
    }
}
