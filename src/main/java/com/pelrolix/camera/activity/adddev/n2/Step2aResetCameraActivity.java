/*
 * Reset step shown when the camera light is not blinking: it plays the camera-reset video and
 * closes on continue. It then returns to whichever screen started it, which is the blinking check
 * when reached from there. Unlike the other steps it registers no title-bar back listener and has
 * no leave dialog. Back goes through onBackPressed, where the player may handle it first.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

public class Step2aResetCameraActivity extends BaseActivity {

    private final String TAG = Step2aResetCameraActivity.class.getSimpleName();
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.tv_continue)
    Button tvContinue;
    AudioManager mSysAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_step2a_reset_camera);
        setTvTitle(getString(R.string.binddev_step_2a));
        setLineGone();
        initView();







        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
        // If the file is absent, copyBindMp4 is called when a HomeActivity instance exists and a
        // downloading toast appears; the player is still set up with this path.
        String mp4Url = Constants.bindMp4Path + "step2_reset12fps.mp4";
        File mp4File = new File(mp4Url);
        if (!mp4File.exists()) {
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().copyBindMp4();
            }
            ToastUtils.MyToastCenter(getString(R.string.downloading_video));
        }
        videoplayer.setUp(mp4Url
                , 0, "");
        Glide.with(this).load(R.mipmap.step2_reset12fps).into(videoplayer.thumbImageView);
        videoplayer.startVideo();


    }

    private void initView() {
        // Stores the audio manager that the volume branches of onKeyDown rely on, so it must run
        // before any key press.
        mSysAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    // 音量键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Only the volume keys are consumed here. Back falls through to the base class, which
        // leads the framework to call onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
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
    protected void onPause() {
        super.onPause();
        // Releases playback on every pause, the same as in the other steps.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself this returns early and the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    class MyUserActionStandard implements JCUserActionStandard {


        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {

        }
    }

    /**
     * Finishing returns to the screen below, the blinking check when it opened this one, since
     * that screen did not finish.
     */
    @OnClick(R.id.tv_continue)
    public void onClick() {
        finish();
    }
}
