package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.Mp4RecordManager;
import MNSDK.inface.IMNVideoFace;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.player.audio.AudioRunable;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoRunable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface,View.OnClickListener, OnAudioObserver, View.OnTouchListener, OnVideoObserver, OnVolumeListener, CVideoAuthorizationInterface, IMNVideoFace, MTimer.OnMTimerListener,StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private final String TAG = PrilaLixPlayControl.class.getSimpleName();

    private DevicesBean mDevice;
    private GLSurfaceView mGlsfView;
    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE; // 默认实时播放

    /**
     * Each context field holds a native task handle, with 0 meaning no task.
     */
    private long lVideoTaskContext = 0;     // 视频任务
    private long lVoiceTalkTaskContext = 0;  // 语音任务
    private long lCloudVideoDownTaskContext = 0;     //  云端视频下载任务
    private long tfDownloadTaskContext = 0; //卡录下载任务

    private int mDevChannelId = 0;

    private VideoRunable mVideoRunable;
    private AudioRunable mAudioRunable;

    private MTimer mTimer;  //  自己的定时器

    private Handler myHandler = new Handler(Looper.getMainLooper());
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    private boolean isRecordPlayChange = false;
    /**
     * Handle of a task already released. Its late DESTROYED callback is still matched in
     * OnTaskStatus, then this is reset to 0.
     */
    private long lReleaseVTaskContext = 0;

    private MNPlayControlLinstener mnPlayControlLinstener;
    private LinearLayout llPlayTip;

    private int btnTryCount = 0;
    private boolean is24RecordPlay = false;

    private String tfDownloadMp4Path = null;
    boolean isDownLoadCloudVideo = false;
    /**
     * Holds an MNTS ordinal, or 404 for an NVR channel with no device.
     */
    private int mn_TaskStatus = 0;
    private int mn_NVRTaskStatus = 0;
    private boolean videoTaskIsSeted = false;
    private boolean playFinished = false;


    /**
     * Rebinds the current device and channel to a new task handle and status.
     */
    public void reSetVideoTaskContext(long mLVideoTaskContext, int mTaskStatus) {
        setNVrVideoTaskInfo(mDevice,mDevChannelId, mLVideoTaskContext, mTaskStatus);
    }

    //重新设置视频任务
    public void setNVrVideoTaskInfo(DevicesBean devicesBean, int channelId, long mLVideoTaskContext, int mTaskStatus) {

        // Binds the view to a task and sets the overlay from the given status. Runnables are
        // stopped and old frames cleared first. They restart only when the status is RUNNING and
        // the handle is non-zero.
        LogUtil.i(TAG, "setNVrVideoTaskInfo : " + devicesBean.getDev_name() + " , " + channelId + " , " + mLVideoTaskContext + " , " + mTaskStatus);

        setDeviceInfo(devicesBean,channelId);
        this.lVideoTaskContext = mLVideoTaskContext;

        if (mVideoRunable != null) {
            mVideoRunable.stopRun();
        }
        if (mAudioRunable != null) {
            mAudioRunable.stopRun();
        }

        mVideoRunable.clearAll();   //  清除多余数据  清掉以前的
        showMultiPerPic(devicesBean);

        // Records whether a non-zero task handle was supplied.
        if (mLVideoTaskContext == 0){
            videoTaskIsSeted = false;
        }else {
            videoTaskIsSeted = true;
        }
        this.mn_TaskStatus = mTaskStatus;
        // RUNNING with a zero handle falls into the else branch. There the tip is hidden, and
        // since no case below matches RUNNING, it ends in mnts_Connect_failed.
        if (this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal() && mLVideoTaskContext != 0) {
            /*开启Audio, Video Runnable*/
            if (mVideoRunable != null && !mVideoRunable.isRunning()) {
                mVideoRunable.startRun();
            }

            if (mAudioRunable != null && !mAudioRunable.isRunning()) {
                mAudioRunable.startRun();
            }

            mGlsfView.setVisibility(View.VISIBLE);
        } else {
            if (mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal()) {
                llPlayTip.setVisibility(View.GONE);
            } else {
                llPlayTip.setVisibility(View.VISIBLE);
            }
            //非播放状态 提示在画面上的消息
            if (this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_READY.ordinal() || this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECTING.ordinal()) {
                LogUtil.i(TAG, "准备就绪... || 正在获取视频...");
                // READY or CONNECTING with a zero handle means there is no task to connect, so
                // failure is shown instead of the connecting state.
                if (mLVideoTaskContext == 0){
                    mnts_Connect_failed();
                }else {
                    mntsStateConnecting();
                }
            } else if (this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED.ordinal()) {
                LogUtil.i(TAG, "视频播放结束啦");
                mntsStatefinished();

            } else if (this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DESTROYED.ordinal()) {
                LogUtil.i(TAG, "任务已销毁....." + this.mDevChannelId);
                mntsStateDestroyed();

            } else if (this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DEVICE_OFFLINE.ordinal()) {
                LogUtil.i(TAG, "设备不在线..." + this.mDevChannelId);
                mntsStateDeviceOffline();
            } else if (this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_PAUSED.ordinal()) {
                LogUtil.i(TAG, "暂停播放..." + this.mDevChannelId);
                mnts_cloudPlayPause();
            } else if (this.mn_TaskStatus == 404) { // nvr 通道没有设备
                nvrChannalIdNullIpc();
            } else {
                LogUtil.i(TAG, "连接失败，请重试..." + this.mDevChannelId);
                mnts_Connect_failed();
            }
            showMultiPerPic(devicesBean);
            // The surface is kept invisible in every state other than a running task with a
            // non-zero handle.
            mGlsfView.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void OnTaskStatus(final long lTaskContext, final long userdata, final int nTaskStatus, final float fProgress) {

        // The status callback may arrive off the main thread. It is posted to the main looper
        // because it changes views and the fields read here.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                // While the channel is marked 404, every status other than RUNNING keeps the
                // empty-channel overlay. Only RUNNING leaves this state through the normal branch
                // below. For the current handle, the new status is still copied into
                // mn_NVRTaskStatus, but mn_TaskStatus stays 404.
                if (mn_TaskStatus == 404 && nTaskStatus !=  MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal()) {
                    if (lTaskContext == lVideoTaskContext) { // 上次的任务 && 是上次的任务的状态
                        mn_NVRTaskStatus = nTaskStatus; // 要同步状态
                    }
                    LogUtil.i(TAG, "OnTaskStatus nvrChannalIdNullIpc "+mDevChannelId);
                    nvrChannalIdNullIpc();

                } else {

                    // Callbacks are matched by handle in this order: current video task, released
                    // task, cloud download, card download, voice talk. A handle that matches none
                    // of them is ignored, so each field must hold its live handle.
                    if (lTaskContext == lVideoTaskContext) { // 上次的任务 && 是上次的任务的状态
                        mn_NVRTaskStatus = nTaskStatus; // 要同步状态
                        mn_TaskStatus = nTaskStatus;
                        /*准备状态，正在连接中*/
                        if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_READY.ordinal()) {
                            LogUtil.i(TAG, "准备就绪..." + mDevChannelId);
                            mntsStateConnecting();
                            playFinished = false;

                            /*正在连接中*/
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECTING.ordinal()) {
                            LogUtil.i(TAG, "正在获取视频..." + mDevChannelId);
                            playFinished = false;

                            /*播放视频*/
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal()) {
                            setProgressBar(fProgress);

                            // A RUNNING status resets the retry count.
                            btnTryCount = 0;

                            // isRecordPlayChange is one-shot. The first RUNNING after it is set
                            // clears buffered frames and notifies onCloudAlarmTaskStart once. The
                            // listener call is posted again, so it runs after this callback
                            // finishes.
                            if (isRecordPlayChange) {
                                LogUtil.i(TAG, "正在播放视频..." + mDevChannelId);
                                isRecordPlayChange = false;
                                if (mVideoRunable != null) {
                                    mVideoRunable.clearAll();
                                }
                                myHandler.post(() -> {
                                    if (mnPlayControlLinstener!=null){
                                        mnPlayControlLinstener.onCloudAlarmTaskStart();
                                    }
                                });
                            }


                            /*播放结束*/
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED.ordinal()) {
                            LogUtil.i(TAG, "视频播放结束啦" + mDevChannelId);
                            mntsStatefinished();
                            if (mnPlayControlLinstener != null) {
                                // playFinished gets -1 for 24-hour recording playback and 0
                                // otherwise.
                                if (is24RecordPlay){
                                    mnPlayControlLinstener.playFinished(-1);
                                }else {
                                    mnPlayControlLinstener.playFinished(0);

                                }
                            }

                            mTimer.stopTimer();

                            /*任务销毁*/
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DESTROYED.ordinal()) {
                            LogUtil.i(TAG, "任务已销毁..." + mDevChannelId);
                            mntsStateDestroyed();
                            lReleaseVTaskContext = 0;

                            /*设备不在线*/
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DEVICE_OFFLINE.ordinal()) {
                            LogUtil.i(TAG, "设备不在线..." + mDevChannelId);
                            // In the two cloud modes, offline and connect-failed leave the overlay
                            // and progress unchanged.
                            if (VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD && VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) { // 云录像不处理
                                setProgressBar(0);
                                mntsStateDeviceOffline();
                            }

                            /*连接失败*/
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECT_FAILED.ordinal()) {
                            LogUtil.i(TAG, "连接失败，请重试..." + mDevChannelId);
                            if (VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD && VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) { // 云录像不处理
                                mnts_Connect_failed();
                            }


                            /*播放暂停*/
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_PAUSED.ordinal()) {
                            LogUtil.i(TAG, "暂停...." + mDevChannelId);
                            mnts_cloudPlayPause();

                            /*其他*/
                        } else {
                            setProgressBar(0);
                            LogUtil.i(TAG, "其他任务类型" + nTaskStatus);
                        }

                        // 销毁任务
                    } else if (lReleaseVTaskContext == lTaskContext) { // 上次销毁的任务 && 是上次销毁的任务的状态
                        if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DESTROYED.ordinal()) {
                            LogUtil.i(TAG, "任务已销毁... 2222  : " + mDevChannelId);
                            mntsStateDestroyed();
                            lReleaseVTaskContext = 0;
                        }

                        /*下载状态回调*/
                    } else if (lTaskContext == lCloudVideoDownTaskContext) {   //// 下载录像结果回调
                        // Listener codes are 1 in progress, 2 failed, and 3 finished with the file
                        // name. Every cloud download callback first reports 1, including the
                        // STOPPED one that later reports 3.
                        if (mnPlayControlLinstener != null) {
                            mnPlayControlLinstener.onDownloadTaskStatus(true, 1, fProgress, null);
                        }
                        if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED.ordinal()) {
                            LogUtil.i(TAG, "=== 云端报警视频下载 MNTS_STOPPED === ");

                            // stopRecord and DestroyTask run on the pool, off the main thread, and
                            // results are posted back. The lambda reads lCloudVideoDownTaskContext
                            // when it runs, not when it is queued. The handle is cleared only when
                            // DestroyTask returns 0, so later callbacks still match it otherwise.
                            cachedThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // 将录像的内容写进去MP4文件
                                    final String fileName = Mp4RecordManager.getInstance().stopRecord(lCloudVideoDownTaskContext);
                                    isDownLoadCloudVideo = false;
                                    // A null file name is reported as failure (2), and the task is
                                    // not destroyed in that case.
                                    if (fileName != null) {
                                        int nStatus = MNJni.DestroyTask(lCloudVideoDownTaskContext);
                                        if (nStatus == 0) {
                                            lCloudVideoDownTaskContext = 0;
                                        }
                                        if (mnPlayControlLinstener != null) {
                                            myHandler.post(() -> mnPlayControlLinstener.onDownloadTaskStatus(true, 3, fProgress, fileName));
                                        }
                                    } else {
                                        if (mnPlayControlLinstener != null) {
                                            myHandler.post(() -> mnPlayControlLinstener.onDownloadTaskStatus(true, 2, fProgress, null));
                                        }
                                    }

                                }
                            });
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECT_FAILED.ordinal()) {
                            isDownLoadCloudVideo = false;
                            cachedThreadPool.execute(() -> {
                                int nStatus = MNJni.DestroyTask(lCloudVideoDownTaskContext);
                                if (nStatus == 0) {
                                    lCloudVideoDownTaskContext = 0;
                                }

                                myHandler.post(() -> {
                                    if (mnPlayControlLinstener != null) {
                                        mnPlayControlLinstener.onDownloadTaskStatus(false, 2, fProgress, null);
                                    }
                                });

                            });
                        }

                    } else if (lTaskContext == tfDownloadTaskContext) {
                        //下载卡录像
                        if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_READY.ordinal() || nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal()) {
                            // READY and RUNNING are both reported as in progress (1), with the
                            // target path.
                            LogUtil.i(TAG, "下载卡录像 -- 正在下载中..." + fProgress);
                            if (mnPlayControlLinstener != null) {
                                mnPlayControlLinstener.onDownloadTaskStatus(true, 1, fProgress, tfDownloadMp4Path);
                            }
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DEVICE_OFFLINE.ordinal()
                                || nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECT_FAILED.ordinal()) {
                            LogUtil.i(TAG, "下载卡录像 -- 设备不在线...下载卡录像失败，请重试...任务已销毁");
                            cachedThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike the cloud download, the handle is cleared whatever
                                    // DestroyTask returns.
                                    MNJni.DestroyTask(tfDownloadTaskContext);
                                    tfDownloadTaskContext = 0;

                                    myHandler.post(() -> {
                                        if (mnPlayControlLinstener != null) {
                                            mnPlayControlLinstener.onDownloadTaskStatus(true, 2, fProgress, tfDownloadMp4Path);
                                        }
                                    });
                                }
                            });

                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED.ordinal()) {
                            LogUtil.i(TAG, "下载卡录像 -- 下载结束啦");
                            cachedThreadPool.execute(() -> {
                                MNJni.DestroyTask(tfDownloadTaskContext);
                                tfDownloadTaskContext = 0;
                                myHandler.post(() -> {
                                    if (mnPlayControlLinstener != null) {
                                        mnPlayControlLinstener.onDownloadTaskStatus(true, 3, fProgress, tfDownloadMp4Path);
                                    }
                                });
                            });

                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DESTROYED.ordinal()) {
                            // DESTROYED is only logged here. Failure and finish were already
                            // reported when the destroy was issued.
                            LogUtil.i(TAG, "下载卡录像 -- MNTS_DESTROYED....任务已销毁");
                        } else {
                            LogUtil.i(TAG, "下载卡录像 -- 其他任务类型" + nTaskStatus);
                        }

                    } else if (lTaskContext == lVoiceTalkTaskContext) {  // 语音对讲回调
                    }
                }

            }
        });
    }

}
