/*
 * Shows the first step of adding a camera. It plays a guide video for powering the camera on,
 * offers a tip dialog for when the light does not shine, and moves to the blinking-light check on
 * next. onCreate builds the screen, then initView creates the audio manager and the tip dialog,
 * and only then is the player set up. The title-bar back button and the hardware back key both
 * open one lazily built leave dialog, and its cancel ends the activity. Video playback is released
 * whenever the activity pauses.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.content.Intent;
import android.graphics.Paint;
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
import com.pelrolix.camera.views.BindDevDialog;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

public class Step1CameraPowrtOnActivity extends BaseActivity implements BaseActivity.OnBackClickListener {

    private final String TAG = Step1CameraPowrtOnActivity.class.getSimpleName();
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.tv_light_does_not_shine)
    TextView tvLightDoesNotShine;
    @Bind(R.id.tv_next_btn)
    Button tvNextBtn;
    /**
     * Built once in initView with the step-one tip title and content; onClick shows it only while
     * it is not already on screen.
     */
    BindDevDialog bindTip;
    AudioManager mSysAudioManager;
    /**
     * Null until the first back request, then reused, so repeated back presses show the same
     * dialog instead of creating new ones.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_step1_camera_powrton);
        setTvTitle(getString(R.string.binddev_step_1));
        setLineGone();
        // Makes the title-bar back button call onBackClick, which opens the same leave dialog as
        // the hardware back key.
        setBackClickListener(this);
        // Runs before the video setup and before any key can reach onKeyDown, whose volume
        // branches use the audio manager stored here.
        initView();






        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
        // A missing file does not stop setup. copyBindMp4 is called if a HomeActivity instance
        // exists, a downloading toast is shown, and the player is still given this path.
        String mp4Url = Constants.bindMp4Path + "step1_power12fps.mp4";
        File mp4File = new File(mp4Url);
        if (!mp4File.exists()) {
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().copyBindMp4();
            }
            ToastUtils.MyToastCenter(getString(R.string.downloading_video));
        }

        videoplayer.setUp(mp4Url
                , 0, "");
        // The cover image comes from a bundled resource rather than from the mp4 file.
        Glide.with(this).load(R.mipmap.step1_power12fps).into(videoplayer.thumbImageView);
        videoplayer.startVideo();


    }

    // 音量键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Back is consumed here and opens the leave dialog. The volume keys step STREAM_MUSIC by
        // one and show the system volume panel. Every other key goes to the base class.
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

    private void initView() {
        mSysAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        //对话框
        bindTip = new BindDevDialog(this).builder().setTvTitle(getString(R.string.step_1_tip)).setTvContent(getString(R.string.step_1_content));
        tvLightDoesNotShine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvLightDoesNotShine.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the guide video through the library's static call on every pause, including when
        // step two opens.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled back itself, and then the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Registered through the library's static setJcUserAction in onCreate; onEvent ignores every
     * player event.
     */
    class MyUserActionStandard implements JCUserActionStandard {


        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {

        }
    }

    @OnClick({R.id.tv_light_does_not_shine, R.id.tv_next_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_light_does_not_shine:
                // The null and isShowing checks keep a repeat tap from showing the tip again while
                // it is open.
                if (null != bindTip && !bindTip.isShowing()) {
                    bindTip.show();
                }
                break;
            case R.id.tv_next_btn:
                Intent intent = new Intent(this, Step2WhetherLightBlinkingActivity.class);
                startActivity(intent);
                // Finishing removes step one from the back stack, so leaving step two does not
                // return here.
                finish();
                break;
        }
    }

    @Override
    public void onBackClick() {
        initDialog();
    }

    private void initDialog() {
        if (customDialog == null) {
            // The 3 is passed to CustomDialog as is. On cancel the dialog is dismissed first, then
            // the activity finishes.
            customDialog = new CustomDialog(this, 3, new CustomDialog.onBtnCancelListener() {
                @Override
                public void onCancel() {
                    customDialog.dismiss();
                    finish();
                }
            });
            // Skipped once the activity is finishing, so no dialog is shown for a screen that is
            // already closing.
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
