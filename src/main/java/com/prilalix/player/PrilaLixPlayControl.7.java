package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.Mp4RecordManager;
import MNSDK.inface.IMNVideoFace;
import android.content.Context;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongqw.rockerlibrary.view.RockerView;
import com.pelrolix.camera.R;
import com.pelrolix.camera.bean.AlarmsBean;
import com.pelrolix.camera.tools.AlbumTools;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.DateUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.OnDownloadListener;
import com.prilalix.player.audio.AudioRunable;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.opengl.GLFrameRenderer;
import com.prilalix.player.ptz.PTZControl;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoBean;
import com.prilalix.player.video.VideoRunable;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface, View.OnClickListener,
        OnAudioObserver, View.OnTouchListener, OnVideoObserver, OnVolumeListener, CVideoAuthorizationInterface,
        IMNVideoFace, MTimer.OnMTimerListener, StreamCodeSwitchPopH.OnStreamCodeChangedListener {

    private final String TAG = PrilaLixPlayControl.class.getSimpleName();
    private Context mContext;
    public int ACTION_STATE = 0; // 1 云报警视频/图片
    private GLSurfaceView mGlsfView;
    private GLFrameRenderer renderer;
    private AudioTrack _audioPlayer;

    private boolean IS_RUNNING = false;
    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE;
    private long lVideoTaskContext = 0; //视频任务上下文

    private long lCloudVideoDownTaskContext = 0; //云录像下载任务上下文

    private MNPlayControlLinstener mnPlayControlLinstener;

    //----------------------云报警视频--------------
    private AlarmsBean mCloudAlarm = null;
    private String mCloudVideoUrl = "";
    private String mCloudImageUrl = "";
    int mCloudFileSize = 0;
    /**
     * 加载转圈圈
     */
    private ProgressBar pbProgress;
    private TextView tvTipMsg;
    private TextView netdataflow;
    private FrameLayout rvRockerViewBg;
    private Handler myHandler = new Handler(Looper.getMainLooper());// 创建一个运行在主线程的Handler对象
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private ImageView toolPlay;
    private AudioRunable mAudioRunable;
    private VideoRunable mVideoRunable;
    private AlbumTools albumTools = new AlbumTools();

    boolean isDownLoadCloudVideo = false;
    boolean fristPro = true;
    private boolean isShaking = false;
    private int mn_TaskStatus = 0;

    public void cleanAlarmInfo() {
        mCloudVideoUrl = null;
        mCloudImageUrl = null;
        mCloudAlarm = null;
    }

    /**
     * Checks run in order: no alarm shows a toast; a record URL hands off to the 24-hour path;
     * otherwise ACTION_STATE must be 1 and there must be a video URL with a non-zero size or an
     * image URL. An image URL wins over the video.
     */
    public void downCloudAlarmVideo() {
        if (mCloudAlarm == null) {
            ToastUtils.MyToastCenter(mContext.getString(R.string.no_valid_download_address));
            return;
        }

        if (!TextUtils.isEmpty(mCloudAlarm.getRecordUrl())) {
            LogUtil.i(TAG, " ======  24小时云录像下载 ====== ");
            down24RecordVideo();
            return;
        }

        // Null and empty URLs are both rejected, since cleanAlarmInfo() sets them to null rather
        // than "".
        if (mCloudAlarm == null ||
                (ACTION_STATE != 1 || (((mCloudVideoUrl == null || "".equals(mCloudVideoUrl)) || (mCloudFileSize == 0)) &&
                        ((mCloudImageUrl == null || "".equals(mCloudImageUrl)))))) {
            ToastUtils.MyToastCenter(mContext.getString(R.string.no_valid_download_address));
            return;
        }

        //云报警图片下载
        if (ACTION_STATE == 1 && (mCloudImageUrl != null) && !"".equals(mCloudImageUrl)) {
            downLoadAlarmImage(mCloudImageUrl);
            return;
        }

        // isDownLoadCloudVideo allows one video download at a time and must be cleared on every
        // exit path below.
        if (isDownLoadCloudVideo) {
            ToastUtils.MyToastCenter(mContext.getString(R.string.already_download_task));
            return;
        }
        isDownLoadCloudVideo = true;
        String time = DateUtil.getCurrentStringDate(DateUtil.DEFAULT_YOURMMDD);
        String ymdhms = DateUtil.getCurrentStringDate(DateUtil.DEFAULT_DATE_TIME_FORMAT);
        String fileName = ymdhms + mCloudAlarm.getAlarmId();
        String filePName = Constants.RecordPath + time + "/" + fileName + ".mp4";

        // An earlier file for the same alarm id is reused. The fresh name contains the current
        // time, so it normally does not exist yet.
        File file = albumTools.getContainsFile(Constants.RecordPath, "mp4", mCloudAlarm.getAlarmId());
        if (file == null)
            file = new File(filePName);

        // An existing file is reported as finished (status 30, progress 100) without starting a
        // task.
        if (file != null && file.exists()) {
            isDownLoadCloudVideo = false;
            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onDownloadTaskStatus(true, 30, 100, file.getPath());
            }
            return;
        }
        MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
        MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
        MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_DOWNLOAD.ordinal());

        // The task is prepared and configured before the recorder binds to its context. StartTask
        // runs only after the recorder accepts it.
        lCloudVideoDownTaskContext = MNJni.PrepareTask(taskType, 0);
        MNJni.ConfigCloudAlarmTask(lCloudVideoDownTaskContext, mCloudVideoUrl, 0, mCloudFileSize, dataType, cloudTaskType);

        boolean isStartRecord = Mp4RecordManager.getInstance().startRecord(fileName, lCloudVideoDownTaskContext);
        if (isStartRecord) {
            MNJni.StartTask(lCloudVideoDownTaskContext); //启动任务

            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onDownloadTaskStatus(true, 0, 0, null);
            }
        } else {
            // On failure the flag is cleared at once so the user can retry. Recorder stop and
            // DestroyTask run off the main thread. The context is zeroed and status 2 reported
            // only when DestroyTask returns 0.
            isDownLoadCloudVideo = false;
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Mp4RecordManager.getInstance().stopRecord(lCloudVideoDownTaskContext);  //停止本地录像文件
                    int nRet = MNJni.DestroyTask(lCloudVideoDownTaskContext);  //销毁任务
                    if (nRet == 0) {
                        lCloudVideoDownTaskContext = 0;
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mnPlayControlLinstener != null) {
                                    mnPlayControlLinstener.onDownloadTaskStatus(false, 2, 0, null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Requires ACTION_STATE 1 and an alarm. The same busy flag as downCloudAlarmVideo is shared,
     * so a 24-hour and an alarm download never run together.
     */
    public void down24RecordVideo() {
        if (mCloudAlarm == null || ACTION_STATE != 1) {
            ToastUtils.MyToastCenter(mContext.getString(R.string.no_valid_download_address));
            return;
        }
        if (isDownLoadCloudVideo) {
            ToastUtils.MyToastCenter(mContext.getString(R.string.already_download_task));
            return;
        }

        isDownLoadCloudVideo = true;
        String time = DateUtil.getCurrentStringDate(DateUtil.DEFAULT_YOURMMDD);
        String ymdhms = DateUtil.getCurrentStringDate(DateUtil.DEFAULT_DATE_TIME_FORMAT);
        String fileName = ymdhms + mCloudAlarm.getAlarmId();
        String filePName = Constants.RecordPath + time + "/" + fileName + ".mp4";

        File file = albumTools.getContainsFile(Constants.RecordPath, "mp4", mCloudAlarm.getAlarmId());
        if (file == null)
            file = new File(filePName);

        if (file != null && file.exists()) {
            isDownLoadCloudVideo = false;
            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onDownloadTaskStatus(true, 30, 100, file.getPath());
            }
            return;
        }

        MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
        MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
        MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_DOWNLOAD.ordinal());

        lCloudVideoDownTaskContext = MNJni.PrepareTask(taskType, 0);

        MNJni.MN24CloudRecordInfo cloudRecordInfo = new MNJni.MN24CloudRecordInfo(mCloudAlarm.getRecordUrl(),
                mCloudAlarm.getvStartLocalTime(), mCloudAlarm.getvEndLocalTime());
        // One segment covers the whole download, from the alarm's start to end local time; the
        // same range bounds the task.
        MNJni.MN24CloudRecordInfo[] cloudRecordInfos = new MNJni.MN24CloudRecordInfo[1];
        cloudRecordInfos[0] = cloudRecordInfo;
        MNJni.Config24HCloudRecordAutoTask(lCloudVideoDownTaskContext,
                cloudRecordInfos,
                mCloudAlarm.getvStartLocalTime(),
                mCloudAlarm.getvEndLocalTime(),
                dataType, cloudTaskType);

        boolean isStartRecord = Mp4RecordManager.getInstance().startRecord(fileName, lCloudVideoDownTaskContext);
        if (isStartRecord) {
            MNJni.StartTask(lCloudVideoDownTaskContext); //启动任务

            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onDownloadTaskStatus(true, 0, 0, null);
            }
        } else {
            isDownLoadCloudVideo = false;
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Mp4RecordManager.getInstance().stopRecord(lCloudVideoDownTaskContext);  //停止本地录像文件
                    int nRet = MNJni.DestroyTask(lCloudVideoDownTaskContext);  //销毁任务
                    if (nRet == 0) {
                        lCloudVideoDownTaskContext = 0;
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mnPlayControlLinstener != null) {
                                    mnPlayControlLinstener.onDownloadTaskStatus(false, 2, 0, null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * mCloudAlarm is dereferenced without a check, so call this only while an alarm is set.
     * Progress codes sent to the listener: 1 downloading, 3 done, 2 failed, 30 already on disk.
     */
    public void downLoadAlarmImage(final String url) {
        String ymd = DateUtil.getCurrentStringDate(DateUtil.DEFAULT_YOURMMDD);
        String ymdhms = DateUtil.getCurrentStringDate(DateUtil.DEFAULT_DATE_TIME_FORMAT);
        String path = Constants.ImagePath;
        String filePath = path + ymd;
        String fileName = ymdhms + mCloudAlarm.getAlarmId() + ".bmp";
        String filePName = filePath + "/" + fileName;
        LogUtil.i(TAG, "file" + filePName);
        File file = albumTools.getContainsFile(path, "bmp", mCloudAlarm.getAlarmId());
        if (file == null)
            file = new File(filePName);

        if (file != null && file.exists()) {
            if (mnPlayControlLinstener != null) {
                isDownLoadCloudVideo = false;
                mnPlayControlLinstener.onDownloadTaskStatus(true, 30, 100, file.getPath());
            }
        } else {
            // Reset for each download so the first progress callback also sends a progress-0 event
            // before the real value.
            fristPro = true;
            OkHttpUtils.getInstance()
                    .download(url, filePath, fileName, new OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            LogUtil.i("UserInfoHelper", "OkHttpUtils 下载图片成功 : " + file.getPath());
                            isDownLoadCloudVideo = false;
                            if (mnPlayControlLinstener != null) {
                                mnPlayControlLinstener.onDownloadTaskStatus(true, 3, 100, file.getPath());
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {
                            LogUtil.i("UserInfoHelper", "OkHttpUtils 下载图片中" + progress);
                            if (fristPro && mnPlayControlLinstener != null) {
                                fristPro = false;
                                mnPlayControlLinstener.onDownloadTaskStatus(true, 1, 0, null);
                            }
                            if (mnPlayControlLinstener != null) {
                                mnPlayControlLinstener.onDownloadTaskStatus(true, 1, progress, null);
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            LogUtil.i("UserInfoHelper", "OkHttpUtils 下载视图片失败");
                            isDownLoadCloudVideo = false;
                            if (mnPlayControlLinstener != null) {
                                // The success flag is true here even on failure; the video path
                                // reports failure with false.
                                mnPlayControlLinstener.onDownloadTaskStatus(true, 2, 0, null);
                            }
                        }
                    });
        }
    }

    @Override
    public void ptzControl(RockerView.Direction direction) {
        // Commands run on the pool rather than the caller's thread and are skipped once the pool
        // is shut down. The rocker background is changed on the main thread.
        if (!cachedThreadPool.isShutdown()) {
            cachedThreadPool.execute(() -> {
                if (direction == RockerView.Direction.DIRECTION_UP) {
                    isShaking = true;
                    PTZControl.PTZUp(lVideoTaskContext, 0);
                    myHandler.post(() -> rvRockerViewBg.setBackgroundResource(R.mipmap.full_yuntai_rocker_bg_top));
                } else if (direction == RockerView.Direction.DIRECTION_LEFT) {
                    isShaking = true;
                    PTZControl.PTZleft(lVideoTaskContext, 0);
                    myHandler.post(() -> rvRockerViewBg.setBackgroundResource(R.mipmap.full_yuntai_rocker_bg_left));
                } else if (direction == RockerView.Direction.DIRECTION_RIGHT) {
                    isShaking = true;
                    PTZControl.PTZright(lVideoTaskContext, 0);
                    myHandler.post(() -> rvRockerViewBg.setBackgroundResource(R.mipmap.full_yuntai_rocker_bg_right));
                } else if (direction == RockerView.Direction.DIRECTION_DOWN) {
                    isShaking = true;
                    PTZControl.PTZdown(lVideoTaskContext, 0);
                    myHandler.post(() -> rvRockerViewBg.setBackgroundResource(R.mipmap.full_yuntai_rocker_bg_under));
                } else if (direction == RockerView.Direction.DIRECTION_CENTER) {
                    // Centering the rocker sends stop and clears isShaking. Any of the four
                    // directions sets it, and other directions do nothing.
                    isShaking = false;
                    PTZControl.PTZstop(lVideoTaskContext, 0);
                    myHandler.post(() -> rvRockerViewBg.setBackgroundResource(R.mipmap.full_yuntai_rocker_bg));
                }
            });

        }

    }

    @Override
    public void ptzResetAngle() {
        // The reset command also runs on the pool, off the caller's thread.
        cachedThreadPool.execute(() -> {
            PTZControl.PTZCenter(lVideoTaskContext, 0);
        });
    }

    double totalFlow = 0;

    public double getTotalFlow() {
        return totalFlow;
    }

    public long getVideoOpenTime() {
        return videoOpenTime;
    }

    /**
     * Clears the first-frame stamp so the next frame records a new open time.
     */
    public void setVideoOpenFalse() {
        videoisOpen = false;
        videoOpenTime = 0;
    }

    boolean videoisOpen = false;
    long videoOpenTime = 0;

    @Override
    public void OnVideoDataByte(long lTaskContext,
                                int nChannelId,
                                long userdata,
                                int dataType,
                                byte[] data,
                                int nDataLen,
                                byte[] y, byte[] u, byte[] v,
                                int nWidth, int nHeight,
                                int nYStride, int nUStride, int nVStride,
                                int nFps,
                                int nSliceType,
                                int nYear, int nMonth, int nDay,
                                int nHour, int nMinute, int nSecond,
                                long lNetworkFlowPerSecond,
                                long lTotalFlow) {

        // Native callbacks arrive for every task, including a cloud download running alongside
        // playback; only frames from the task bound to this view are drawn.
        if (lTaskContext != lVideoTaskContext) {
            return;
        }
        if (mVideoRunable == null) {
            return;
        }

        //任务类型
        int type = MNJni.GetTaskType(lTaskContext);

        // Each view model accepts only the task type it expects: 0 for live, 3 for cloud
        // recordings, 1 for the TF card list. Models not listed here let every type through.
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE ||
                VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL) { //实时视频任务
            if (type != 0)
                return;
        } else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD ||
                VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {//云录像视频任务
            if (type != 3)
                return;
        } else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD) { //TF视频列表任务
            if (type != 1)
                return;
        }


        // ByteBuffer.wrap shares the y, u and v arrays instead of copying them.
        mVideoRunable.writeVideo(lTaskContext,
                nChannelId,
                userdata,
                dataType,
                data,
                nDataLen,
                ByteBuffer.wrap(y), ByteBuffer.wrap(u), ByteBuffer.wrap(v),
                nWidth, nHeight, nYStride, nUStride, nVStride,
                nFps,
                nSliceType,
                nYear, nMonth, nDay,
                nHour, nMinute, nSecond,
                lNetworkFlowPerSecond,
                lTotalFlow);

        // Only the first frame after setVideoOpenFalse() stamps videoOpenTime; later frames leave
        // it unchanged.
        if (!videoisOpen) {
            videoisOpen = true;
            videoOpenTime = System.currentTimeMillis();
        }
    }

    /**
     * 视频数据处理
     */
    @Override
    public void onRunableVideoData(VideoBean videoBean) {

        if (renderer == null || videoBean == null) {
            return;
        }


        try {
            renderer.update(videoBean.getnWidth(), videoBean.getnHeight());
            renderer.update(videoBean.getY(), videoBean.getU(), videoBean.getV());
            mGlsfView.requestRender();

            // The frame is rendered on the calling thread; the text views and listener are touched
            // only inside this main-thread post.
            myHandler.post(() -> {
                //处理播放状态
                if (!tvTipMsg.getText().equals(getResources().getString(R.string.task_finished))
                        && (tvTipMsg.getVisibility() == VISIBLE || pbProgress.getVisibility() == VISIBLE || videoTaskIsSeted)) {
                    mnts_Running();
                }

                //更新播放时间
                if (IS_RUNNING && mnPlayControlLinstener != null) {
                    mnPlayControlLinstener.runSpeed(videoBean.getnYear(), videoBean.getnMonth(), videoBean.getnDay(),
                            videoBean.getnHour(), videoBean.getnMinute(), videoBean.getnSecond(), videoBean.getlNetworkFlowPerSecond());
                }

                // Bytes per second are shown in KB with one decimal, e.g. 1536 gives "↓1.5KB/s";
                // totalFlow is in MB, so 2097152 bytes gives 2.0.
                netdataflow.setText(String.format("↓%.1fKB/s", videoBean.getlNetworkFlowPerSecond() / 1024f));
                totalFlow = videoBean.getlTotalFlow() / 1024f / 1024f;
                LogUtil.i(TAG, "Point getlTotalFlow:" + videoBean.getlTotalFlow());
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnAudioDataByte(long lTaskContext, int nChannelId, long userdata, byte[] data, int nDataLen, int nEncodeType) {

        if (lTaskContext != lVideoTaskContext) {
            return;
        }
        if (mAudioRunable == null) {
            return;
        }
        mAudioRunable.writeAudio(lTaskContext, nChannelId, userdata, data, nDataLen, nEncodeType);
    }

    /**
     * 音频数据处理
     */
    @Override
    public void onRunableAudioData(long lTaskContext, int nChannelId, long userdata, byte[] data, int nDataLen, int nEncodeType) {

        ByteBuffer builder = ByteBuffer.wrap(data);

        //如果音频数据有效，才写入音频数据到AudioTrack
        if (builder.remaining() > 0 && _audioPlayer != null && _audioPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            _audioPlayer.write(data, 0, data.length);
        }
    }


    public int getTaskStatus() {
        return this.mn_TaskStatus;
    }

    public long getVideoTaskContext() {
        return lVideoTaskContext;
    }

    private boolean videoTaskIsSeted = false;
    /**
     * Zero unbinds the view from its task, so every incoming frame and audio packet is dropped
     * until a new context is set. A non-zero value binds it, shows the pause button and starts the
     * video and audio runnables if they are idle.
     */
    public void setlVideoTaskContext(long lVideoTaskContext) {
        this.lVideoTaskContext = lVideoTaskContext;
        if (lVideoTaskContext == 0) {
            videoTaskIsSeted = false;

            if (mVideoRunable != null && !mVideoRunable.isRunning())
                mVideoRunable.stopRun();
            if (mAudioRunable != null && !mAudioRunable.isRunning())
                mAudioRunable.stopRun();

        } else {
            // Lets the first frame switch the view to running even when no tip or spinner is
            // showing.
            videoTaskIsSeted = true;
            toolPlay.setTag("pause");
            toolPlay.setImageResource(R.mipmap.live_list_btn_suspend);

            if (mVideoRunable != null && !mVideoRunable.isRunning())
                mVideoRunable.startRun();
            if (mAudioRunable != null && !mAudioRunable.isRunning())
                mAudioRunable.startRun();

        }
    }


}
