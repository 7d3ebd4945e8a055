/*
 * Second step of adding a camera: it plays a video of the camera's blinking light and asks whether
 * the light is blinking. A yes leads to WiFi setup and closes this screen. A no opens the reset
 * screen on top of this one, so finishing the reset screen returns here to the same question.
 * Setup, key handling, the leave dialog and video release on pause follow the same pattern as step
 * one, but without a tip dialog.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.dialog.CustomDialog;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

/**
 * Description : 是否闪灯
 **/

public class Step2WhetherLightBlinkingActivity extends BaseActivity implements BaseActivity.OnBackClickListener {


    private final String TAG = Step2WhetherLightBlinkingActivity.class.getSimpleName();
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.tv_is_blinking)
    Button tvIsBlinking;
    @Bind(R.id.tv_no_blinking)
    TextView tvNoBlinking;
    AudioManager mSysAudioManager;
    /**
     * Null until the first back request; later requests reuse the same dialog.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_step2_whether_light_blinking);
        setTvTitle(getString(R.string.binddev_step_2));
        setLineGone();
        // Routes the title-bar back button to onBackClick and so to the same leave dialog as the
        // hardware back key.
        setBackClickListener(this);
        initView();






        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
        // A missing file does not stop setup. copyBindMp4 is called when a HomeActivity instance
        // exists, a downloading toast is shown, and the player is still given this path.
        String mp4Url = Constants.bindMp4Path + "step1a_cam_blinking12fps.mp4";
        File mp4File = new File(mp4Url);
        if (!mp4File.exists()) {
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().copyBindMp4();
            }
            ToastUtils.MyToastCenter(getString(R.string.downloading_video));
        }
        videoplayer.setUp(mp4Url
                , 0, "");
        // The player's cover image is a bundled resource, independent of whether the mp4 exists.
        Glide.with(this).load(R.mipmap.step1a_cam_blinking12fps).into(videoplayer.thumbImageView);
        videoplayer.startVideo();


    }

    private void initView() {
        // Must run before onKeyDown handles a volume key, since those branches call through this
        // field.
        mSysAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause, including when the reset screen covers this one; onCreate is
        // the only place here that starts the video.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the player handles back itself it returns true and the activity is kept.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Set as the library-wide user-action handler in onCreate; every event is ignored.
     */
    class MyUserActionStandard implements JCUserActionStandard {


        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {

        }
    }

    @OnClick({R.id.tv_is_blinking, R.id.tv_no_blinking})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_is_blinking:
                Intent intent = new Intent(this, Step3WiFiInfoActivity.class);
                startActivity(intent);
                // Finishing removes this step, so back from WiFi setup does not come back to this
                // question.
                finish();
                break;
            case R.id.tv_no_blinking:
                Intent intent1 = new Intent(this, Step2aResetCameraActivity.class);
                startActivity(intent1);
                // No finish here, which keeps this screen under the reset screen so that its
                // continue button returns to this question.
                break;
        }
    }

    // 音量键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Back is consumed and opens the leave dialog. The volume keys step STREAM_MUSIC and show
        // the system volume panel. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initDialog();
            isConsumed = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mSysAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            isConsumed = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mSysAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    public void onBackClick() {
        initDialog();
    }

    private void initDialog() {
        if (customDialog == null) {
            // The 3 is passed to CustomDialog unchanged; the cancel callback dismisses the dialog
            // and then finishes this activity.
            customDialog = new CustomDialog(this, 3, new CustomDialog.onBtnCancelListener() {
                @Override
                public void onCancel() {
                    customDialog.dismiss();
                    finish();
                }
            });
            // Not shown once the activity is finishing.
            if (!isFinishing()) {
                customDialog.show();
            }
        } else {
            if (!isFinishing()) {
                customDialog.show();
            }
        }
    }
}
