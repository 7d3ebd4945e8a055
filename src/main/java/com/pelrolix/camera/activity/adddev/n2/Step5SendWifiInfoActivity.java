/*
 * Runs the fifth step of adding a device, which sends the wifi name, the wifi password and an
 * encoded user string as two sound clips, then waits up to two minutes for the device to connect.
 * onCreate builds the views and encodes the data, and prepares the voice player with 23
 * frequencies. A tap on either volume icon starts a SoundThread that plays the two clips one after
 * the other. The player callbacks onPlayStart and onPlayEnd switch the layout between its
 * "before", "sending" and "sent" states. Confirming the next-step dialog switches to the
 * connecting view and starts a countdown. When the countdown runs out, the failure screen opens.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.app.Service;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrolix.camera.GlideApp;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.adddev.AddDeviceFailedActivity;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.dialog.CustomDialog;
import com.pelrolix.camera.utils.ConstantValue;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.CountDownTimerUtils;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.BindDevDialog;
import com.pelrolix.camera.widget.RuleAlertDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

/**
 * n2 添加设备-第5步 通过声波发送WiFi信息
 */
public class Step5SendWifiInfoActivity extends BaseActivity implements VoicePlayerListener, BaseActivity.OnBackClickListener {
    private final String TAG = Step5SendWifiInfoActivity.class.getSimpleName();

    /**
     * Filled in initVoicePlayer with 23 evenly spaced values, then handed to the player.
     */
    private  int[] CODE_FREQUENCY = new int[23];

