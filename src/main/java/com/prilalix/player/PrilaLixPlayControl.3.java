package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.MNVideoProcessor;
import MNSDK.Mp4RecordManager;
import MNSDK.inface.IMNVideoFace;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kongqw.rockerlibrary.view.RockerView;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.AlarmsBean;
import com.pelrolix.camera.utils.ClickEventFrequency;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.player.audio.AudioRecorder;
import com.prilalix.player.audio.AudioRunable;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoRunable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PrilaLixPlayControl extends FrameLayout  implements
        MNMediaInterface, View.OnClickListener, OnAudioObserver, View.OnTouchListener,
        OnVideoObserver,OnVolumeListener, CVideoAuthorizationInterface, IMNVideoFace,
        MTimer.OnMTimerListener,StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private final String TAG = PrilaLixPlayControl.class.getSimpleName();
    private Context mContext;
    public int ACTION_STATE = 0;    //直播0，云播1，历史2
    public int LIVE_STATE = 0;
    private boolean IS_RUNNING = false;
    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE;

    /** 播放器监听 */
    private MNPlayControlLinstener mnPlayControlLinstener = null;
    /** Nvr 监听 */
    private MNNvrControlLinstener nvrControlLinstener = null;
    /** 音视频处理 */
    private AudioRunable mAudioRunable;
    private VideoRunable mVideoRunable;
    /** reentrantLock */
    private Lock mVideoTaskLock = new ReentrantLock();
    private AudioTrack _audioPlayer;

    private TextView tvRec;//正在录像标签
    private AudioRecorder _talkRecorder= null;
    private DevicesBean mDevice;
    //设备流句柄（0为无效值）
    private long lVideoTaskContext = 0;
    //设备语音句柄
    private long lVoiceTalkTaskContext = 0;
    //设备云录像下载句柄
    private long lCloudVideoDownTaskContext = 0;
    private AlarmsBean mCloudAlarm = null;//云播当前播放数据
    private String mCloudVideoUrl = "";
    private int mDevChannelId = 0;
    private int mStream = 0;
    //截图路径
    private String screenshotUrl;
    private RelativeLayout cloudTools;
    //全屏标签
    private ImageView ivRealplayerBackScreen,ivRealplayerFullScreen,toolExpand;
    //头部音量标签
    private ImageView ivAudio;
    //工具栏标签
    private ImageView mn_captureView, mn_videoTapeView, mn_soundView, mn_HoldAndTalkView;
    //画质切换
    private StreamCodeSwitchPopH streamCodeSwitchPopH;
    //电话对讲
    private ImageView tv_phoneTalkScreen;
    private ImageView iv_switchStreamView;
    //云台控制
    private RockerView rvRockerView;
    //重试按钮
    private ImageView btnRego;
    //云播工具条
    private ImageView toolPlay;
    //下载历史（写卡）视频句柄
    private long tfDownloadTaskContext = 0;
    private Handler myHandler = new Handler(Looper.getMainLooper());
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    private boolean is24RecordPlay;
    private boolean isRecordPlayChange = false;
    private boolean isFullScreen = false;
    private int mArea = 0;

    private MTimer mTimer;
    private MTimer longClockTime;
    int[] location = new int[2];
    private int permissionState = 0;
    private boolean originalAudio = false;//原始声音状态
    private MNCVideoAuthorizationHelper authorizationHelper;
    private long lReleaseVTaskContext = 0;
    private String tfStartAlarmTime = null;
    private String tfEndAlarmTime = null;
    private int tfAlarmIndex = 0;
    private boolean isDownloadTfVideo = false;
    boolean isDownLoadCloudVideo = false;
    private int mn_TaskStatus = 0;
    private void initLinstener(){
        // 注册解码数据回调
        MNVideoProcessor.getInstance().register(this);
        // This timer is built with 2000. The plain mTimer uses the MTimer default.
        longClockTime = new MTimer(this, 2000);
        mTimer = new MTimer(this);
        mAudioRunable = new AudioRunable(this);
        mVideoRunable = new VideoRunable(this);
        // SOUND SWITCH
        ivAudio.setOnClickListener(this);//声音开关
        ivRealplayerBackScreen.setOnClickListener(this);
        ivRealplayerFullScreen.setOnClickListener(this);
        toolExpand.setOnClickListener(this);

        mn_videoTapeView.setOnClickListener(this);
        mn_captureView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!IS_RUNNING) {
                    ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mn_captureView.setImageResource(R.mipmap.full_live_list_btn_screenshot_pre);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mn_captureView.setImageResource(R.mipmap.full_live_list_btn_screenshot);
                        screenCapture(false);
                    }
                }
                // Every touch is consumed, so no click event follows. The capture fires on
                // ACTION_UP, and only while running.
                return true;
            }
        });
        mn_HoldAndTalkView.setOnTouchListener((v, event) -> {
            // Type 4 devices, or no device, return false, so the touch is not consumed and normal
            // view handling applies.
            if (mDevice == null || mDevice.getType() == 4) return false;
            if (!IS_RUNNING) {
                ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
            } else {
                // Talk lasts while the finger is down. The hide timer is cancelled during talk and
                // restarted on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startTalk();
                    cancelTimerTask();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopTalk();
                    startTimerTask();
                }
            }
            return true;
        });

        tv_phoneTalkScreen.setOnClickListener(this);
        iv_switchStreamView.setOnClickListener(this);
        mn_soundView.setOnClickListener(this);
        btnRego.setOnClickListener(this);
        toolPlay.setOnClickListener(this);

        //创建录音,设置监听对象
        _talkRecorder = new AudioRecorder();
        _talkRecorder.setOnVolumeListener(this);

        authorizationHelper = new MNCVideoAuthorizationHelper(this);

        rvRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rvRockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            // While the rocker is held, playback audio is released if sound is on. onFinish
            // restarts the timer only when the tag is still "on".
            public void onStart() {
                cancelTimerTask();
                final String tag = (String) mn_soundView.getTag();
                if ("on".equals(tag)) {
                    cancelYTZTimerTask();//停止定时
                    stopPTZAudio();
                }
            }
            public void direction(RockerView.Direction direction) {
                if (IS_RUNNING) {
                    // Pan/tilt commands are sent only while running and only when LIVE_STATE is 0.
                    if (LIVE_STATE == 0) {
                        ptzControl(direction);
                    }
                }
            }
            public void onFinish() {
                if (IS_RUNNING) {
                    if (LIVE_STATE == 0) {
                        ptzControl(RockerView.Direction.DIRECTION_CENTER);
                        final Object tag = mn_soundView.getTag();
                        if ("on".equals(tag)) {
                            startYTZTimerTask();//定时
                        }
                        startTimerTask();
                    }
                }
            }
        });
    }

    /**
     * 设置播放器点击事件监听
     * @param mnPlayControlLinstener
     */
    public void setPlayControlLinstener(MNPlayControlLinstener mnPlayControlLinstener){
        this.mnPlayControlLinstener = mnPlayControlLinstener;
        int []sSize = getScreenSize();
        // The orientation is reported as soon as the listener is set: 100 when the first size
        // entry is larger, 99 otherwise, ties included. A null listener throws here.
        if(sSize[0]>sSize[1]){
            this.mnPlayControlLinstener.screenOrientation(100);
        }else{
            this.mnPlayControlLinstener.screenOrientation(99);
        }
    }
    /**
     * 设置Nvr监听
     * @param nvrControlLinstener
       * @param  area  nrv面板标记
     */
    public void setMNNvrControlLinstener(MNNvrControlLinstener nvrControlLinstener,int area){
        this.nvrControlLinstener = nvrControlLinstener;
        this.mArea = area;
    }
    /**
     * title : 将所有任务关闭以释放资源
     */
    protected void cleanTasks() {
        // IS_RUNNING is cleared first, so the UI handlers that check it stop acting while the
        // native tasks are being torn down.
        IS_RUNNING = false;
        isDownLoadCloudVideo = false;
        isDownloadTfVideo = false;
        mVideoRunable.stopRun();
        mAudioRunable.stopRun();
        mVideoRunable.clearAll();
        mAudioRunable.clearAll();

        this.is24RecordPlay = false;
        this.isRecordPlayChange = false;
        if (lVideoTaskContext != 0) {
            // The handle is copied before the destroy attempt, so lReleaseVTaskContext still holds
            // it after lVideoTaskContext is zeroed.
            lReleaseVTaskContext = lVideoTaskContext;
            // tryLock never waits. If another thread holds the video lock, the task is not
            // destroyed here and lVideoTaskContext stays non-zero. The handle is cleared only when
            // DestroyTask returns 0, so a failed destroy keeps it set.
            if(mVideoTaskLock.tryLock()){
                try {
                    if(MNJni.DestroyTask(lVideoTaskContext) == 0){
                        lVideoTaskContext = 0;
                    }
                    LogUtil.i(TAG, "=== MNJni.DestroyTask(lVideoTaskContext) ===" );
                } finally {
                    mVideoTaskLock.unlock();
                }
            }
        }
        if (MNJni.DestroyTask(lVoiceTalkTaskContext) == 0){
            lVoiceTalkTaskContext = 0;
        }
        if (tfDownloadTaskContext != 0) {
            if(MNJni.DestroyTask(tfDownloadTaskContext) == 0){
                tfDownloadTaskContext = 0;
            }
        }
        if (lCloudVideoDownTaskContext != 0){
            if(MNJni.DestroyTask(lCloudVideoDownTaskContext) == 0){
                lCloudVideoDownTaskContext = 0;
            }
        }

    }

    @Override
    public void onClick(View v){
        int i = v.getId();
        if (i == R.id.iv_realplayer_backscreen) {
            if (mnPlayControlLinstener != null&&ClickEventFrequency.enableClick(100)) {
                mnPlayControlLinstener.onSceenShrink();
                isFullScreen = false;
                // Cloud tools come back on shrink only in cloud-progress mode. Expanding always
                // hides them.
                if(VIDEO_MODEL==MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS){
                    cloudTools.setVisibility(View.VISIBLE);
                }
            }
        } else if (i == R.id.iv_realplayer_fullscreen || i == R.id.tool_expand) {
            if (mnPlayControlLinstener != null&&ClickEventFrequency.enableClick(100)) {
                mnPlayControlLinstener.onSceenExpand();
                cloudTools.setVisibility(View.GONE);
                isFullScreen = true;
            }
        } else if (i == R.id.iv_video_tape) {//录像
            if (ClickEventFrequency.enableClick(100)) {
                if (!IS_RUNNING) {
                    ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
                } else {
                    final Object tag = mn_videoTapeView.getTag();
                    if ("off".equals(tag)) {//开启录像
                        startRecord();
                    } else {//关闭录像
                        stopRecord();
                    }
                }
            }
        } else if (i == R.id.iv_switch_stream_screen) {
            if (!IS_RUNNING) {
                ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
            } else {
                final Object tag = mn_videoTapeView.getTag();
                // The stream quality cannot be switched while the recording tag is "on".
                if ("on".equals(tag)) {//正在录像
                    ToastUtils.MyToastBottom(mContext.getString(R.string.tv_recording_please_stop_and_try));
                } else {
                    if(streamCodeSwitchPopH == null){
                        streamCodeSwitchPopH = new StreamCodeSwitchPopH(getContext());
                        streamCodeSwitchPopH.setOnStreamCodeChangedListener(this);
                    }
                    final Object shape = iv_switchStreamView.getTag();
                    // The popup is told the current code: 0 when the button's tag is "HD", 1 for
                    // any other tag.
                    if ("HD".equals(shape)) {
                        streamCodeSwitchPopH.setStreamCode(0);
                    } else {
                        streamCodeSwitchPopH.setStreamCode(1);
                    }
                    iv_switchStreamView.getLocationOnScreen(location);
                    // The popup sits left of the button and is centred on it vertically. Example:
                    // button at (1000, 500), 80×80, popup 200×100. Then x = 1000 − 80 − 100 − 60 =
                    // 760 and y = 500 − (50 − 40) = 490.
                    streamCodeSwitchPopH.showAtLocation(iv_switchStreamView, Gravity.NO_GRAVITY,
                            location[0] - iv_switchStreamView.getWidth() - streamCodeSwitchPopH.getPopupWidth() /2 - 60,
                            location[1] - (streamCodeSwitchPopH.getPopupHeight() /2 - iv_switchStreamView.getHeight()/2));
                    cancelTimerTask();
                }
            }
        } else if (i == R.id.iv_sound_screen || i == R.id.iv_audio) {//声音开关
            if (ClickEventFrequency.enableClick(100)) {
                if (!IS_RUNNING) {
                    ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
                } else {
                    final Object tag = mn_soundView.getTag();
                    if ("off".equals(tag)) {
                        startAudio();
                    } else {
                        stopAudio();
                    }
                }
            }
        } else if (i == R.id.tv_phone_talk_screen) {//电话对讲
            // Phone talk is ignored for type 4 devices and for a missing device before any state
            // is checked.
            if ((mDevice == null || mDevice.getType() == 4) || !ClickEventFrequency.enableClick(100)) return;
            if (!IS_RUNNING) {
                ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
            } else {
                final Object tag = tv_phoneTalkScreen.getTag();
                if ("off".equals(tag)) {//开启对讲
                    startPhoneTalk();
                } else {//关闭对讲
                    stopPhoneTalk();
                }
            }
        } else if (i == R.id.tool_play) {
            if (ClickEventFrequency.enableClick(100)) {
                if (ACTION_STATE == 1 && mCloudAlarm == null && TextUtils.isEmpty(mCloudVideoUrl)) { //没有数据，不执行播放操作
                    ToastUtils.MyToastBottom(BaseApplication.getInstance().getString(R.string.no_valid_alarm_message));
                } else {
                    // Order matters. A running task, or a "pause" tag, always pauses first. Only
                    // then are the paused and stopped states checked. A stopped task replays only
                    // in cloud (1) or history (2) mode, and only when an alarm is held.
                    if (IS_RUNNING || "pause".equals(toolPlay.getTag())) {
                        mnts_Paused();
                    } else if (mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_PAUSED.ordinal() || "play".equals(toolPlay.getTag())) {
                        mnts_Resume();
                    } else if (mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED.ordinal() || "finished".equals(toolPlay.getTag())) {
                        if ((ACTION_STATE == 1 || ACTION_STATE == 2) && mCloudAlarm != null) {
                            setCloudVideoUrlAndPlay(mCloudAlarm);
                        }
                    }
                }
            }
        } else if (i == R.id.btn_rego) {
            if (ClickEventFrequency.enableClick(200)) {
                // Retry depends on the mode. Live reconnects. Cloud needs a current alarm. History
                // needs both times to be non-empty. Anything else only shows a toast.
                if (ACTION_STATE == 0) {
                    mnts_tryConnect();
                } else if (ACTION_STATE == 1 && mCloudAlarm != null) {
                    setCloudVideoUrlAndPlay(mCloudAlarm);
                } else if (ACTION_STATE == 2 && tfStartAlarmTime != null && tfEndAlarmTime != null &&
                        !"".equals(tfStartAlarmTime) && !"".equals(tfEndAlarmTime)) {
                    playTfCardVideo(tfStartAlarmTime, tfEndAlarmTime, mDevChannelId, mStream, tfAlarmIndex);
                } else {
                    ToastUtils.MyToastBottom(getContext().getString(R.string.net_err_and_try));
                }
            }
        } else if (i == R.id.iv_screenshot) {//截屏
            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onClickScreenshot(screenshotUrl);
            }
        }
    }


    @Override
    public void startAudio(){//打开声音
        // Playback is fixed at 8000 Hz, mono, 16-bit PCM, using the minimum buffer the platform
        // reports for that format.
        int nBufSize =  AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // stopAudio and stopPTZAudio release the player and null it, so a new AudioTrack is built
        // on the next start. An existing one is reused.
        if(_audioPlayer == null) {
            _audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    nBufSize, AudioTrack.MODE_STREAM);
        }
        if(_audioPlayer.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            LogUtil.i(TAG,"开启音频");
            // The audio runnable is started before play(), and only if it is not already running.
            if(!mAudioRunable.isRunning()){
                mAudioRunable.startRun();
            }
            _audioPlayer.play();
        } else {
            LogUtil.i(TAG,"音频已经开启了");
        }
        // The switch is marked "on" even when the player was already playing, so repeated calls
        // are harmless.
        mn_soundView.setTag("on");
        mn_soundView.setImageResource(R.mipmap.full_live_list_btn_sound_pre);
        ivAudio.setImageResource(R.mipmap.news_list_btn_sound);
        if (mnPlayControlLinstener != null) {
            mnPlayControlLinstener.onAudioSwitchChanged(true);
        }
    }

    /**
     * 释放声音播放器，不改变声音开关状态
     */
    public void stopPTZAudio() {
        mAudioRunable.stopRun();
        if (_audioPlayer != null) {
            if(_audioPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                _audioPlayer.stop();
                _audioPlayer.release();
                _audioPlayer = null;
            } else {
                _audioPlayer.release();
                _audioPlayer = null;
            }
        }
    }
    @Override
    public void stopAudio() {//关闭声音
        mAudioRunable.stopRun();
        if (_audioPlayer != null) {
            if(_audioPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                _audioPlayer.stop();
                _audioPlayer.release();
                _audioPlayer = null;
            } else {
                _audioPlayer.release();
                _audioPlayer = null;
            }
        }
        mn_soundView.setTag("off");
        mn_soundView.setImageResource(R.mipmap.full_live_list_btn_sound);
        ivAudio.setImageResource(R.mipmap.news_list_btn_sound_n);
        if (mnPlayControlLinstener != null) {
            mnPlayControlLinstener.onAudioSwitchChanged(false);
        }
    }

    @Override
    public void stopLive() {

    }

    @Override
    public boolean startRecord() {
        boolean stat = false;
        // The tag, icon and REC label change only when the recorder accepts the handle. On failure
        // the switch stays "off" and false is returned.
        if(Mp4RecordManager.getInstance().startRecord(null, lVideoTaskContext)){
            mn_videoTapeView.setTag("on");
            mn_videoTapeView.setImageResource(R.mipmap.full_live_list_btn_video_pre);
            tvRec.setVisibility(View.VISIBLE);
            stat = true;
            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onRecordStat();
            }
        }
        return stat;
    }

    @Override
    public String stopRecord() {
        final Object tag = mn_videoTapeView.getTag();
        // A recorder that is already off returns null and posts nothing, so a second stop does not
        // fire onRecordEnd again.
        if ("off".equals(tag)) {
            return null;
        }
        mn_videoTapeView.setTag("off");
        mn_videoTapeView.setImageResource(R.mipmap.full_live_list_btn_video);
        tvRec.setVisibility(View.INVISIBLE);
        // 耗时，异步
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final String recordUrl = Mp4RecordManager.getInstance().stopRecord(lVideoTaskContext);
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mnPlayControlLinstener != null) {
                            mnPlayControlLinstener.onRecordEnd(recordUrl);
                        }
                    }
                });
            }
        });
        return "";
    }

    public void getRecordMission(Activity activity, final String handle) {
        // The sound state is saved before any permission prompt, so it reflects the moment talk
        // was requested.
        originalAudio = "on".equals(mn_soundView.getTag());
        permissionState = 0;
        final int REQUEST_CODE_RECORD_PERMISSION = 200;
        int mRecordPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        // When RECORD_AUDIO is missing, only the request (code 200) is made. goGetRecord must be
        // called again once the result arrives.
        if (mRecordPermission != PackageManager.PERMISSION_GRANTED) {//未获得权限申请权限
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_CODE_RECORD_PERMISSION);
        } else {
            goGetRecord(handle);
        }
    }
    public void goGetRecord(final String action) {
        LogUtil.i(TAG, "== permissionState ==" + permissionState);
        // Talk starts only while permissionState is 0, which getRecordMission resets. "phone_talk"
        // also turns on playback audio. Any other action does nothing.
        if (permissionState == 0) {
            if ("only_talk".equals(action)) {
                onTalk(action);
            } else if ("phone_talk".equals(action)) {
                onTalk(action);
                startAudio();
            }
        }
    }
}
