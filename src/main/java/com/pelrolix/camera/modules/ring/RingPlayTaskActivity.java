package com.pelrolix.camera.modules.ring;

import android.os.Bundle;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.base.DevicesBean;
import com.prilalix.player.MNControlAction;
import com.prilalix.player.PrilaLixPlayControl;

/**
 * 门铃通话: the ringing doorbell (device_info) answered. Its live view plays in one control, linked,
 * set up and started as a multi-screen window is; leaving the screen (hang up or back) stops the
 * task and takes the control out of the SDK's video processor.
 */
public class RingPlayTaskActivity extends BaseActivity {
    private PrilaLixPlayControl mnPlayControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_ring_play_task);
        DevicesBean device = (DevicesBean) getIntent().getSerializableExtra("device_info");
        setTvTitle(device.getDev_name());
        ((TextView) findViewById(R.id.tv_result)).setText(getString(R.string.ring_answered, device.getDev_name()));
        findViewById(R.id.btn_hang_up).setOnClickListener(v -> finish());
        mnPlayControl = findViewById(R.id.mn_play_control);
        mnPlayControl.linkToStartTask(device.getSn(), device.getAuthority() != 0);
        mnPlayControl.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        mnPlayControl.setDeviceInfo(device, 0);
        mnPlayControl.showPerPic(device);
        mnPlayControl.setSufferViewState(true, true);
        mnPlayControl.startLive(0, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseTask waits for a start holding the task lock, so it runs off the main thread.
        new Thread(mnPlayControl::releaseTask).start();
        mnPlayControl.finishControl();
    }
}
