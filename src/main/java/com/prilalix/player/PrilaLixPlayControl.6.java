package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.inface.IMNVideoFace;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.utils.DateUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.player.audio.AudioRunable;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoRunable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * FrameLayout 播放区域
 */
public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface, View.OnClickListener, OnAudioObserver, View.OnTouchListener,
        OnVideoObserver, OnVolumeListener, CVideoAuthorizationInterface, IMNVideoFace, MTimer.OnMTimerListener, StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private final String TAG = PrilaLixPlayControl.class.getSimpleName();
    private Context mContext;

    public int ACTION_STATE = 0;
    /**
     * ACTION_STATE is set to 2 for TF playback; 0 is the initial value.
     */
    public int LIVE_STATE = 0;  //  0: 初始化  2:TF卡回放
    private boolean IS_RUNNING = false;     //播放状态

    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE;

    private Lock mVideoTaskLock = new ReentrantLock();     //视频任务锁

    /**
     * 0 means no native task handle.
     */
    private long lVideoTaskContext = 0;
    private long tfDownloadTaskContext = 0;

    private GLSurfaceView mGlsfView;
    private ImageView toolPlay, btnRego, btnAddChannel, ivLiveImage;      // 播放按钮 、重试按钮  、添加通道按钮
    private LinearLayout llPlayTip;
    private TextView tvTipMsg; //  提示信息
    private ProgressBar pbProgress;        //   进度条  正在加载时候显示
    private DevicesBean mDevice;

    private VideoRunable mVideoRunable;
    private AudioRunable mAudioRunable;
    private String mDevSn = "";
    private int mDevChannelId = 0;
    private int mStream = 0;
    private MTimer mTimer;
    private Handler myHandler = new Handler(Looper.getMainLooper());   // 线程信号 管理
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();  //线程池

    private int MaxAlarm = 4000;   // 最大查询 4000条视频信息

    private boolean isShareDev = false;  //是否是分享设备

    private boolean isSwitch; //是否切换
    private int btnTryCount = 0;// 点击重试  记个数
    private MNPlayControlLinstener mnPlayControlLinstener;  //  自定义接口

    //TF卡回放
    private String tfStartAlarmTime = null;
    private String tfEndAlarmTime = null;
    private int tfAlarmIndex = 0;

    private String tfDownloadMp4Path = null;
    private boolean isDownloadTfVideo = false;   //是否是下载TF卡回放视频

    boolean isDownLoadCloudVideo = false; //是否是下载云录像

    private int mn_TaskStatus = 0; //任务状态  默认  0

    public void nvrChannalIdNullIpc() {
        LogUtil.i(TAG, "==== nvrChannalIdNullIpc 没有设备  ==== " + mDevChannelId);
        mn_TaskStatus = 404;
        // Cloud playback keeps its current UI; only the status code is recorded.
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
        } else {
            IS_RUNNING = false;
            btnRego.setVisibility(View.GONE);
            pbProgress.setVisibility(View.GONE);
            if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD) {
                toolPlay.setImageResource(R.mipmap.live_list_btn_play);
                // The play button tag records its state as one of "finished", "play", "pause" or
                // "null".
                toolPlay.setTag("finished");
            } else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL) {
                btnAddChannel.setVisibility(GONE);
                tvTipMsg.setText(getContext().getString(R.string.task_no_ipc_connected));
                tvTipMsg.setVisibility(VISIBLE);

                ivLiveImage.setVisibility(INVISIBLE);
                llPlayTip.setVisibility(VISIBLE);

                // Alpha 0 hides the last rendered frame while the surface stays in the layout.
                mGlsfView.setAlpha(0.0f);
            } else {
                btnAddChannel.setVisibility(GONE);
                tvTipMsg.setVisibility(VISIBLE);
                tvTipMsg.setText(getContext().getString(R.string.task_no_ipc_connected));

                ivLiveImage.setVisibility(VISIBLE);
                ivLiveImage.setImageResource(R.mipmap.home_placeholder_default_x2);
            }

            if (mTimer != null)
                mTimer.stopTimer();
        }
    }

    /**
     * 是否可以进行播放操作
     *
     * @return
     */
    public boolean enableStartLive() {
        // The tip text doubles as state. Once nvrChannalIdNullIpc has shown the no-IPC message,
        // starting playback is refused.
        if (tvTipMsg.getText().toString().trim().equals(mContext.getString(R.string.task_no_ipc_connected))) {
            return false;
        } else if (mDevice == null) { // 没有设备
            return false;
        } else {
            LogUtil.i(TAG, "enableStartLive getTaskStatus : " + getTaskStatus());
            // Starting is refused while a task is running, connecting, ready or the device is
            // offline. The status is compared by enum ordinal.
            if (getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal()
                    || getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECTING.ordinal()
                    || getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_READY.ordinal()
                    || getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DEVICE_OFFLINE.ordinal()
            ) {
                return false;
            } else {
                startLive(mDevChannelId, mStream);
                return true;
            }
        }
    }

    private void mnts_cloudPlayPause() {
        IS_RUNNING = false;
        // LIVE_STATE 0 means no playback task was ever started, so no play button is offered.
        if (LIVE_STATE == 0) { //没有任何播放任务
            tvTipMsg.setVisibility(View.GONE);
            toolPlay.setVisibility(View.GONE);
            pbProgress.setVisibility(View.GONE);
        } else {
            toolPlay.setVisibility(VISIBLE);
            toolPlay.setImageResource(R.mipmap.live_list_btn_play);
            toolPlay.setTag("play");
            tvTipMsg.setVisibility(View.GONE);
            // The text is prepared while hidden, so a later show displays the prompt.
            tvTipMsg.setText(getContext().getString(R.string.click_btn_and_play));
            pbProgress.setVisibility(View.GONE);
        }
    }

    private void mntsStateDestroyed() {
        LogUtil.i(TAG, "== mnts_Destroyed ==" + mDevChannelId);
        IS_RUNNING = false;
        mn_TaskStatus = MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DESTROYED.ordinal();

        if (isDownloadTfVideo) { // 下载TF 卡录像视频
            pbProgress.setVisibility(View.GONE);
            tvTipMsg.setVisibility(View.GONE);
        } else if (ACTION_STATE != 0 && !isSwitch) {
            LogUtil.i(TAG, "==  tvTipMsg.setText(R.string.task_finished); ==");
            btnRego.setVisibility(View.GONE);
            tvTipMsg.setText(getContext().getString(R.string.task_finished));
        }
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
            toolPlay.setVisibility(VISIBLE);
            toolPlay.setImageResource(R.mipmap.live_list_btn_play);
            toolPlay.setTag("finished");
        } else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD) {
            toolPlay.setVisibility(VISIBLE);
            toolPlay.setImageResource(R.mipmap.live_list_btn_play);
            toolPlay.setTag("finished");
        } else {
            // The tag is the string "null", not a null reference.
            toolPlay.setTag("null");
            toolPlay.setVisibility(View.GONE);
        }
    }

    //连接失败 增加提示语 、 重试按钮恢复
    private void mnts_Connect_failed() {
        LogUtil.i(TAG, "mnts_Connect_failed ddddddddd " + mDevChannelId);
        IS_RUNNING = false;
        mTimer.stopTimer();
        mn_TaskStatus = MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECT_FAILED.ordinal();
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) { //云播放
        } else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD) { //TF 卡回放
            pbProgress.setVisibility(View.GONE);
            btnAddChannel.setVisibility(View.GONE);
            tvTipMsg.setVisibility(View.VISIBLE);
            tvTipMsg.setText(getContext().getString(R.string.task_connect_failed));
            btnRego.setVisibility(View.GONE);
            toolPlay.setImageResource(R.mipmap.live_list_btn_play);
            toolPlay.setTag("finished");

            /**
             * 连接失败  对于TF 卡回放  释放任务并重新连接设备
             */
            cachedThreadPool.execute(() -> {
                releaseTask();
                MNJni.DestroyLink(mDevSn);   // 这里 把链接的设备去掉吧
                MNJni.LinkToDevice(mDevSn, isShareDev);
            });

        } else {
            pbProgress.setVisibility(View.GONE);
            btnAddChannel.setVisibility(View.GONE);
            tvTipMsg.setVisibility(View.VISIBLE);
            tvTipMsg.setText(getContext().getString(R.string.task_connect_failed));
            btnRego.setVisibility(View.VISIBLE);
        }
    }

    private void mntsStateDeviceOffline() {
        mn_TaskStatus = MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DEVICE_OFFLINE.ordinal();
        LogUtil.i(TAG, "== mnts_DeviceOffline ==");
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) { //云播放
        } else {
            IS_RUNNING = false;
            pbProgress.setVisibility(View.GONE);
            btnRego.setVisibility(View.GONE);
            tvTipMsg.setVisibility(View.VISIBLE);
            tvTipMsg.setText(getContext().getString(R.string.task_offline));

            if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD) {
                toolPlay.setImageResource(R.mipmap.live_list_btn_play);
                toolPlay.setTag("finished");
            }


            if (mTimer != null)
                mTimer.stopTimer();
        }
    }

    // 任务暂停了    暂停按钮 恢复为播放、 断开音视频线程接收
    @Override
    public void mnts_Paused() {
        LogUtil.i(TAG, "== mnts_Paused ==");
        IS_RUNNING = false;
        // The native pause is skipped when no task handle exists.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (lVideoTaskContext != 0)
                    MNJni.PauseTask(lVideoTaskContext);
            }
        });
        // View changes are posted to the main looper, whatever thread delivers this callback.
        myHandler.post(new Runnable() {
            @Override
            public void run() {  //直播的时候 暂停 不处理这些事件
                // In live mode the play button is left as it is on pause.
                if (MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE != VIDEO_MODEL) {
                    toolPlay.setTag("play");
                    toolPlay.setImageResource(R.mipmap.live_list_btn_play);
                }
            }
        });
        mVideoRunable.stopRun();
        mAudioRunable.stopRun();
    }

    @Override
    public void mnts_Resume() {
        LogUtil.i(TAG, "== mnts_Resume ==");
        mntsStateConnecting();
        // Resume is sent on the pool while the UI is updated here.
        cachedThreadPool.execute(() -> MNJni.ResumeTask(lVideoTaskContext));
        toolPlay.setTag("pause");
        toolPlay.setImageResource(R.mipmap.live_list_btn_suspend);
        // The render and audio loops are restarted only if they stopped, so a second resume does
        // not start them twice.
        if (!mVideoRunable.isRunning()) {
            mVideoRunable.startRun();
        }
        if (!mAudioRunable.isRunning()) {
            mAudioRunable.startRun();
        }
    }

    private void mnts_tryConnect() {
        btnTryCount++;
        LogUtil.i(TAG, "GetP2pConnect mnts_tryConnect");
        btnRego.setVisibility(View.GONE);
        // From the third retry on, no reconnect is attempted. The tip shows offline when the P2P
        // status is 0 and a poor network otherwise.
        if (btnTryCount >= 3) {
            int iP2pConnect = MNJni.GetP2pConnectionStatus();
            LogUtil.i(TAG, iP2pConnect);
            if (iP2pConnect == 0) {
                if (mContext != null)
                    tvTipMsg.setText(mContext.getString(R.string.task_offline));
            } else {
                if (mContext != null)
                    tvTipMsg.setText(mContext.getString(R.string.task_net_nogood));
            }
        } else {
            pbProgress.setVisibility(View.VISIBLE);
            btnAddChannel.setVisibility(View.GONE);
            if (mContext != null)
                tvTipMsg.setText(mContext.getString(R.string.task_getdata));
            tvTipMsg.setVisibility(View.VISIBLE);
            // The link is torn down and rebuilt on the pool. startLive is then posted back to the
            // main thread once LinkToDevice has returned.
            cachedThreadPool.execute(() -> {
                MNJni.DestroyLink(mDevSn);
                MNJni.LinkToDevice(mDevSn, isShareDev);
                myHandler.post(() -> startLive(mDevChannelId, mStream));
            });
        }
    }

    public void playTfCardVideo(final String startTime, final String endTime, final int channelId, final int stream, final int mAlarmIndex) {
        LogUtil.i(TAG, "== playTfCardVideo ==" + String.format("startTime = %s , endTime = %s ,mAlarmIndex = %s", startTime, endTime, mAlarmIndex));
        // Both download flags are cleared so that destroyed and failed states are handled as
        // normal playback.
        isDownLoadCloudVideo = false; // 正常播放 不是下载云录像
        llPlayTip.setVisibility(View.VISIBLE);
        // A nonzero ACTION_STATE lets mntsStateDestroyed show the finished text.
        ACTION_STATE = 2;
        isDownloadTfVideo = false;
        tfStartAlarmTime = startTime;
        tfEndAlarmTime = endTime;
        tfAlarmIndex = mAlarmIndex;
        mDevChannelId = channelId;
        mStream = stream;
        setStreamView(mStream);
        mntsStateConnecting();//连接过程
        setPlayType(2);
        cachedThreadPool.execute(() -> {
            try {
                releaseTask();
                // If another task holds the lock for more than 100 ms, this playback is skipped
                // and only logged. The UI keeps the connecting state set above.
                boolean bGetLock = mVideoTaskLock.tryLock(100, TimeUnit.MILLISECONDS);
                if (bGetLock) {
                    MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_SD_PLAYBACK.ordinal());
                    MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
                    lVideoTaskContext = MNJni.PrepareTask(taskType, 0l);
                    MNJni.ConfigPlayBackTask(lVideoTaskContext, mDevSn, startTime, endTime, mAlarmIndex, mDevChannelId, stream, dataType);
                    int startTask = MNJni.StartTask(lVideoTaskContext);
                    // Rendering starts even when StartTask fails. LIVE_STATE becomes 2 only when
                    // StartTask returns 0.
                    mVideoRunable.startRun();//开启渲染
                    if (startTask == 0) {
                        LIVE_STATE = 2;//TF卡回放
                    }

                    myHandler.post(() -> {
                        if (mnPlayControlLinstener != null) {
                            mnPlayControlLinstener.onCardAlarmTaskStart();
                        }
                    });
                    LogUtil.i(TAG, "== playTfCardVideo Lock.unlock==");
                    mVideoTaskLock.unlock();
                } else {
                    LogUtil.i(TAG, "== playTfCardVideo 获取锁失败==");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 查询SD卡告警信息
     */
    public void QueryMicroSDCardAlarms(int channelId, int stream, String startSearchTime, String endSearchTime) {
        // This queries from record index 0 up to MaxAlarm records. A result of -1 triggers a
        // relink.
        int result = MNJni.QueryMicroSDCardAlarms(mDevSn, channelId, 0, MaxAlarm, stream, startSearchTime, endSearchTime);
        if (result == -1 && mDevice != null) { // 查询失败 重新连接设备
            LogUtil.i(TAG, "获取卡录像信息 result -1 : MNJni.LinkToDevice");
            MNJni.DestroyLink(mDevSn);
            // A nonzero authority is passed as the shared-device flag, the same flag isShareDev
            // carries elsewhere.
            MNJni.LinkToDevice(mDevSn, mDevice.getAuthority() != 0);
        }
    }


    public void downLoadTFVideo(String mp4Path) {
        // A nonzero download handle means a download is already outstanding; the request is then
        // refused with a toast and nothing else changes.
        if(tfDownloadTaskContext !=0){
            LogUtil.i(TAG, "== downLoadTFVideo 已经有个下载任务==");
            ToastUtils.MyToastBottom(mContext.getString(R.string.already_download_task));
        }else {
            // The flag is set before the current task is released. If that release is reported
            // through mntsStateDestroyed, the loader and tip are hidden instead of showing the
            // finished text.
            isDownloadTfVideo = true;
            releaseTask();
            // These times are only set by playTfCardVideo, so a download needs a playback to have
            // been started first.
            if (tfStartAlarmTime != null && tfEndAlarmTime != null) {
                tfDownloadMp4Path = mp4Path;
                cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        long mStartTime = DateUtil.convertString2Date(tfStartAlarmTime, DateUtil.DEFAULT_FORMAT).getTime();
                        long mEndTime = DateUtil.convertString2Date(tfEndAlarmTime, DateUtil.DEFAULT_FORMAT).getTime();
                        // The 10-minute cap is 10 * 60 * 1000 = 600000 ms. A range shorter than
                        // that is downloaded as it stands; a 25-minute range is cut to its first
                        // 10 minutes.
                        if ((mEndTime - mStartTime) < 10 * 60 * 1000) {
                            LogUtil.i(TAG, String.format("DownLoad TF Video time : form %s  to %s ", tfStartAlarmTime, tfEndAlarmTime));
                            tfDownloadTaskContext = MNJni.DownloadPlayBackVideo(mDevSn, tfStartAlarmTime, tfEndAlarmTime, tfAlarmIndex, mDevChannelId, mStream, tfDownloadMp4Path);
                        } else {
                            mEndTime = mStartTime + 10 * 60 * 1000;
                            // This overwrites the stored end time, so a later download of the same
                            // playback uses the clipped end.
                            tfEndAlarmTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(mEndTime);
                            LogUtil.i(TAG, String.format("DownLoad TF Video time : form %s  to %s ", tfStartAlarmTime, tfEndAlarmTime));
                            tfDownloadTaskContext = MNJni.DownloadPlayBackVideo(mDevSn, tfStartAlarmTime, tfEndAlarmTime, tfAlarmIndex, mDevChannelId, mStream, tfDownloadMp4Path);
                        }

                        // The listener is posted to the main looper because this code runs on the
                        // pool thread.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mnPlayControlLinstener != null) {
                                    mnPlayControlLinstener.onDownloadTaskStatus(true, 0, 0, null);
                                }
                            }
                        });
                    }
                });
            } else {
                ToastUtils.MyToastCenter(mContext.getString(R.string.no_valid_download_address));
            }
        }
    }

    /**
     * Unlike the single-argument version, this one parses the times and starts the download on the
     * caller's thread. It also calls the listener directly.
     */
    public void downLoadTFVideo(String mp4Path, String startAlarmTime, String endAlarmTime, int iAlarmIndex) {
        if(tfDownloadTaskContext !=0){
            LogUtil.i(TAG, "== downLoadTFVideo 已经有个下载任务==");
            ToastUtils.MyToastBottom(mContext.getString(R.string.already_download_task));
        }else {
            if (startAlarmTime != null && endAlarmTime != null) {
                tfDownloadMp4Path = mp4Path;
                cleanTasks();
                isDownloadTfVideo = true;
                long mStartTime = DateUtil.convertString2Date(startAlarmTime, DateUtil.DEFAULT_FORMAT).getTime();
                long mEndTime = DateUtil.convertString2Date(endAlarmTime, DateUtil.DEFAULT_FORMAT).getTime();
                if ((mEndTime - mStartTime) < 10 * 60 * 1000) {
                    LogUtil.i(TAG, String.format("DownLoad TF Video time : form %s  to %s ", startAlarmTime, endAlarmTime));
                    tfDownloadTaskContext = MNJni.DownloadPlayBackVideo(mDevSn, startAlarmTime, endAlarmTime, iAlarmIndex, mDevChannelId, mStream, tfDownloadMp4Path);
                } else {
                    mEndTime = mStartTime + 10 * 60 * 1000;
                    // The clipped end stays local, so the stored TF playback times are left
                    // unchanged.
                    String formatEndAlarmTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(mEndTime);
                    LogUtil.i(TAG, String.format("DownLoad TF Video time : form %s  to %s ", startAlarmTime, formatEndAlarmTime));
                    tfDownloadTaskContext = MNJni.DownloadPlayBackVideo(mDevSn, startAlarmTime, formatEndAlarmTime, iAlarmIndex, mDevChannelId, mStream, tfDownloadMp4Path);
                }

                // Reports a started download with zero progress and no path.
                if (mnPlayControlLinstener != null) {
                    mnPlayControlLinstener.onDownloadTaskStatus(true, 0, 0, null);
                }
            } else {
                ToastUtils.MyToastCenter(mContext.getString(R.string.no_valid_download_address));
            }
        }
    }
}
