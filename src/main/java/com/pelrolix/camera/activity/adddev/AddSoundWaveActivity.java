/*
 * Shows the sound-wave tip and on next opens the Wi-Fi info step, staying open behind it.
 */
package com.pelrolix.camera.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.adddev.n2.Step3WiFiInfoActivity;
import com.pelrolix.camera.base.BaseActivity;

/**
 * 声波配网: the camera learns the Wi-Fi by sound; next is the Wi-Fi step of the sound-wave flow
 */
public class AddSoundWaveActivity extends BaseActivity {
    /**
     * Reachable through getInstance while shown. onDestroy clears it only if it still points at
     * this screen, so a newer screen's reference survives an older one's destroy.
     */
    private static AddSoundWaveActivity instance;

    public static AddSoundWaveActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setView(R.layout.activity_add_step);
        setTvTitle(getString(R.string.add_sound_wave_title));
        TextView tvTip = findViewById(R.id.tv_step_tip);
        Button btnNext = findViewById(R.id.btn_step_next);
        tvTip.setText(getString(R.string.add_sound_wave_tip));
        btnNext.setOnClickListener(v -> startActivity(new Intent(this, Step3WiFiInfoActivity.class)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
