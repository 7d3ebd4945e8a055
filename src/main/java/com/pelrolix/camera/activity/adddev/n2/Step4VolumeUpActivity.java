/*
 * Runs step four of adding a camera, which plays a guide video on how to set the volume and then
 * moves on to sending the Wi-Fi details. The video is read from a local file under
 * Constants.bindMp4Path. If that file is absent, the page asks HomeActivity to copy it and tells
 * the user the video is being prepared. Playback is still set up and started on the same path
 * either way. Leaving the page releases every player. Next opens Step5SendWifiInfoActivity and
 * closes this page, while back requests go through the player's full-screen check and then the
 * leave dialog.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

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
 * 设置音量页面
 */
public class Step4VolumeUpActivity extends BaseActivity implements BaseActivity.OnBackClickListener {

    private final String TAG = Step4VolumeUpActivity.class.getSimpleName();
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.tv_next_btn)
    Button tvNextBtn;
    /**
     * Fetched in initView and used by onKeyDown for the volume keys.
     */
    AudioManager mSysAudioManager;
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_step4_volume_up);
        setTvTitle(getString(R.string.binddev_step_4));
        setLineGone();
        setBackClickListener(this);
        initView();
        // Registers a user-action listener that ignores every event. The setter is static on
        // JCVideoPlayer, so it applies to all players and not only to this page's.
        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
        String mp4Url = Constants.bindMp4Path + "step4_volume12fps.mp4";
        File file = new File(mp4Url);
        // The copy is requested only when a HomeActivity instance exists. The toast appears in
        // either case.
        if (!file.exists()) {
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().copyBindMp4();
            }
            ToastUtils.MyToastCenter(getString(R.string.downloading_video));
        }
        videoplayer.setUp(mp4Url, 0, "");
        // Loads a bundled image into the player's thumbnail view so there is something to show
        // before the video frames arrive.
        Glide.with(this).load(R.mipmap.step4_volume12fps).into(videoplayer.thumbImageView);
        videoplayer.startVideo();
    }

    private void initView() {
        mSysAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Back leaves the guide video's full screen first, else opens the leave dialog. Volume keys adjust the music stream with on-screen UI but,
     * unlike step 3, no click sound.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!JCVideoPlayer.backPress()) initDialog();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mSysAudioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
            );
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mSysAudioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
            );
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases all players whenever the page loses the foreground, including when it
        // goes on to step five.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A back press first lets the player leave full screen, and only if it was not in full
        // screen does the default back behaviour close the page.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.tv_next_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_btn:
                // Closes this page after starting step five.
                startActivity(new Intent(this, Step5SendWifiInfoActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackClick() {
        initDialog();
    }

    /**
     * Builds the dialog once, and its cancel action dismisses it and closes the page. Every later
     * call shows the same instance, and nothing is shown once the activity is finishing.
     */
    private void initDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(Step4VolumeUpActivity.this, 3, new CustomDialog.onBtnCancelListener() {
                @Override
                public void onCancel() {
                    customDialog.dismiss();
                    finish();
                }
            });
            if (!isFinishing()) {
                customDialog.show();
            }
        } else {
            if (!isFinishing()) {
                customDialog.show();
            }
        }
    }

    /**
     * Receives player events through the static registration in onCreate and does nothing with
     * them.
     */
    static class MyUserActionStandard implements JCUserActionStandard {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
        }
    }

}
