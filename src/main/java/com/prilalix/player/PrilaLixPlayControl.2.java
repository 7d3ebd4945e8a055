package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.MNVideoProcessor;
import MNSDK.inface.IMNVideoFace;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelrolix.camera.GlideApp;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.AlarmsBean;
import com.pelrolix.camera.presenter.ShareWatchTimeHelper;
import com.pelrolix.camera.presenter.viewinface.ShareWatchTimeView;
import com.pelrolix.camera.tools.Alarm24UrlTools;
import com.pelrolix.camera.tools.AuthorityManager;
import com.pelrolix.camera.tools.TimeTools;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoRunable;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Player view that links to a device and runs live, cloud and 24-hour record playback, with its
 * own tools, talk buttons and timers.
 */
public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface, View.OnClickListener, OnAudioObserver, View.OnTouchListener, OnVideoObserver, OnVolumeListener, CVideoAuthorizationInterface, IMNVideoFace, MTimer.OnMTimerListener,StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private final String TAG = PrilaLixPlayControl.class.getSimpleName();

    private Context mContext;

    private DevicesBean mDevice;

    private MNCVideoAuthorizationHelper authorizationHelper;

    public int ACTION_STATE = 0;

    public int LIVE_STATE = 0;

    /**
     * 视频播放模式
     */
    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE;

    /**
     * 任务锁
     */
    private Lock mVideoTaskLock = new ReentrantLock();

    /**
     * 视频请求
     */
    private long lVideoTaskContext = 0;

    /**
     * 语音对讲
     */
    private long lVoiceTalkTaskContext = 0;

    private TextView netdataflow;//网速流量

    private VideoRunable mVideoRunable;

    private AlarmsBean mCloudAlarm = null;
    private String mCloudVideoUrl = "";
    private String mCloudImageUrl = "";
    int mCloudFileSize = 0;

    private String mDevSn = "";
    private int mPlayType = 0;
    /**
     * 通道号
     */
    private int mDevChannelId = 0;
    private int mStream = 0;//码流

    private String alarmVideoCountTime = "00:00";
    private long alarmVideoCountTimeSize = 0;

    /**
     * Posts go to the main thread, so view updates from pool threads pass through this handler.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads on demand, so overlapping start calls can run at the same
     * time.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    private boolean isRecordPlayChange = false;
    private boolean isFullScreen = false;
    private boolean isReleased = false;
    boolean isDownLoadCloudVideo = false;
    private boolean videoTaskIsSeted = false;
    private boolean isDoubletalk;//双向语音设置

    //-- 定时任务
    private MTimer mTimer;
    private LinearLayout.LayoutParams mainParams;
    //加载框
    private ProgressBar pbProgress;
    //离线提示
    private TextView tvTipMsg;
    //点击重试按钮
    private ImageView btnRego;
    //点击开启云播放按钮
    private ImageView toolPlay;
    //云视频UI
    private ImageView ivLiveImage;
    private LinearLayout alarmVideoLay;
    //云回放控制工具
    private RelativeLayout cloudTools;

    private FrameLayout mainFrameLayout;
    //摇动
    private FrameLayout rvRockerViewBg;
    private LinearLayout ltoolsLay;
    private ImageView ivRealplayerBackScreen;
    private ImageView ivRealplayerFullScreen;

    private LinearLayout llPlayTip;
    private ImageView mn_HoldAndTalkView;
    private ImageView tv_phoneTalkScreen;
    //长按时间
    private MTimer longClockTime;
    private ShareWatchTimeHelper watchTimeHelper;
    private boolean isShareDev = false;
    private int mn_TaskStatus = 0;    // 连接视频通道返回 404 时：不再设置视频参数

    /**
     * Without a file this falls back to the device-only overload. mDevice is updated only after
     * the image load has been requested.
     */
    public void showMultiPerPic(DevicesBean item, File file) {
        LogUtil.i(TAG, "showMultiPerPic devName : " + item.getDev_name() + " , channelId : " + item.getChannels() + " , file : " + file);
        ivLiveImage.setVisibility(VISIBLE);
        if (file != null) {
            LogUtil.i(TAG, "showMultiPerPic filePath : " + file.getPath());
            GlideApp
                    .with(mContext)
                    .load(file)
                    .dontAnimate()
                    .fitCenter()
                    .error(R.mipmap.home_placeholder_default_x2)
                    .placeholder(R.mipmap.home_placeholder_default_x2)
                    .into(ivLiveImage);
        } else {
            // Used when no local picture file is available.
            showMultiPerPic(item);
        }
        mDevice = item;
    }

    /**
     * 链接设备后启动视频与语音对讲任务
     *
     * @param device
     * @param channelId
     * @param stream
     */
    public void setLinkToStartTask(DevicesBean device, int channelId, int stream) {
        ACTION_STATE = 0;
        isReleased = false;
        llPlayTip.setVisibility(VISIBLE);
        mntsStateConnecting();
        setPlayType(ACTION_STATE);
        this.mDevice = device;
        this.mDevSn = device.getSn();
        this.mDevChannelId = channelId;
        this.mStream = stream;
        // isShareDev is only ever set to true by these methods, never back to false.
        if (device.getAuthority() != 0) {
            isShareDev = true;
        }
        // Linking and task start run on a pool thread. The UI set-up below runs at once on the
        // caller's thread, without waiting for the link.
        cachedThreadPool.execute(() -> {
            LogUtil.i(TAG, "-- setLinkToStartTask --");
            // UNEXIST links fresh. LINKING and FAILED destroy the session and link again. LINKED,
            // or any other status, keeps the session as it is.
            if (MNJni.GetDeviceLinkStatus(mDevSn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_UNEXIST.ordinal()) {
                MNJni.LinkToDevice(mDevSn, isShareDev);
                // The serial is added here without a contains check. The relink branches below
                // check before adding.
                Constants.DEVLIST.add(mDevSn);
            } else if (MNJni.GetDeviceLinkStatus(mDevSn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKING.ordinal()) {
                MNJni.DestroyLink(mDevSn);
                MNJni.LinkToDevice(mDevSn, isShareDev);
                if (!Constants.DEVLIST.contains(mDevSn)) {
                    Constants.DEVLIST.add(mDevSn);
                }
            } else if (MNJni.GetDeviceLinkStatus(mDevSn) != MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKED.ordinal()
                    && MNJni.GetDeviceLinkStatus(mDevSn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_FAILED.ordinal()) {
                MNJni.DestroyLink(mDevSn);
                MNJni.LinkToDevice(mDevSn, isShareDev);
                if (!Constants.DEVLIST.contains(mDevSn)) {
                    Constants.DEVLIST.add(mDevSn);
                }
            }
            // The lock covers both task starts and the stored contexts, so another holder of
            // mVideoTaskLock never sees a video task started without its speaker task. Each call
            // passes in the previous context and stores the result in its place.
            mVideoTaskLock.lock();
            isRecordPlayChange = true;
            //视频
            lVideoTaskContext = LiveTaskManager.startLiveTask(mDevSn, mDevChannelId, mStream, mDevice.getType(), lVideoTaskContext);
            if (!mVideoRunable.isRunning()) {
                mVideoRunable.startRun();
            }
            //语音对讲
            lVoiceTalkTaskContext = LiveTaskManager.startSpeakerTask(mDevSn, mDevChannelId, lVoiceTalkTaskContext);
            mVideoTaskLock.unlock();

            // Checked after the lock is released. If release ran while this worker was starting
            // tasks, the tasks just started are torn down again instead of being left running.
            if (isReleased) {
                LogUtil.i(TAG, "-- startLive isReleased cleanTasks --");
                cleanTasks();
            } else {
                LogUtil.i(TAG, "-- startLive --");
            }
        });
        setStreamView(mStream);
        // The two-way talk choice is stored per device serial and defaults to false. It decides
        // which of the two talk buttons is visible.
        isDoubletalk = SharedPreferUtils.getBoolean("isDoubletalk",mDevice.getSn(),false);
        if(isDoubletalk){
            mn_HoldAndTalkView.setVisibility(GONE);
            tv_phoneTalkScreen.setVisibility(VISIBLE);
        }else{
            mn_HoldAndTalkView.setVisibility(VISIBLE);
            tv_phoneTalkScreen.setVisibility(GONE);
        }
        //分享设备
        if(mDevice.getAuthority()!=0){
            // The listener callbacks are empty, so watch-time results are ignored here.
            watchTimeHelper = new ShareWatchTimeHelper(new ShareWatchTimeView() {
                @Override
                public void onShareWatchTimeSuc() {
                }

                @Override
                public void onShareWatchTimeFailed(String msg) {
                }
            });
            if(AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())){
                //无权限操作
                rvRockerViewBg.setTag("gone");
                rvRockerViewBg.setVisibility(View.GONE);
            }

        }
        ACTION_STATE = 0;
    }

    /**
     * 只链接设备
     */
    public void linkToStartTask(String devSn, boolean isShare) {
        LogUtil.i(TAG,"linkToStartTask : " + devSn + " , " + isShare);
        cachedThreadPool.execute(() -> {
            if (MNJni.GetDeviceLinkStatus(devSn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_UNEXIST.ordinal()) {
                MNJni.LinkToDevice(devSn, isShare);
            } else if (MNJni.GetDeviceLinkStatus(devSn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKING.ordinal()) {
                MNJni.DestroyLink(devSn);
                MNJni.LinkToDevice(devSn, isShare);
            } else if (MNJni.GetDeviceLinkStatus(devSn) != MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKED.ordinal()
                    && MNJni.GetDeviceLinkStatus(devSn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_FAILED.ordinal()) {
                MNJni.DestroyLink(devSn);
                MNJni.LinkToDevice(devSn, isShare);
            }
        });
    }

    @Override
    public void setDeviceInfo(DevicesBean device, int channelId) {
        this.mDevice = device;
        this.mDevSn = device.getSn();
        this.mDevChannelId = channelId;
        isDoubletalk = SharedPreferUtils.getBoolean("isDoubletalk",mDevice.getSn(),false);
        // Same sharing and talk-button set-up as setLinkToStartTask, but no link is made and no
        // task is started.
        if (device.getAuthority() != 0) {
            isShareDev = true;
        }
        if(isDoubletalk){
            mn_HoldAndTalkView.setVisibility(GONE);
            tv_phoneTalkScreen.setVisibility(VISIBLE);
        }else{
            mn_HoldAndTalkView.setVisibility(VISIBLE);
            tv_phoneTalkScreen.setVisibility(GONE);
        }
        //分享设备
        if(mDevice.getAuthority()!=0){
            watchTimeHelper = new ShareWatchTimeHelper(new ShareWatchTimeView() {
                @Override
                public void onShareWatchTimeSuc() {
                }

                @Override
                public void onShareWatchTimeFailed(String msg) {
                }
            });
            if(AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())){
                //无权限操作
                rvRockerViewBg.setTag("gone");
                rvRockerViewBg.setVisibility(View.GONE);
            }

        }
    }
    /*
    是否设置为双向语音
     */
    public void setDoubletalk(boolean doubletalk){
        // Switches between the hold-to-talk button and the phone-style talk button.
        this.isDoubletalk = doubletalk;
        if(doubletalk){
            mn_HoldAndTalkView.setVisibility(GONE);
            tv_phoneTalkScreen.setVisibility(VISIBLE);
        }else{
            mn_HoldAndTalkView.setVisibility(VISIBLE);
            tv_phoneTalkScreen.setVisibility(GONE);
        }
    }

    /**
     * 设置云端快速浏览 bitmap
     *
     * @param bitmap 云端截图
     */
    @Override
    public void setCloudQuickBrowsePlay(Bitmap bitmap) {
        // A null bitmap leaves the states and views unchanged.
        if (bitmap != null) {
            ACTION_STATE = 3;
            LIVE_STATE = 3;
            // Visibility is only changed when it differs from the target.
            if (alarmVideoLay.getVisibility() != GONE) {
                alarmVideoLay.setVisibility(GONE);
            }
            if (toolPlay.getVisibility() != GONE) {
                toolPlay.setVisibility(GONE);
            }
            if (pbProgress.getVisibility() != GONE) {
                pbProgress.setVisibility(GONE);
            }
            if (btnRego.getVisibility() != GONE) {
                btnRego.setVisibility(GONE);
            }
            if (tvTipMsg.getVisibility() != GONE) {
                tvTipMsg.setVisibility(GONE);
            }
            if (ivLiveImage.getVisibility() != VISIBLE) {
                ivLiveImage.setVisibility(VISIBLE);
            }

            ivLiveImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setCloudVideoUrlAndPlay(AlarmsBean alarm) {
        isDownLoadCloudVideo = false;
        // State 2 is the default. The two cloud models use 1, which setPlayType uses to decide
        // whether the cloud progress tools show.
        ACTION_STATE = 2;
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
            ACTION_STATE = 1;
        }
        llPlayTip.setVisibility(VISIBLE);
        mCloudAlarm = alarm;
        mDevSn = alarm.getDeviceSn();
        // releaseTask runs on a worker thread. The view changes are then posted to the main
        // looper, because views may only be touched there.
        cachedThreadPool.execute(() -> {
            releaseTask();
            myHandler.post(() -> {
                // With neither a video URL nor a record URL, only the alarm image is shown and no
                // playback is started.
                if (TextUtils.isEmpty(alarm.getVideoUrl()) && TextUtils.isEmpty(alarm.getRecordUrl())) {
                    mCloudVideoUrl = null;
                    mCloudImageUrl = alarm.getImageUrl();
                    if (ivLiveImage.getVisibility() != VISIBLE) {
                        ivLiveImage.setVisibility(VISIBLE);
                    }
                    if (alarmVideoLay.getVisibility() != GONE) {
                        alarmVideoLay.setVisibility(GONE);
                    }
                    if (toolPlay.getVisibility() != GONE) {
                        toolPlay.setVisibility(GONE);
                    }
                    if (pbProgress.getVisibility() != GONE) {
                        pbProgress.setVisibility(GONE);
                    }
                    if (btnRego.getVisibility() != GONE) {
                        btnRego.setVisibility(GONE);
                    }
                    if (tvTipMsg.getVisibility() != GONE) {
                        tvTipMsg.setVisibility(GONE);
                    }
                    netdataflow.setVisibility(GONE);
                    GlideApp.with(getContext()).load(alarm.getImageUrl()).error(R.mipmap.home_placeholder_default_x2).into(ivLiveImage);
                } else {
                    if (ivLiveImage.getVisibility() != GONE) {
                        ivLiveImage.setVisibility(GONE);
                    }
                    if (alarmVideoLay.getVisibility() != VISIBLE) {
                        alarmVideoLay.setVisibility(VISIBLE);
                    }
                    if (toolPlay.getVisibility() != VISIBLE) {
                        toolPlay.setVisibility(VISIBLE);
                    }
                    // A record URL takes precedence and starts the 24-hour record task. Otherwise
                    // the video URL first goes through the authorization helper.
                    if (!TextUtils.isEmpty(alarm.getRecordUrl())) {
                        alarmVideoCountTimeSize = 10;
                        LogUtil.i(TAG, "alarmVideoCountTimeSize : " + alarmVideoCountTimeSize);
                        alarmVideoCountTimeSize = mCloudAlarm.getVEndTime() - mCloudAlarm.getVStartTime();
                        alarmVideoCountTime = TimeTools.sTimeToString("mm:ss", alarmVideoCountTimeSize);
                        setProgressBar(0);
                        mntsStateConnecting();
                        setPlayType(ACTION_STATE);
                        start24HCloudRecordTask(mCloudAlarm);
                    } else {
                        alarmVideoCountTimeSize = mCloudAlarm.getVEndTime() - mCloudAlarm.getVStartTime();
                        LogUtil.i(TAG, "alarmVideoCountTimeSize : " + alarmVideoCountTimeSize);
                        alarmVideoCountTime = TimeTools.sTimeToString("mm:ss", alarmVideoCountTimeSize);
                        setProgressBar(0);
                        mntsStateConnecting();
                        setPlayType(ACTION_STATE);

                        authorizationHelper.getCVideoAuthorization(mCloudAlarm.getVideoUrl(), 0);
                    }
                }
            });
        });
    }

    /**
     * 开启直播
     *
     * @param channelId 通道号
     */
    @Override
    public void startLive(int channelId, int strean) {
        isReleased = false;
        ACTION_STATE = 0;
        this.mDevChannelId = channelId;
        LogUtil.i(TAG, "startLive name:" + mDevice.getDev_name() + " , channelId: " + channelId + " , mn_TaskStatus :" + mn_TaskStatus);
        this.mStream = strean;
        setStreamView(mStream);
        llPlayTip.setVisibility(VISIBLE);
        mntsStateConnecting();
        videoTaskIsSeted = false;
        // A 404 from the video channel stays in place across restarts, so video parameters keep
        // being skipped. Any other status starts again from 0.
        if (mn_TaskStatus != 404) {
            mn_TaskStatus = 0;
        }
        setPlayType(ACTION_STATE);
        cachedThreadPool.execute(() -> {
            // Unlike setLinkToStartTask, this first clears running tasks before starting new ones
            // with the stored contexts.
            cleanTasks();
            mVideoTaskLock.lock();
            isRecordPlayChange = true;
            //视频
            lVideoTaskContext = LiveTaskManager.startLiveTask(mDevSn, mDevChannelId, mStream, mDevice.getType(), lVideoTaskContext);
            if (!mVideoRunable.isRunning()) {
                mVideoRunable.startRun();
            }

            LogUtil.i(TAG, "startLive name:" + mDevice.getDev_name() + " |  " + lVideoTaskContext);

            //语音对讲
            lVoiceTalkTaskContext = LiveTaskManager.startSpeakerTask(mDevSn, mDevChannelId, lVoiceTalkTaskContext);
            mVideoTaskLock.unlock();
            if (isReleased) {
                LogUtil.i(TAG, "-- startLive isReleased cleanTasks cleanTasks --");
                cleanTasks();
            } else {
                LogUtil.i(TAG, "-- startLive startLive --");
            }
        });
    }


    /**
     * Every call clears the cloud URLs and file size, so any of these must be set after calling
     * this. Type 0 is live, 1 and 2 are cloud playback, and any other value only clears the
     * fields.
     */
    public void setPlayType(int type) {
        mPlayType = type;
        mCloudVideoUrl = null;
        mCloudImageUrl = null;
        mCloudFileSize = 0;
        if (type == 0) {
            cloudTools.setVisibility(GONE);
            toolPlay.setVisibility(GONE);
        } else if (type == 1) {
            //云端
            toolPlay.setVisibility(VISIBLE);
            if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
                if (isFullScreen) {
                    cloudTools.setVisibility(GONE);
                } else {
                    cloudTools.setVisibility(VISIBLE);
                }
                ivRealplayerFullScreen.setVisibility(GONE);
            } else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD) {
                cloudTools.setVisibility(GONE);
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                    ivRealplayerFullScreen.setVisibility(VISIBLE);
                } else {
                    ivRealplayerFullScreen.setVisibility(GONE);
                }
            }

        } else if (type == 2) {
            cloudTools.setVisibility(GONE);
            //云端
            toolPlay.setVisibility(VISIBLE);
            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                ivRealplayerFullScreen.setVisibility(VISIBLE);
            } else {
                ivRealplayerFullScreen.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置播放区域大小
     *
     * @param width
     * @param height
     */
    public void setScreenSize(int width, int height) {
        // Replaces the stored layout parameters. Portrait and landscape changes overwrite these
        // values again.
        mainParams.height = height;
        mainParams.width = width;
        mainFrameLayout.setLayoutParams(mainParams);
    }

    /**
     * 设置当前界面为竖屏模式
     */
    public void setPortraitLayout() {
        // The height is a third of the longer screen side, so the result does not depend on the
        // current orientation. For example, 1080 x 2340 gives a height of 780.
        int[] pixels = getScreenSize();
        if (pixels[0] > pixels[1]) {
            mainParams.height = pixels[0] / 3;
            mainParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mainFrameLayout.setLayoutParams(mainParams);
        } else {
            mainParams.height = pixels[1] / 3;
            mainParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mainFrameLayout.setLayoutParams(mainParams);
        }
        // 竖屏下
        rvRockerViewBg.setTag("gone");
        rvRockerViewBg.setVisibility(GONE);
        ltoolsLay.setVisibility(GONE);
        ivRealplayerBackScreen.setVisibility(GONE);
        isFullScreen = false;
        // In the cloud-progress model the progress tools replace the full-screen button.
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
            cloudTools.setVisibility(VISIBLE);
            ivRealplayerFullScreen.setVisibility(GONE);
        } else {
            ivRealplayerFullScreen.setVisibility(VISIBLE);
        }
    }

    public void setLandscapeLayout() {
        LogUtil.i(TAG, "-- setPortraitLayout() 横屏 --");
        // Landscape fills the parent and always hides the cloud tools.
        mainParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mainParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mainFrameLayout.setLayoutParams(mainParams);
        // 横屏下
        isFullScreen = true;
        ivRealplayerBackScreen.setVisibility(VISIBLE);
        ivRealplayerFullScreen.setVisibility(GONE);
        if (cloudTools.getVisibility() != GONE) {
            cloudTools.setVisibility(GONE);
        }
    }

    /**
     * Stops the timers and helpers and unregisters from the video processor. The thread pool and
     * running tasks are not touched here.
     */
    public void finishControl() {
        LogUtil.i(TAG, "== finishControl ==");
        authorizationHelper.clean();
        if (watchTimeHelper != null) {
            watchTimeHelper.onDestory();
        }
        mTimer.stopTimer();
        longClockTime.stopTimer();
        MNVideoProcessor.getInstance().unregister(this);
        // Clears the shared URL tool instance for every user of it, not just this control.
        Alarm24UrlTools.getInstance().clear();
    }
}