    /**
     * Used only to post UI work from onPlayStart to the main thread. The class adds nothing to
     * Handler.
     */
    protected MyHandler mViewHandler = new MyHandler();
    @Bind(R.id.next_ok)
    Button nextOk;
    @Bind(R.id.send_before)
    LinearLayout sendBefore;
    @Bind(R.id.sending)
    TextView sending;
    @Bind(R.id.send_end)
    LinearLayout sendEnd;
    @Bind(R.id.iv_volume_gif)
    ImageView ivVolumeGif;
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.tv_sneding_1)
    TextView tvSneding1;
    @Bind(R.id.iv_volume_gif_1)
    ImageView ivVolumeGif1;
    @Bind(R.id.send_wifi_msg2_lay)
    RelativeLayout sendWifiMsg2Lay;
    @Bind(R.id.ll_lay1)
    LinearLayout llLay1;
    @Bind(R.id.tv_help)
    TextView tvHelp;
    @Bind(R.id.fl_title_lay)
    FrameLayout flTitleLay;
    @Bind(R.id.tvCounting)
    TextView tvCounting;
    @Bind(R.id.tvCount)
    TextView tvCount;
    @Bind(R.id.lls)
    LinearLayout lls;
    @Bind(R.id.iv_whait)
    ImageView ivWhait;
    @Bind(R.id.activity_connecting)
    RelativeLayout activityConnecting;

    public BindDevDialog bindDevDialog;

    String encodedWifi, encodedUserInfo;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once the activity is
     * destroyed.
     */
    private static Step5SendWifiInfoActivity mActivity;

    private RuleAlertDialog ruleAlertDialog;
    public VoicePlayer player;
    private SoundThread soundThread;

    static {
        // The native library must be loaded before any VoicePlayer or DataEncoder call, which is
        // why this runs when the class loads.
        System.loadLibrary("voiceRecog");
    }

    /**
     * True while no send is in progress. It is cleared when a send starts and set again by
     * SoundThread after both play calls return.
     */
    boolean isEnd = true;
    /**
     * Records which icon started the send, so onPlayStart and onPlayEnd update the matching
     * layout.
     */
    public boolean isIvVolume1Send = false;
    private CustomDialog customDialog;
    /**
     * Set at each playback start, so the back key and the title back button stop opening the exit
     * dialog.
     */
    private boolean blockReturn = false;
    AudioManager audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before initData and initVoicePlayer run. initVoicePlayer must run
        // before player.setListener, or player would be null.
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_strp5_send_wifi_info);
        setBackClickListener(this);
        setTvTitle(getString(R.string.binddev_step_5));
        setLineGone();
        mActivity = this;
        initView();
        initData();
        initWifiData();
        initVoicePlayer();
        Constants.isSDKETSCallBack = true;
        EventBus.getDefault().post("bindtodevice");

        // Created once and reused for every send, because a Thread object can only be started
        // once; see the soundThreadStarted branch in onClick.
        soundThread = new SoundThread();

        ivVolumeGif.setImageResource(R.mipmap.home_add_send_acoustic_click);
        ivVolumeGif1.setImageResource(R.mipmap.home_add_send_acoustic_click);

        player.setListener(this);
        audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
    }

    private void initView() {
        llLay1.setVisibility(View.VISIBLE);
        sendWifiMsg2Lay.setVisibility(View.GONE);
        activityConnecting.setVisibility(View.GONE);
    }

    @OnClick({R.id.next_ok, R.id.iv_volume_gif, R.id.iv_volume_gif_1, R.id.tv_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_ok:
                if (ruleAlertDialog == null) {
                    // The dialog is built lazily and kept, so repeated taps reuse one instance.
                    // Only the positive button moves on to the connecting view.
                    ruleAlertDialog = new RuleAlertDialog(this).builder().setCancelable(false).setTitle(getString(R.string.add_wifi_listen)).setPositiveButton(getString(R.string.add_widi_ok), v -> nextOkTime()).setNegativeButton(getString(R.string.add_widi_no), null);
                }
                ruleAlertDialog.show();
                break;
            case R.id.iv_volume_gif:
            case R.id.iv_volume_gif_1:
                // Both icons stay disabled until the second onPlayEnd re-enables them, which
                // blocks overlapping sends.
                ivVolumeGif.setEnabled(false);
                ivVolumeGif1.setEnabled(false);
                if (view.getId() == R.id.iv_volume_gif_1) {
                    isIvVolume1Send = true;
                } else {
                    isIvVolume1Send = false;
                }
                // If a send is still running, the tap only disables the icons and updates
                // isIvVolume1Send, and no new playback starts.
                if (isEnd) {
                    isEnd = false;
                    firstPartPlaying = true;
                    // Only the first send's time is stored, while send_num counts every send
                    // started.
                    if (Constants.click_send_time == 0) {
                        Constants.click_send_time = System.currentTimeMillis();
                    }
                    Constants.send_num = Constants.send_num + 1;
                    if (soundThreadStarted) {
                        nextOk.setEnabled(false);
                        // The thread was already started once, so its run body is executed on a
                        // fresh Thread instead of calling start again.
                        new Thread(() -> soundThread.run()).start();
                    } else {
                        nextOk.setEnabled(false);
                        soundThread.start();
                        soundThreadStarted = true;
                    }
                }
                break;
            case R.id.tv_help:
                bindDevDialog.show();
                break;
        }
    }

    /**
     * Hides both sending layouts, shows the connecting view with its animation and starts the
     * 120-second countdown.
     */
    private void nextOkTime() {
        llLay1.setVisibility(View.GONE);
        sendWifiMsg2Lay.setVisibility(View.GONE);
        activityConnecting.setVisibility(View.VISIBLE);
        setTvTitle(getString(R.string.binddev_step_6));
        GlideApp.with(this).load(R.drawable.wifi_newconnect).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivWhait);
        countDownTimerUtils.start();
    }

    boolean soundThreadStarted = false;
    /**
     * Reset to true on every send, so onPlayEnd can tell the end of the first clip from the end of
     * the second.
     */
    boolean firstPartPlaying = true;
    @Override
    public void onPlayStart(VoicePlayer _player) {
        Log.i("NewReceiveWifiActivity", "onPlayStart");
        mViewHandler.post(() -> {
            duration = 0;
            blockReturn = true;
            setBackBtnVisibility(View.GONE);
            // The second icon only changes its own text and image. The first icon also swaps the
            // before, sending and end panels.
            if (isIvVolume1Send) {
                tvSneding1.setText(getText(R.string.binddev_step_5_sending));
                GlideApp.with(this).load(R.drawable.add_send_voice1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivVolumeGif1);
            } else {
                GlideApp.with(this).load(R.drawable.add_send_voice1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivVolumeGif);
                sendBefore.setVisibility(View.INVISIBLE);
                sending.setVisibility(View.VISIBLE);
                sendEnd.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onPlayEnd(VoicePlayer _player) {
        // 两段声波依次播放，第一段结束时不更新界面
        if (firstPartPlaying) {
            firstPartPlaying = false;
        } else {
            runOnUiThread(() -> {
                if (isIvVolume1Send) {
                    ivVolumeGif1.setImageResource(R.mipmap.home_add_send_acoustic_click);
                    tvSneding1.setVisibility(View.GONE);

                    llLay1.setVisibility(View.GONE);
                    sendEnd.setVisibility(View.VISIBLE);
                    sending.setVisibility(View.INVISIBLE);
                    ivVolumeGif.setImageResource(R.mipmap.home_add_send_acoustic_click);
                    sendWifiMsg2Lay.setVisibility(View.VISIBLE);

                } else {
                    sendEnd.setVisibility(View.VISIBLE);
                    sending.setVisibility(View.INVISIBLE);
                    ivVolumeGif.setImageResource(R.mipmap.home_add_send_acoustic_click);
                }
                // Stops the player once both clips are done, then re-enables the icons and the
                // next-step button disabled in onClick.
                if (player != null) {
                    player.stop();
                }
                ivVolumeGif.setEnabled(true);
                ivVolumeGif1.setEnabled(true);
                nextOk.setEnabled(true);

            });
        }
    }

    public static Step5SendWifiInfoActivity getInstance() {
        return mActivity;
    }

    /**
     * Builds the two strings to send: the wifi name and password from ConstantValue, and the
     * stored user id followed by eight digits.
     */
    private void initWifiData() {
        String userid = SharedPreferUtils.read("Info_Login", "user_id", Constants.userid);

        String areaCode = SharedPreferUtils.read(Constants.LOGINFILENAME, "logincode", "US");//区域码
        // Keeps only the text before the first dot of the stored server domain.
        String domainPrefix = SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", Constants.SEVERDOMAIN).split("\\.")[0];
        char[] areaChars = areaCode.toCharArray();
        char[] domainChars = domainPrefix.toCharArray();
        // Each character is turned into its offset from 'A'. For example, area code "US" gives 20
        // and 18, so the first four digits are "2018". Both strings need at least two characters,
        // or the array access throws.
        int d1 = areaChars[0] - 65;
        int d2 = areaChars[1] - 65;
        int y1 = domainChars[0] - 65;
        int y2 = domainChars[1] - 65;
        // 格式化字符串 将区域码和服务器域名前缀的前两个字母转成8位数字
        String formatUser = String.format("%02d%02d%02d%02d", d1, d2, y1, y2);
        LogUtil.i(TAG, areaChars[0] + ",,," + areaChars[1] + ",," + d1 + ",," + d2 + ",,," + y1 + ",," + y2 + ",,," + formatUser);
        // The user id and the eight digits are joined without a separator before encoding.
        String userTip = userid + formatUser;
        //获取 wifi 编码 和 userid+8位数字信息编码
        encodedWifi = DataEncoder.encodeSSIDWiFi(ConstantValue.ssid, ConstantValue.password);
        encodedUserInfo = DataEncoder.encodePrilalixString(userTip);

    }

    private void initData() {
        tvHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvHelp.getPaint().setAntiAlias(true);// 抗锯齿

        bindDevDialog = new BindDevDialog(this).
                builder().setTvTitle(getString(R.string.binddev_step_5_help_title)).
                setTvContent(getString(R.string.binddev_step_5_help_content));
        String mp4Url = Constants.bindMp4Path + "step5_send_12fps.mp4";
        File mp4File = new File(mp4Url);
        // If the help video is not on disk yet, HomeActivity is asked to copy it and a toast is
        // shown. The player is still set up with the same path.
        if (!mp4File.exists()) {
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().copyBindMp4();
            }
            ToastUtils.MyToastCenter(getString(R.string.downloading_video));
        }
        videoplayer.setUp(mp4Url, 0, "");
        Glide.with(this).load(R.mipmap.step5_send_12fps).into(videoplayer.thumbImageView);
        videoplayer.startVideo();
    }

    private void initVoicePlayer() {
        player = new VoicePlayer();
        player.setPlayerType(1);
        for (int i = 0; i < CODE_FREQUENCY.length; ++i) {
            // Gives 4000, 4150 and so on, up to 4000 + 22 * 150 = 7300 for the last slot.
            CODE_FREQUENCY[i] = 4000 + i * 150;
        }
        player.setFreqs(CODE_FREQUENCY);
    }

    @Override
    public void finish() {
        super.finish();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != player) {
                    player.stop();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimerUtils.cancel();
        mActivity = null;
    }

    @Override
    public void onBackClick() {
        if (!blockReturn) {
            initDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!blockReturn) {
                    initDialog();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                isConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return isConsumed;
    }

    /**
     * The dialog is created on first use and then reused. Its cancel callback dismisses it and
     * closes the activity. Showing is skipped while the activity is finishing.
     */
    private void initDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(this, 3, new CustomDialog.onBtnCancelListener() {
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

    private static class MyHandler extends Handler {
    }

    /**
     * Plays the encoded wifi clip and then the encoded user clip on its own thread.
     */
    class SoundThread extends Thread {
        /**
         * Guards start so that repeated calls on this one object do not throw. It is set back to
         * true when run ends.
         */
        private boolean startable = true;

        @Override
        public void run() {
            try {
                LogUtil.i(TAG, "ssid = " + ConstantValue.ssid);
                LogUtil.i(TAG, "userid = " + Constants.userid);
                LogUtil.i(TAG, "send_wifi_info s1 : " + encodedUserInfo);
                // The wifi clip is played before the user clip. onPlayEnd relies on this count of
                // two clips per send.
                player.play(encodedWifi, 1, 1000);
                player.play(encodedUserInfo, 1, 2000);
                // Reached only if both play calls return without an exception. On an exception,
                // isEnd stays false and later taps start no new send.
                isEnd = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i("SoundThreadUserd", e.getMessage());
            }
            startable = true;
        }

        @Override
        public synchronized void start() {
            if (startable) {

                startable = false;
                super.start();

            }
        }
    }

    int duration;

    /**
     * Counts down 120000 ms in 1000 ms ticks. It is started by nextOkTime and cancelled in
     * onDestroy.
     */
    private final CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(120 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left. For example, 95400 ms becomes "95s".
            if (!isFinishing()) {
                String secondsLeft = millisUntilFinished / 1000 + "s";
                tvCounting.setText(secondsLeft);
                LogUtil.i("Connect", secondsLeft);
            }
            // Stops ticking once the activity is finishing.
            if (isFinishing()) {
                LogUtil.i(TAG, "CountDownTimerUtils cancel");
                cancel();
            }
            String secondsLeft = millisUntilFinished / 1000 + "s";
            LogUtil.i(TAG, "CountDownTimerUtils + " + secondsLeft);
        }

        @Override
        public void onFinish() {// 超时后跳转添加失败页面
            Intent intent = new Intent(Step5SendWifiInfoActivity.this, AddDeviceFailedActivity.class);
            intent.putExtra("isN2", true);
            startActivity(intent);
            finish();
        }
    };
}
