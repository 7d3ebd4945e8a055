package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.inface.IMNVideoFace;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrolix.camera.R;
import com.pelrolix.camera.bean.AlarmsBean;
import com.pelrolix.camera.utils.BitmapUtils;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.DateUtil;
import com.pelrolix.camera.utils.FileSizeUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.pelrolix.camera.widget.PermissionUtil;
import com.pelrolix.camera.widget.RuleAlertDialog;
import com.prilalix.player.audio.AudioRecorder;
import com.prilalix.player.audio.AudioRunable;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.opengl.GLFrameRenderer;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoRunable;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Playback view that drives native MNJni tasks for live video, voice talk, screenshots, stream
 * switching, 24-hour cloud playback and downloads. Each task is held as a long context where 0
 * means no task.
 */
public class PrilaLixPlayControl extends FrameLayout implements IMNVideoFace,
        MNMediaInterface, OnAudioObserver, OnVideoObserver,
        View.OnClickListener,OnVolumeListener,View.OnTouchListener, MTimer.OnMTimerListener, CVideoAuthorizationInterface, StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private final String TAG = PrilaLixPlayControl.class.getSimpleName();
    private Context mContext;
    private AudioTrack _audioPlayer;//控制一路音频播放的对象
    private VideoRunable mVideoRunable;
    private ImageView mn_soundView,iv_switchStreamView, mn_HoldAndTalkView;
    private ImageView tv_phoneTalkScreen;
    private ImageView ivScreenshot;
    private RelativeLayout talkTipLay;
    private boolean isReleased = false;
    private GLFrameRenderer renderer;
    private boolean IS_RUNNING = false;//播放的线程是否继续播放
    private AudioRunable mAudioRunable;
    /**
     * Guards creating and destroying lVideoTaskContext across pool threads. releaseTask does not
     * wait for it, while start24HCloudRecordTask waits up to 100 ms.
     */
    private Lock mVideoTaskLock = new ReentrantLock();
    private AudioRecorder _talkRecorder = null;
    /**
     * A context is set back to 0 only after DestroyTask returns 0. If destroy fails, the old value
     * stays and later checks still see a task.
     */
    private long lVideoTaskContext = 0;//视频任务上下文
    private long lVoiceTalkTaskContext = 0;//语音对讲任务上下文
    private long lCloudVideoDownTaskContext = 0;//云下载任务上下文
    private long tfDownloadTaskContext = 0;//回看下载任务上下文
    private AlarmsBean mCloudAlarm = null;
    private MNPlayControlLinstener mnPlayControlLinstener;
    private int mStream = 0;
    private MTimer mTimer;
    /**
     * Bound to the main looper, so pool threads post all view changes through it.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    private boolean is24RecordPlay;//是否进入24小时云录像
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private boolean isRecordPlayChange = false;
    private int permissionState = 0;
    private boolean originalAudio = false;
    int tipAudioModel = 1;
    private long lReleaseVTaskContext = 0;

    public int ACTION_STATE = 0;

    private int mn_TaskStatus = 0;

    private boolean showScreenshotAnimation = true;

    //申请RECORD_AUDIO权限

    public void getPermission(String talkAction) {

        // Reset before each request. Denial and every stop path set it back to 1.
        permissionState = 0;

        AndPermission.with(mContext).runtime()

                .permission(Manifest.permission.RECORD_AUDIO)

                .onGranted(permissions -> {

                    goGetRecord(talkAction);

                })

                .onDenied(permissions -> {
                    permissionState = 1;
                    LogUtil.i(TAG, "== permissionState ==" + permissionState);
                    // These lists are shared statics, so they are cleared so that only this
                    // request's denials decide which dialog appears.
                    if (PermissionUtil.refusedPers.size() > 0) PermissionUtil.refusedPers.clear();
                    if (PermissionUtil.caterPers.size() > 0) PermissionUtil.caterPers.clear();
                    for (String per : permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, per)) {
                            LogUtil.i("AddMultiDevActivity", "狠狠拒绝 ： " + per);
                            PermissionUtil.refusedPers.add(per);
                        } else {
                            LogUtil.i("AddMultiDevActivity", "欲拒还迎 ： " + per);
                            PermissionUtil.caterPers.add(per);
                        }
                    }
                    // Permissions that can still be asked for take precedence. "Authorize now"
                    // calls this method again with the same action. Only permanently refused ones
                    // lead to the settings screen.
                    if (PermissionUtil.caterPers.size() > 0) {
                        new RuleAlertDialog(mContext).builder().setCancelable(false).setTitle(null)
                                .setMsg("[" + mContext.getString(com.wang.avi.R.string.app_name) + "] " + mContext.getString(R.string.permission_tip) + "\r\n" + PermissionUtil
                                        .transformText(mContext, PermissionUtil.caterPers)).setMsgAlignStyle(Gravity.LEFT)
                                .setPositiveButton(mContext.getString(R.string.authorize_now), v -> getPermission(talkAction))
                                .setNegativeButton(mContext.getString(R.string.next_time_say), null).show();
                    } else if (PermissionUtil.refusedPers.size() > 0) {
                        new RuleAlertDialog(mContext).builder().setCancelable(false).setTitle(null)
                                .setMsg(mContext.getString(R.string.permission_refused_tip1) + mContext.getString(com.wang.avi.R.string.app_name) + mContext.getString(
                                        R.string.permission_refused_tip2) + "\r\n" + PermissionUtil.transformText((Context) mContext, PermissionUtil.refusedPers)).setMsgAlignStyle(
                                        Gravity.LEFT).setPositiveButton(mContext.getString(R.string.go_to_settings), v -> PermissionUtil.toPermissionSetting(mContext))
                                .setNegativeButton(mContext.getString(R.string.next_time_say), null).show();
                    }

                }).start();

    }

    @Override
    public void startPhoneTalk() {
        // Remembers whether sound was on before talking, so stopPhoneTalk can restore it.
        originalAudio = "on".equals(mn_soundView.getTag());
        getPermission("phone_talk");
    }

    @Override
    public void stopPhoneTalk() {

        permissionState = 1;

        // The native stop runs off the main thread, so the recorder stop and view updates below
        // can happen before it finishes.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MNJni.StopVoiceTalk(lVoiceTalkTaskContext);
            }
        });

        if (null != _talkRecorder) {
            _talkRecorder.Stop();
        }

        if (talkTipLay.getVisibility() == VISIBLE) talkTipLay.setVisibility(GONE);

        if (originalAudio) {
            startAudio();
        } else {
            stopAudio();
        }
        tv_phoneTalkScreen.setTag("off");
        tv_phoneTalkScreen.setImageResource(R.mipmap.full_live_list_btn_call);

        if(null != mnPlayControlLinstener) mnPlayControlLinstener.onPhoneTalkSwitchChanged(false);
    }

    @Override
    public void startTalk() {
        originalAudio = "on".equals(mn_soundView.getTag());
        getRecordMission((Activity) getContext(), "only_talk");
    }

    /**
     * Order matters: stopTalk restarts the YTZ timer, so the cancel has to come after it or the
     * timer would keep running.
     */
    public void setToolActions() {

        stopAudio();

        stopRecord();

        stopTalk();

        cancelYTZTimerTask();
    }

    private void onTalk(String action) {

        if ("only_talk".equals(action)) {

            // 1 selects hold-to-talk and 2 selects phone talk. The value is passed to the recorder
            // as its mode.
            tipAudioModel = 1;
            cancelYTZTimerTask();
            stopAudio();
            if (talkTipLay.getVisibility() != View.VISIBLE)
                talkTipLay.setVisibility(View.VISIBLE);

            mn_HoldAndTalkView.setImageResource(R.mipmap.full_live_list_btn_voice_pre);

            if (null != mnPlayControlLinstener) mnPlayControlLinstener.onHoldTalkSwitchChanged(true);


        } else if ("phone_talk".equals(action)) {

            tipAudioModel = 2;
            tv_phoneTalkScreen.setTag("on");
            tv_phoneTalkScreen.setImageResource(R.mipmap.full_live_list_btn_call_pre);

            if (null != mnPlayControlLinstener) mnPlayControlLinstener.onPhoneTalkSwitchChanged(true);

        }

        // Talk starts only when a recorder exists and the talk context is either unset or a P2P
        // voice-talk task. Any other task type leaves the buttons switched on without starting
        // audio.
        if ((MNJni.GetTaskType(lVoiceTalkTaskContext) == MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_VOICE_TALK.ordinal()
                || 0 == lVoiceTalkTaskContext) && null != _talkRecorder) {

            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    MNJni.StartVoiceTalk(lVoiceTalkTaskContext);

                    // The recorder starts on the main thread only after StartVoiceTalk has
                    // returned. tipAudioModel is read when the post runs, not when onTalk was
                    // called.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (tipAudioModel == 1) {

                                _talkRecorder.Start(lVoiceTalkTaskContext, tipAudioModel);

                            } else if (tipAudioModel == 2) {

                                _talkRecorder.Start(lVoiceTalkTaskContext, tipAudioModel);
                            }
                        }
                    });
                }

            });

        }

    }

    /**
     * Same as stopTalk except that it leaves the sound tag and the YTZ timer untouched.
     */
    public void talkPause() {

        permissionState = 1;

        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MNJni.StopVoiceTalk(lVoiceTalkTaskContext);
            }
        });

        if (null != _talkRecorder) {
            _talkRecorder.Stop();
        }

        if (talkTipLay.getVisibility() != View.GONE) talkTipLay.setVisibility(View.GONE);

        mn_HoldAndTalkView.setImageResource(R.mipmap.full_live_list_btn_voice);

        if (null != mnPlayControlLinstener) mnPlayControlLinstener.onHoldTalkSwitchChanged(false);

    }

    @Override
    public void stopTalk() {

        permissionState = 1;
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MNJni.StopVoiceTalk(lVoiceTalkTaskContext);
            }
        });

        if (null != _talkRecorder) {
            _talkRecorder.Stop();
        }

        if (talkTipLay.getVisibility() != View.GONE) talkTipLay.setVisibility(View.GONE);

        // Unlike stopPhoneTalk, this ignores originalAudio and always marks sound as on.
        mn_soundView.setTag("on");
        startYTZTimerTask();
        mn_HoldAndTalkView.setImageResource(R.mipmap.full_live_list_btn_voice);

        if (null != mnPlayControlLinstener) mnPlayControlLinstener.onHoldTalkSwitchChanged(false);

    }

    public int getActionState() {
        return ACTION_STATE;
    }

    public boolean getOriginalAudio() {
        return originalAudio;
    }

    /**
     * The file name is only the formatted current time, so two captures that format to the same
     * string overwrite one file.
     */
    public String getJpgPathName() {
        String path = Constants.ImagePath;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = Constants.ImagePath +
                DateUtil.getStringDateByLong(System.currentTimeMillis(), DateUtil
                        .DEFAULT_DATE_TIME_FORMAT) + ".bmp";
        return fileName;
    }

    @Override
    public boolean screenCapture(boolean isCollect) {

        // A screenshot preview is still showing. This returns false without calling onCaptureEnd.
        if (ivScreenshot.getVisibility() == View.VISIBLE) return false;

        // One-element arrays serve as out-parameters that getYUVByteBuffer fills with the frame
        // size.
        int[] nWidth = new int[1];
        int[] nHeight = new int[1];

        boolean gotPic = false;
        String fileName = getJpgPathName();

        try {
            ByteBuffer data = renderer.getYUVByteBuffer(nWidth, nHeight);
            if (data != null) {
                // 3 bytes per pixel plus the 54-byte standard BMP file and info headers. For
                // example, 640x480 gives 921600 + 54 = 921654 bytes.
                ByteBuffer bgr888 = ByteBuffer.allocate((nWidth[0] * nHeight[0] * 3) + 54);
                // array() needs a heap-backed buffer. A direct or read-only buffer throws, and the
                // catch below reports the capture as failed.
                MNJni.YUV420P2BMP(nWidth[0], nHeight[0], data.array(), bgr888.array());

                //生成文件
                BitmapUtils.getFileByBytes(bgr888.array(), fileName);

                // The full-size BMP is replaced in place by a copy scaled to fit 480x800.
                BitmapUtils.saveBitmaptoFile(BitmapUtils.getSmallBitmap(fileName, 480, 800), fileName);

                File file = new File(fileName);
                if (file.isFile() && file.exists()) {
                    long filesize = FileSizeUtil.getFileSize(file);
                    double kb = FileSizeUtil.FormetFileSize(filesize, 2);
                    // Exact double comparisons. Only a size that formats to one of these values
                    // counts as a failed capture.
                    if (kb == 12.23 || kb == 12.53 || kb == 32.49 || kb == 14.68 || kb == 5.69 || kb == 5.55 || kb == 12 || kb == 12.2) {
                        gotPic = false;
                        if (mnPlayControlLinstener != null) {
                            mnPlayControlLinstener.onCaptureEnd(null);
                        }
                    } else {
                        gotPic = true;
                        // A collect capture skips the toast, gallery scan and preview animation,
                        // but the listener still gets the file.
                        if (!isCollect) {
                            ToastUtils.MyToastCenter(mContext.getString(R.string.screenshot_success));
                            LogUtil.i("hjz", "截图：" + file.getPath());
                            mContext.sendBroadcast(new
                                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));//让图库刷新显示

                            if (showScreenshotAnimation) showScreenshotByUrl(fileName);
                        }
                        if (mnPlayControlLinstener != null) {
                            mnPlayControlLinstener.onCaptureEnd(file);
                        }
                    }
                } else {
                    LogUtil.i("Camera", "file is null");
                }
                if (!gotPic && mnPlayControlLinstener != null) {
                    mnPlayControlLinstener.onCaptureEnd(null);
                }
            } else {

                if (mnPlayControlLinstener != null) {
                    mnPlayControlLinstener.onCaptureEnd(null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            gotPic = false;
            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onCaptureEnd(null);
            }
        }


        return gotPic;

    }


    @Override
    public void setStream(int stream) {
        // Runs off the main thread and acts only while the video task is P2P realplay. Otherwise
        // the request is dropped with no callback.
        cachedThreadPool.execute(() -> {
            if (MNJni.GetTaskType(lVideoTaskContext) == MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_REALPLAY.ordinal()) {
                if (stream == 0) {
                    LogUtil.i(TAG, "SwitchStreamMode 高清");
                    int ret = MNJni.SwitchStreamMode(lVideoTaskContext, 0, 0);
                    LogUtil.i(TAG, "SwitchStreamMode ret : " + ret);
                    // mStream and the button change only after the native switch returns 0, and
                    // that change is made on the main thread.
                    if (ret == 0) {

                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mStream = 0;
                                setStreamView(mStream);
                            }
                        });
                    }
                } else {
                    LogUtil.i(TAG, "SwitchStreamMode 流畅");
                    int ret = MNJni.SwitchStreamMode(lVideoTaskContext, 0, 1);
                    LogUtil.i(TAG, "SwitchStreamMode ret : " + ret);
                    if (ret == 0) {

                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mStream = 1;
                                setStreamView(mStream);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Any nonzero value is shown as fluent, but the listener receives the value exactly as passed
     * in.
     */
    private void setStreamView(int stream) {
        if (stream == 0) {
            LogUtil.i(TAG, "SwitchStreamMode setStreamView 高清");
            iv_switchStreamView.setTag("HD");
            iv_switchStreamView.setImageResource(R.mipmap.full_live_list_btn_hd);
            mStream = 0;
        } else {
            LogUtil.i(TAG, "SwitchStreamMode setStreamView 流畅");
            mStream = 1;
            iv_switchStreamView.setTag("LF");
            iv_switchStreamView.setImageResource(R.mipmap.full_live_list_btn_flu);
        }

        if(null != mnPlayControlLinstener) mnPlayControlLinstener.onStreamModeChanged(stream);
    }

    /**
     * Unlike releaseTask, these contexts are zeroed whatever DestroyTask returns.
     */
    public void downloadTfTask() {
        if (tfDownloadTaskContext != 0) {
            MNJni.DestroyTask(tfDownloadTaskContext);
            tfDownloadTaskContext = 0;
        }
        if (lCloudVideoDownTaskContext != 0) {
            MNJni.DestroyTask(lCloudVideoDownTaskContext);
            lCloudVideoDownTaskContext = 0;
        }
    }

    @Override
    public void releaseTask() {
        LogUtil.i(TAG, "== stat releaseTask ==");

        isReleased = true;
        // The flags and the runnables are stopped and their queues cleared before the native tasks
        // are destroyed.
        IS_RUNNING = false;
        mVideoRunable.stopRun();
        mAudioRunable.stopRun();
        mVideoRunable.clearAll();
        mAudioRunable.clearAll();
        mTimer.stopTimer();
        is24RecordPlay = false;
        isRecordPlayChange = false;
        if (lVideoTaskContext != 0) {
            // Records the context even when the lock is busy or destroy fails, in which case
            // lVideoTaskContext stays nonzero.
            lReleaseVTaskContext = lVideoTaskContext;
            // No wait: if a start is holding the lock, the video task is not destroyed here.
            if (mVideoTaskLock.tryLock()) {
                try {
                    if (0 == MNJni.DestroyTask(lVideoTaskContext)) {
                        lVideoTaskContext = 0;
                        LogUtil.i("hjz", "0 == MNJni.DestroyTask(lVideoTaskContext)");
                    }
                } finally {
                    mVideoTaskLock.unlock();
                }
            }

        }
        if (lVoiceTalkTaskContext != 0){
            if(0 == MNJni.DestroyTask(lVoiceTalkTaskContext)) {
                lVoiceTalkTaskContext = 0;
            }
        }
        if (tfDownloadTaskContext != 0){
            if(0 == MNJni.DestroyTask(tfDownloadTaskContext)) {
                tfDownloadTaskContext = 0;
            }
        }
        if (lCloudVideoDownTaskContext != 0){
            if(0 == MNJni.DestroyTask(lCloudVideoDownTaskContext)) {
                lCloudVideoDownTaskContext = 0;
            }
        }
        if (null != _audioPlayer) {
            try {
                // stop() is called only while playing, and release() is called in both cases. If
                // either throws IllegalStateException, the field keeps its old reference.
                if (_audioPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    _audioPlayer.stop();
                    _audioPlayer.release();
                    _audioPlayer = null;
                } else if (null != _audioPlayer) {
                    _audioPlayer.release();
                    _audioPlayer = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (null != _talkRecorder) {
            _talkRecorder.Stop();
        }

        // A status of 404 survives release. Any other status returns to uninitialized.
        if (mn_TaskStatus != 404) {
            mn_TaskStatus = MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_UNINITIALIZED.ordinal();
        }

        LogUtil.i(TAG, "== end releaseTask ==");

    }

    //创建24小时云录像任务
    public void start24HCloudRecordTask(AlarmsBean Alarm24) {
        LogUtil.i(TAG, "=== start24HCloudRecordTask ==");
        // Both local times are required. Without them the view shows a failed connection and no
        // task is created.
        if (TextUtils.isEmpty(Alarm24.getvStartLocalTime()) || TextUtils.isEmpty(Alarm24.getvEndLocalTime())) {
            mnts_Connect_failed();
            return;
        }

        mCloudAlarm = Alarm24;

        mntsStateConnecting();

        cachedThreadPool.execute(() -> {
            // Runs before taking the lock, on the pool thread.
            cleanTasks();
            try {
                // Waits at most 100 ms. On timeout the view shows a failed connection on the main
                // thread.
                boolean bGetLock = mVideoTaskLock.tryLock(100, TimeUnit.MILLISECONDS);
                if (bGetLock) {

                    // A task is created only if none exists. With a leftover context nothing
                    // starts and no failure is shown.
                    if (0 == lVideoTaskContext) {
                        is24RecordPlay = true;
                        isRecordPlayChange = true;
                        MNJni.MNTaskType taskTypeObj1 = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
                        MNJni.MNOutputDataType outputDataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
                        MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_PLAY.ordinal());
                        // The order is prepare, then configure with the single record and its time
                        // range, then start. The video loop is started only if it is not already
                        // running.
                        lVideoTaskContext = MNJni.PrepareTask(taskTypeObj1, 0L);

                        MNJni.MN24CloudRecordInfo vstart = new MNJni.MN24CloudRecordInfo(Alarm24.getRecordUrl(), Alarm24.getvStartLocalTime(), Alarm24.getvEndLocalTime());

                        MNJni.MN24CloudRecordInfo[] name = new MNJni.MN24CloudRecordInfo[]{
                                vstart
                        };

                        MNJni.Config24HCloudRecordAutoTask(lVideoTaskContext, name, Alarm24.getvStartLocalTime(), Alarm24.getvEndLocalTime(), outputDataType, cloudTaskType);

                        MNJni.StartTask(lVideoTaskContext);

                        if (!mVideoRunable.isRunning()) {
                            mVideoRunable.startRun();
                        }

                        // Audio resumes only if the sound button was on, and the view is read on
                        // the main thread.
                        myHandler.post(() -> {
                            if ("on".equals(mn_soundView.getTag())) startAudio();
                        });
                    }
                    mVideoTaskLock.unlock();
                } else {
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mnts_Connect_failed();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }
}
