package com.prilalix.player;
import MNSDK.MNJni;
import MNSDK.MNVideoProcessor;
import MNSDK.Mp4RecordManager;
import MNSDK.inface.IMNVideoFace;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kongqw.rockerlibrary.view.RockerView;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.GlideApp;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.AlarmsBean;
import com.pelrolix.camera.bean.OnSessionData;
import com.pelrolix.camera.bean.PtzBaseBean;
import com.pelrolix.camera.bean.Record24Bean;
import com.pelrolix.camera.presenter.ShareWatchTimeHelper;
import com.pelrolix.camera.presenter.viewinface.ShareWatchTimeView;
import com.pelrolix.camera.tools.AlbumTools;
import com.pelrolix.camera.tools.AuthorityManager;
import com.pelrolix.camera.tools.TimeTools;
import com.pelrolix.camera.utils.BitmapUtils;
import com.pelrolix.camera.utils.ClickEventFrequency;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.DateUtil;
import com.pelrolix.camera.utils.FileSizeUtil;
import com.pelrolix.camera.utils.GlideUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.NV21ToBitmap;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.StatusBarUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.utils.TranslateUtil;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.pelrolix.camera.widget.PermissionUtil;
import com.pelrolix.camera.widget.RuleAlertDialog;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.OnDownloadListener;
import com.prilalix.player.audio.AudioRecorder;
import com.prilalix.player.audio.AudioRunable;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.opengl.GLFrameRenderer;
import com.prilalix.player.ptz.PTZControl;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoBean;
import com.prilalix.player.video.VideoRunable;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * FrameLayout 播放区域
 * <p>
 * Player view that links to a device and runs live, cloud and 24-hour record playback, with its
 * own tools, talk buttons and timers.
 * <p>
 * Playback view that drives native MNJni tasks for live video, voice talk, screenshots, stream
 * switching, 24-hour cloud playback and downloads. Each task is held as a long context where 0
 * means no task.
 */
public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface, View.OnClickListener, OnAudioObserver, View.OnTouchListener, OnVideoObserver, OnVolumeListener, CVideoAuthorizationInterface, IMNVideoFace, MTimer.OnMTimerListener, StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private final String TAG = PrilaLixPlayControl.class.getSimpleName();
    //直播0，云播1，历史2
    //对外变量
    // 当前希望响应的任务类型  0-直播 1-云回看 2-24H云
    // 1 云报警视频/图片
    /**
     * As the code uses it: 0 live; 1 alarm or 24-hour cloud playback in the two cloud models; 2 TF-card
     * playback, or alarm and 24-hour playback outside the cloud models; 3 a cloud quick-browse picture.
     * LIVE_STATE copies it in mnts_Running, and TF playback sets LIVE_STATE to 2 once StartTask succeeds.
     */
    public int ACTION_STATE = 0;

    //当前状态类型  0-直播 1-云回看 2-24H云
    //  0: 初始化  2:TF卡回放
    public int LIVE_STATE = 0;

    //初始化为非回看
    // 默认实时播放
    /**
     * 视频播放模式
     */
    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE;
    //云视频UI
    private ImageView ivLiveImage;
    //全屏标签
    private ImageView ivRealplayerBackScreen;
    private ImageView btnAddChannel;
    //头部音量标签
    private ImageView ivAudio;

    /**
     * Device serial used for linking, for every task this view creates, and in OnSessionCtrl to
     * accept only messages whose task belongs to this device. It stays empty until
     * setLinkToStartTask, setDeviceInfo or setCloudVideoUrlAndPlay fills it.
     */
    private String mDevSn = "";

    //默认0，nvr用子通道ID
    /*设备通道ID*/
    /**
     * 通道号
     */
    private int mDevChannelId = 0;
    /**
     * Overlay shown during hold-to-talk: onTalk shows it, and talkPause, stopTalk and
     * stopPhoneTalk hide it. mn_ivTalkAudioTip inside it is the level icon that onVolumeBack
     * swaps.
     */
    private RelativeLayout talkTipLay;
    private ImageView mn_ivTalkAudioTip;

    //电话对讲
    private ImageView tv_phoneTalkScreen;

    //区分监控用的第几个播放省
    private int mArea = 0;

    private FrameLayout mainFrameLayout;
    /**
     * Gate for starting talk after a permission check. getPermission and getRecordMission reset it
     * to 0, and goGetRecord starts talk only while it is still 0. stopTalk, talkPause,
     * stopPhoneTalk and the denied callback set it to 1, so a grant that arrives after the talk
     * button was released does not start talking.
     */
    private int permissionState = 0;

    /**
     * Cast to LinearLayout.LayoutParams, so the layout must place prilalix_framlayout directly
     * inside a LinearLayout. setScreenSize, setPortraitLayout and setLandscapeLayout change this
     * same object and apply it again to resize the player.
     */
    private LinearLayout.LayoutParams mainParams;

    LinearLayout prilalixPalyControlLay;
    /**
     * goYTZ sets this on the first PTZ move of a gesture, so tools are hidden and the sound
     * restart is cancelled once per gesture. ACTION_UP clears it for device types 7, 10 and 13.
     */
    public boolean isTouch = false;

    /**
     * Direction already sent during a swipe: 0 none, 1 right, 2 left, 3 down, 4 up. These differ
     * from the startHead codes (1 up, 2 left, 3 right, 4 down), so goYTZ maps them by hand.
     * ACTION_UP sends a stop only when this is nonzero, then resets it.
     */
    int ptzFlag = 0;

    /*监听*/
    /** Nvr 监听 */
    private MNNvrControlLinstener nvrControlLinstener = null;

    /**
     * Preset index from the last setPrePosition call. It is handed back with the device's reply in
     * OnSessionCtrl, because the reply is matched to the request only through this field.
     * mGotoPointIndex below does the same for gotoPrePosition.
     */
    private String mSetPointIndex = "0";

    private String mGotoPointIndex = "0";

    // 连接视频通道返回 404 时：不再设置视频参数
    //实时刷新任务状态
    //任务状态  默认  0
    private int mn_TaskStatus = 0;

    /**
     * Last native status for the current video task. Unlike mn_TaskStatus, it is still updated
     * while mn_TaskStatus holds 404, so nvrChannalIdHadIpc can replay the real state once the
     * channel reports a camera again.
     */
    private int mn_NVRTaskStatus = 0;

    //-- 定时任务
    //生命周期(任务)监听
    //  自己的定时器
    private MTimer mTimer;

    //是否进入24小时云录像
    private boolean is24RecordPlay = false;

    //是否是4分屏模式
    private boolean is4Screen = true;
    /**
     * With is4Screen, both set through setSufferViewState, this decides in mnts_Running and
     * nvrChannalIdHadIpc whether an NVR surface is shown. is4Screen alone also picks stream 1 or
     * stream 0 when an NVR task starts running.
     */
    private boolean is4ScreenShow = true;

    /**
     * Touch modes for onTouch: DRAG for one finger, ZOOM for a pinch, and NONE after a second
     * finger lifts, so the rest of that gesture is not taken as a tap.
     */
    static final int DRAG = 1;
    static final int NONE = 0;
    /**
     * Scale between the native progress fraction and the seek bar; setProgressBar turns 0.37 into
     * 37.
     */
    private static final int SEEKBAR_BASE_NUM = 100;
    static final int ZOOM = 2;
    /**
     * Zoom step added to or taken from the renderer scale per pinch step. It is static and public,
     * so a change made through one player affects every instance.
     */
    public static float change = 0.1F;
    //控制一路音频播放的对象
    private AudioTrack _audioPlayer;
    private LinearLayout alarmVideoLay;
    /**
     * Resolves a playable address for a cloud alarm video. The result comes back to
     * onCVideoAuthorizationSuc or onCVideoAuthorizationFailed because this view is passed in as
     * its callback; finishControl cleans it.
     */
    private MNCVideoAuthorizationHelper authorizationHelper;
    //点击重试按钮
    //重试按钮
    private ImageView btnRego;
    //云回放控制工具
    private RelativeLayout cloudTools;
    boolean isBackFinish;
    //双向语音设置
    //是否双向对讲
    private boolean isDoubletalk;
    //是否是分享设备
    private boolean isShareDev = false;
    private ImageView ivRealplayerFullScreen;
    private ImageView ivScreenshot;
    private FrameLayout.LayoutParams ivScreenshotParams;
    private ImageView ivYUVtip;
    private ImageView iv_switchStreamView;
    private LinearLayout llPlayTip;
    //长按时间
    private MTimer longClockTime;
    private LinearLayout ltoolsLay;
    /** 音视频处理 */
    private AudioRunable mAudioRunable;
    private Context mContext;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mDownX;
    private float mDownX2;
    private float mDownY;
    private GLSurfaceView mGlsfView;
    // 记录上一个触摸事件X轴坐标
    private float mPreviousX;
    // 记录上一个触摸事件Y轴坐标
    private float mPreviousY;
    //视频复用线程
    private VideoRunable mVideoRunable;
    /*timer*/
    Timer m_ytzTimer;
    /**
     * With m_ytzTimer, a one-shot 600 ms timer run by startYTZTimerTask. It turns sound back on
     * after PTZ moves or talk, provided the sound tag still reads "on".
     */
    TimerTask m_ytzTimeTask;
    //  自定义接口
    /** 播放器监听 */
    private MNPlayControlLinstener mnPlayControlLinstener = null;
    private ImageView mn_HoldAndTalkView;
    //工具栏标签
    private ImageView mn_captureView;
    //内部私有变量
    private ImageView mn_soundView;
    private ImageView mn_videoTapeView;
    //网速流量
    private TextView netdataflow;
    NV21ToBitmap nv21ToBitmap;
    //加载框
    //   进度条  正在加载时候显示
    /**
     * 加载转圈圈
     */
    private ProgressBar pbProgress;
    /**
     * GL renderer fed by onRunableVideoData. It also keeps the latest YUV frame, which
     * screenCapture, setDevPic, setDevPicMulTi and getPerFile read back, and onTouch changes its
     * scale and angle fields directly.
     */
    private GLFrameRenderer renderer;
    //云台控制
    private RockerView rvRockerView;
    //摇动
    //摇杆view容器
    private FrameLayout rvRockerViewBg;
    private ImageView screenDown;
    private ImageView screenLeft;
    private ImageView screenRight;
    private ImageView screenUp;
    //截图路径
    private String screenshotUrl;
    //画质切换
    private StreamCodeSwitchPopH streamCodeSwitchPopH;
    /**
     * xAngle as it was before the last clamp on ACTION_UP. A pinch-out uses it to decide whether
     * to snap the view back to its initial scale.
     */
    float tempX;
    private ImageView toolExpand;
    //点击开启云播放按钮
    //云播工具条
    // 播放按钮 、重试按钮  、添加通道按钮
    private ImageView toolPlay;
    /**
     * Display-only progress bar, since initView swallows its touches. Values run from 0 to
     * SEEKBAR_BASE_NUM through setProgressBar.
     */
    private SeekBar toolSeekBar;
    private TextView tvPlayTime;
    //正在录像标签
    private TextView tvRec;
    //离线提示
    //  提示信息
    private TextView tvTipMsg;
    /**
     * Set on the first accepted frame together with videoOpenTime. setVideoOpenFalse clears both,
     * so the next frame stamps a new time.
     */
    boolean videoisOpen = false;
    /**
     * Created in setLinkToStartTask and setDeviceInfo for shared devices (nonzero authority) only.
     * mnts_Running reports watch time through it for live playback, and finishControl destroys it.
     */
    private ShareWatchTimeHelper watchTimeHelper;
    //播放的线程是否继续播放
    //播放状态
    private boolean IS_RUNNING = false;
    //视频任务锁
    /**
     * 任务锁
     * reentrantLock
     * Guards creating and destroying lVideoTaskContext across pool threads. cleanTasks and
     * releaseTask wait for it, while start24HCloudRecordTask waits up to 100 ms.
     */
    private Lock mVideoTaskLock = new ReentrantLock();
    /**
     * Microphone recorder for voice talk. onTalk starts it with the voice task handle and the talk
     * mode, the talk stop methods and releaseTask stop it, and its volume callbacks reach
     * onVolumeBack.
     */
    private AudioRecorder _talkRecorder = null;
    //设备流句柄（0为无效值）
    //视频任务上下文
    // 视频任务
    /**
     * 视频请求
     * A context is set back to 0 only after DestroyTask returns 0. If destroy fails, the old value
     * stays and later checks still see a task.
     * Each context field holds a native task handle, with 0 meaning no task.
     */
    private long lVideoTaskContext = 0L;
    //设备语音句柄
    //语音对讲任务上下文
    // 语音任务
    /**
     * 语音对讲
     */
    private long lVoiceTalkTaskContext = 0L;
    //设备云录像下载句柄
    //云下载任务上下文
    //云录像下载任务上下文
    //  云端视频下载任务
    private long lCloudVideoDownTaskContext = 0L;
    //下载历史（写卡）视频句柄
    //回看下载任务上下文
    //卡录下载任务
    private long tfDownloadTaskContext = 0L;
    //云播当前播放数据
    //默认为null
    //----------------------云报警视频--------------
    private AlarmsBean mCloudAlarm = null;
    /**
     * Cloud alarm cache. The video address and size come from onCVideoAuthorizationSuc, and the
     * image address from a picture-only alarm. setPlayType and cleanAlarmInfo clear them, and
     * downCloudAlarmVideo reads them to choose between an image download and a video download.
     */
    private String mCloudVideoUrl = "";
    private String mCloudImageUrl = "";
    int mCloudFileSize = 0;
    /**
     * Playback kind last passed to setPlayType. selected handles single taps only when it is 0,
     * and mntsStatefinished shows the replay button only when it is not.
     */
    private int mPlayType = 0;
    //码流
    private int mStream = 0;
    private int defaultWidth = 0;
    private int defaultHeight = 0;
    //时间总长度
    private String alarmVideoCountTime = "00:00";
    //总时长
    private long alarmVideoCountTimeSize = 0L;
    //页面异步操作
    // 线程信号 管理
    // 创建一个运行在主线程的Handler对象
    /**
     * Bound to the main looper so timer callbacks can safely update views.
     * Posts go to the main thread, so view updates from pool threads pass through this handler.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    //线程池
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    // 最大查询 4000条视频信息
    private int MaxAlarm = 4000;
    /**
     * Looks for an already saved file by alarm id before a download starts. A file it finds is
     * reported as finished instead of being downloaded again.
     */
    private AlbumTools albumTools = new AlbumTools();
    /**
     * Set when a new video task is started. The first RUNNING status for that task clears it,
     * flushes frames queued from the previous task and calls onCloudAlarmTaskStart on the
     * listener.
     */
    private boolean isRecordPlayChange = false;
    //是否切换
    private boolean isSwitch = false;
    /*是否是全屏*/
    private boolean isFullScreen = false;
    /**
     * Set by releaseTask. Start methods check it after creating tasks on the pool; if a release
     * ran while the start was in flight, they call cleanTasks so the new tasks do not outlive the
     * release.
     */
    private boolean isReleased = false;
    //双向或者单向语音模式 80是双向模式，81单向
    private int talk_Model = 81;
    /**
     * Reused buffer for the stream button's screen position when the stream popup is placed.
     */
    int[] location = new int[2];
    //原始声音状态
    private boolean originalAudio = false;
    /**
     * Talk mode passed to the recorder start in onTalk: 1 for hold-to-talk, 2 for phone talk.
     */
    int tipAudioModel = 1;
    /**
     * Handle of the last video task being destroyed. OnTaskStatus still accepts a DESTROYED status
     * for it after lVideoTaskContext has moved on, and resets this field to 0 once that status
     * arrives.
     */
    private long lReleaseVTaskContext = 0L;
    // 点击重试  记个数
    private int btnTryCount = 0;
    //TF卡回放
    private String tfStartAlarmTime = null;
    /**
     * tfStartAlarmTime above, this end time and tfAlarmIndex keep the last TF playback request.
     * btn_rego uses them to replay it, and the one-argument downLoadTFVideo uses them to download
     * the same span.
     */
    private String tfEndAlarmTime = null;
    private int tfAlarmIndex = 0;
    /**
     * Target path of the TF download, echoed in every TF download status sent to the listener.
     */
    private String tfDownloadMp4Path = null;
    //是否是下载TF卡回放视频
    private boolean isDownloadTfVideo = false;
    //是否是下载云录像
    boolean isDownLoadCloudVideo = false;
    /**
     * True until the first progress callback of an image download, which then also sends one extra
     * status with progress 0 before the real progress.
     */
    boolean fristPro = true;
    private boolean isShaking = false;
    long videoOpenTime = 0L;
    /**
     * Total traffic as onRunableVideoData computes it: lTotalFlow divided by 1024 twice, so
     * 5,242,880 becomes 5.0.
     */
    double totalFlow = 0.0;
    /**
     * True when a task handle was handed in from outside through setlVideoTaskContext or
     * setNVrVideoTaskInfo. The next frame then calls mnts_Running even with no overlay showing,
     * and mnts_Running records RUNNING and clears the flag. startLive clears it for tasks this
     * view creates itself.
     */
    private boolean videoTaskIsSeted = false;
    // 初始状态
    private int mode = NONE;
    /**
     * Finger distance at the last applied zoom step. Smaller moves do not update it, so a slow
     * pinch adds up until the change passes the 15 px threshold.
     */
    float oldDist = 0.0F;
    /**
     * Angle limit chosen on ACTION_UP from the current scale; the pinch-out snap-back check also
     * tests it.
     */
    float base = 1.5F;
    // 判断是否来过坐标
    private int flag = 0;
    //控制最大缩小以及最大放大
    private float MaxZomm = 4.0F;
    /**
     * Tap counting for onTouchClick: the number of taps on the same view and the view last tapped.
     * _clickFlag is reset when a pinch sets renderer._is180Open back to 1.
     */
    int _nClickedCount = 0;
    View _lastClieckView = null;
    int _clickFlag = 0;
    /**
     * Id echoed with the delete-preset reply in OnSessionCtrl; pointPreview below is echoed with
     * the set-preset reply.
     */
    private String mDelPrePositionId = "0";
    private String pointPreview = null;
    //是否需要展示截图动画
    private boolean showScreenshotAnimation = true;
    //播放结束
    //是否已结束播放
    private boolean playFinished = false;
    /**
     * One-shot 7 s timer run by startTimerTask that hides the tool bar and rocker. It is rebuilt
     * on each start, because a cancelled Timer cannot be reused.
     */
    Timer m_timer;
    TimerTask m_timeTask;
    //本地保存 我的设备 对象
    // 当前播放设备
    private DevicesBean mDevice;

    /**
     * Both constructors run initView, so views made in code and views inflated from XML end up
     * wired the same way.
     */
    public PrilaLixPlayControl(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PrilaLixPlayControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the player layout into this view, binds the child views, sets up the GL surface and
     * hides the overlays. The views must be bound before initLinstener, which attaches listeners
     * to them.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.prilalix_play_control, this);
        prilalixPalyControlLay = findViewById(R.id.prilalix_paly_control_lay);
        mainFrameLayout = findViewById(R.id.prilalix_framlayout);
        mContext = context;
        ivYUVtip = findViewById(R.id.iv_yuv_tip);
        mGlsfView = findViewById(R.id.glsf_view);
        ivLiveImage = findViewById(R.id.iv_live_image);
        ivRealplayerBackScreen = findViewById(R.id.iv_realplayer_backscreen);
        ivRealplayerFullScreen = findViewById(R.id.iv_realplayer_fullscreen);
        toolExpand = findViewById(R.id.tool_expand);
        ivScreenshot = findViewById(R.id.iv_screenshot);
        rvRockerViewBg = findViewById(R.id.fl_rockerview_screen_bg);
        rvRockerView = findViewById(R.id.rv_rockerView_screen);
        talkTipLay = findViewById(R.id.ll_istalk_tip_lay);
        mn_ivTalkAudioTip = findViewById(R.id.iv_talk_audio_tip);
        btnRego = findViewById(R.id.btn_rego);
        pbProgress = findViewById(R.id.pb_progress);
        tvTipMsg = findViewById(R.id.tv_tipmsg);
        tvRec = findViewById(R.id.tv_rec);
        netdataflow = findViewById(R.id.realplayer_dataflow_txt);
        ltoolsLay = findViewById(R.id.ll_screen_tools_lay);
        mn_videoTapeView = findViewById(R.id.iv_video_tape);
        mn_captureView = findViewById(R.id.iv_capture_screen);
        iv_switchStreamView = findViewById(R.id.iv_switch_stream_screen);
        mn_soundView = findViewById(R.id.iv_sound_screen);
        mn_HoldAndTalkView = findViewById(R.id.tv_hold_and_talk_screen);
        tv_phoneTalkScreen = findViewById(R.id.tv_phone_talk_screen);
        cloudTools = findViewById(R.id.play_sidebar);
        toolPlay = findViewById(R.id.tool_play);
        toolSeekBar = findViewById(R.id.tool_SeekBar);
        tvPlayTime = findViewById(R.id.tv_play_time);
        alarmVideoLay = findViewById(R.id.alarm_video_lay);
        llPlayTip = findViewById(R.id.ll_play_tip);
        btnAddChannel = findViewById(R.id.btn_add_channel);
        ivAudio = findViewById(R.id.iv_audio);
        screenUp = findViewById(R.id.screen_up);
        screenDown = findViewById(R.id.screen_down);
        screenLeft = findViewById(R.id.screen_left);
        screenRight = findViewById(R.id.screen_right);
        renderer = new GLFrameRenderer();
        // The client version has to be set before setRenderer. With RENDERMODE_WHEN_DIRTY a frame
        // is drawn only on requestRender, which onRunableVideoData and onTouch call.
        mGlsfView.setEGLContextClientVersion(2);
        mGlsfView.setRenderer(renderer);
        mGlsfView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        talkTipLay.setVisibility(View.GONE);
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
        tvRec.setVisibility(View.INVISIBLE);
        llPlayTip.setVisibility(View.GONE);
        mainParams = (LinearLayout.LayoutParams) mainFrameLayout.getLayoutParams();
        // Size taken from the layout params. With MATCH_PARENT or WRAP_CONTENT in the layout these
        // hold the negative constants, not pixels.
        defaultWidth = mainParams.width;
        defaultHeight = mainParams.height;
        // the seek bar only shows progress; user touches are swallowed
        toolSeekBar.setOnTouchListener((v, event) -> true);
        btnAddChannel.setOnClickListener(this);
        // Gestures on the video surface go to onTouch; taps on the frame itself reach onClick.
        mGlsfView.setOnTouchListener(this);
        mainFrameLayout.setOnClickListener(this);
        ivScreenshot.setOnClickListener(this);
        // Original thumbnail params. showScreenshotByUrl puts them back before each animation,
        // after onAnimationEnd has replaced them with small bottom-left params.
        ivScreenshotParams = (FrameLayout.LayoutParams) ivScreenshot.getLayoutParams();
        initLinstener();
        nv21ToBitmap = new NV21ToBitmap(mContext);
    }

    /**
     * Registers this view with MNVideoProcessor for the native callbacks, creates the timers and
     * the audio and video queues, and wires the tool buttons. finishControl undoes the
     * registration.
     */
    private void initLinstener(){
        // 注册解码数据回调
        MNVideoProcessor.getInstance().register(this);
        // OnMTimerFinished handles a cookie of 2000 as a long press. onTouch starts this timer for
        // 1000 ms on finger down and stops it on finger up.
        longClockTime = new MTimer(this, 2000);
        mTimer = new MTimer(this);
        // Both queues get this view as their observer, which is how buffered data returns to
        // onRunableVideoData and onRunableAudioData.
        mAudioRunable = new AudioRunable(this);
        mVideoRunable = new VideoRunable(this);
        // SOUND SWITCH
        ivAudio.setOnClickListener(this);//声音开关
        ivRealplayerBackScreen.setOnClickListener(this);
        ivRealplayerFullScreen.setOnClickListener(this);
        toolExpand.setOnClickListener(this);

        mn_videoTapeView.setOnClickListener(this);
        // Capture fires on finger up, after finger down has shown the pressed icon. The listener
        // consumes every event, and while nothing is running every event, down and up alike, only
        // shows the not-playing prompt.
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
                return true;
            }
        });
        // Hold-to-talk: finger down starts talk and stops the tool hide timer, finger up stops
        // talk and restarts it. With no device or a type 4 device the event is not consumed and
        // nothing happens.
        mn_HoldAndTalkView.setOnTouchListener((v, event) -> {
            if (mDevice == null || mDevice.getType() == 4) return false;
            if (!IS_RUNNING) {
                ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
            } else {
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
        // Microphone volume arrives in onVolumeBack to animate the talk tip.
        _talkRecorder.setOnVolumeListener(this);

        authorizationHelper = new MNCVideoAuthorizationHelper(this);

        // State-change callbacks with four directions rotated 45 degrees. direction is called when
        // the stick enters a new direction, and moves are sent only for running live playback,
        // that is LIVE_STATE 0.
        rvRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rvRockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            // While the rocker is held, playback audio is released if sound is on. onFinish
            // restarts the hide timer, and the audio when the tag is still "on".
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
                    if (LIVE_STATE == 0) {
                        ptzControl(direction);
                    }
                }
            }
            public void onFinish() {
                if (IS_RUNNING) {
                    if (LIVE_STATE == 0) {
                        ptzControl(RockerView.Direction.DIRECTION_CENTER);
                    }
                }
                final Object tag = mn_soundView.getTag();
                if ("on".equals(tag)) {
                    startYTZTimerTask();//定时
                }
                startTimerTask();
            }
        });
    }

    /**
     * Returns the full screen in pixels as {width, height}, adding the navigation bar height to
     * the longer side: 1080x2160 with a 130 px bar gives {1080, 2290}. The context must be an
     * Activity because of the cast.
     */
    private int[] getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int navHeight = StatusBarUtil.getNavigationBarHeight(getContext());
        int[] pixels = new int[]{dm.widthPixels, dm.heightPixels};
        if(pixels[0]>pixels[1]){
            pixels[0] += navHeight;
        }else{
            pixels[1] += navHeight;
        }
        return pixels;
    }

    /**
     * Sets the renderer's rotation angles back to zero; the scale is left as it is.
     */
    public void setRender(){
        renderer.mAngleX = 0;
        renderer.mAngleY = 0;
        renderer.xAngle  = 0;
        renderer.yAngle = 0;
    }

    /**
     * Hides the rocker and the tool bar without changing the rocker's tag. Callers set the "gone"
     * tag themselves where selected relies on it.
     */
    public void setRound(){
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
    }

    /**
     * Restarts the auto-hide. Any pending hide is cancelled first, then 7 s later the main thread
     * tags the rocker "gone" and hides the tools. cancelTimerTask nulls the timer, so a new Timer
     * is built each time; a cancelled java.util.Timer cannot schedule again.
     */
    public void startTimerTask() {
        try {
            cancelTimerTask();
            if (m_timer == null)
                m_timer = new Timer();
            if (m_timeTask == null) {
                m_timeTask = new TimerTask() {
                    public void run() {
                        myHandler.post(new Runnable() {
                            public void run() {
                                rvRockerViewBg.setTag("gone");
                                setRound();
                            }
                        });
                    }
                };
            }
            m_timer.schedule(m_timeTask, 7 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending auto-hide and nulls both fields so the next startTimerTask builds fresh
     * ones. With nothing pending it does nothing.
     */
    public void cancelTimerTask() {
        try {
            if (m_timer != null) {
                m_timer.cancel();
                m_timer = null;
            }
            if (m_timeTask != null) {
                m_timeTask.cancel();
                m_timeTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only swaps which talk button is visible: 80 shows the phone-talk button, 81 the hold-to-talk
     * one, and other values change nothing. isDoubletalk and talk_Model are left untouched.
     */
    @Override
    public void setTalkModel(int model){
        if(model == 80){
            //切换到电话通话模式
            tv_phoneTalkScreen.setVisibility(View.VISIBLE);
            mn_HoldAndTalkView.setVisibility(View.GONE);
        }else if (model == 81){
            //切换到按住通话模式
            tv_phoneTalkScreen.setVisibility(View.GONE);
            mn_HoldAndTalkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the mode and lays out the views for it; MN_VIDEO_MODEL_LIVE has no branch here and
     * leaves the views as they are. VIDEO_MODEL is read again when frames and statuses arrive, so
     * the value set here decides which task types OnVideoDataByte accepts.
     */
    @Override
    public void setVideoModel(MNControlAction.MN_VIDEO videoModel){
        VIDEO_MODEL = videoModel;
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD){
            cloudVideoModelScreen();
        }else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS){
            cloudVideoModelScreen();
        }else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD){
            tfCardVideoModelScreen();
        }else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL){
            nvrVideoModelScreen();
        }
    }

    /**
     * Live layout with tools and no rocker; ptzVideoModelScreen below also shows the rocker.
     */
    private void liveVideoModelScreen(){
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.VISIBLE);
    }

    private void ptzVideoModelScreen(){
        rvRockerViewBg.setVisibility(View.VISIBLE);
        ltoolsLay.setVisibility(View.VISIBLE);
    }

    /**
     * In the progress cloud model the cloud sidebar replaces the full-screen button. In the plain
     * cloud model the sidebar is hidden and the button is shown.
     */
    private void cloudVideoModelScreen(){
        rvRockerViewBg.setTag("gone");
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS){
            cloudTools.setVisibility(View.VISIBLE);
            ivRealplayerFullScreen.setVisibility(View.GONE);
        }else{
            cloudTools.setVisibility(View.GONE);
            ivRealplayerFullScreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TF playback keeps the full-screen button in portrait only; setLandscapeLayout handles
     * landscape.
     */
    private void tfCardVideoModelScreen(){
        rvRockerViewBg.setTag("gone");
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
        cloudTools.setVisibility(View.GONE);
        tvTipMsg.setVisibility(View.GONE);
        if(Configuration.ORIENTATION_PORTRAIT == this.getResources().getConfiguration().orientation){
            LogUtil.i(TAG,"tfCardVideoModelScreen == VISIBLE");
            ivRealplayerFullScreen.setVisibility(View.VISIBLE);
        }else{
            LogUtil.i(TAG,"tfCardVideoModelScreen == GONE");
            ivRealplayerFullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * NVR layout without tools or full-screen controls. The NVR live models keep the tip message,
     * so a no-camera message stays visible. Device type 4 gets a different talk icon.
     */
    private void nvrVideoModelScreen(){
        rvRockerViewBg.setTag("gone");
        rvRockerViewBg.setVisibility(View.GONE);
        ivRealplayerFullScreen.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
        cloudTools.setVisibility(View.GONE);
        if (VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE && VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL){
            tvTipMsg.setVisibility(View.GONE);
        }

        ivRealplayerBackScreen.setVisibility(View.GONE);

        if(mDevice != null && mDevice.getType() == 4){

            mn_HoldAndTalkView.setImageResource(R.mipmap.full_live_list_btn_voice_n);
        }else{
            mn_HoldAndTalkView.setImageResource(R.mipmap.full_live_list_btn_voice);
        }

        tv_phoneTalkScreen.setImageResource(R.mipmap.full_live_list_btn_call_n);
    }

    /**
     * Loads the local image when its path is non-empty, otherwise the server image. With neither,
     * nothing is loaded and the old picture stays.
     */
    public void setYlPic(String localimagurl, String serverImg) {//显示大图
        llPlayTip.setVisibility(View.GONE);
        if(!"".equals(localimagurl) && localimagurl != null){
            GlideUtil.getInstance().load(mContext, ivLiveImage, localimagurl);
        }else{
            if (serverImg != null) {
                GlideUtil.getInstance().load(mContext, ivLiveImage, serverImg);
            }
        }

    }

    /**
     * Shows the device cover before video arrives. A stored local path is used when its file
     * exists, then the device logo, then the placeholder; with no stored path the logo is loaded
     * directly, even when null. The device becomes the current one as a side effect.
     */
    public void showPerPic(DevicesBean item) {
        mDevice = item;
        String logoUrl = item.getLogo();
        String localPic;
        // Type 4 devices store covers per channel, so the key is the serial plus the channels;
        // other types use the serial alone.
        if(item.getType() == 4){
            LogUtil.i(TAG,"showPerPic item.getType() == 4 =====");
            localPic = SharedPreferUtils.read("cutoPic", item.getSn()+item.getChannels(), "");//判断当前设备图片获取本地图
        }else{
            LogUtil.i(TAG,"showPerPic item.getType() != 4 =====");
            localPic = SharedPreferUtils.read("cutoPic", item.getSn(), "");//判断当前设备图片获取本地图
        }

        if(!"".equals(localPic)){//本地图路径存在
            File file = new File(localPic);
            if (file.exists()){//如果文件存在
                LogUtil.i(TAG,"showPerPic 文件存在 =====");
                if (mContext == null){
                    return;
                }
                GlideUtil.getInstance().load(mContext, ivLiveImage, localPic);
            }else {//文件不存在
                if (logoUrl != null) {//加载网络图
                    LogUtil.i(TAG,"showPerPic logoUrl存在 ====="+logoUrl);
                    if (mContext == null){
                        return;
                    }
                    GlideUtil.getInstance().load(mContext, ivLiveImage, logoUrl);
                }else{//显示默认图
                    LogUtil.i(TAG,"showPerPic 文件不存在 = logoUrl不存在 ====");
                    if (mContext == null){
                        return;
                    }
                    GlideUtil.getInstance().load(mContext, ivLiveImage, R.mipmap.home_placeholder_default_x2);
                }
            }

        }else {//local 不存在 判断网络
            LogUtil.i(TAG,"showPerPic logoUr ====="+logoUrl);
            if (mContext == null){
                return;
            }
            GlideUtil.getInstance().load(mContext, ivLiveImage, logoUrl);
        }

        // A type 4 channel already marked 404 keeps its cover hidden, so the no-camera tip shows
        // on an empty frame.
        if(item.getType() == 4 && mn_TaskStatus == 404){
            ivLiveImage.setVisibility(View.INVISIBLE);
        }else{
            ivLiveImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Prefers the multi-screen snapshot stored under "mutil_" + serial + channels. It falls back
     * to showPerPic when no path is stored or the file is gone.
     */
    public void showMultiPerPic(DevicesBean item){

        String imagKey = "mutil_"+item.getSn()+item.getChannels();
        String imageUrl = SharedPreferUtils.read("mutil_screem_local", imagKey, "");
        if(TextUtils.isEmpty(imageUrl)){
            showPerPic(item);
        }else{
            File file = new File(imageUrl);
            if(file.exists()){
                GlideUtil.getInstance().load(mContext, ivLiveImage, imageUrl);
            }else{
                showPerPic(item);
            }
        }

    }

    /**
     * Loads the given file, using the placeholder both while loading and on error. A null file
     * falls back to the stored snapshot. mDevice is set after the load starts.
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
        // Links or relinks the device and starts its live and speaker tasks. Views and fields are
        // set on the main thread first, and the link and task work runs on the pool, so the caller
        // returns before the task exists.
        ACTION_STATE = 0;
        isReleased = false;
        llPlayTip.setVisibility(VISIBLE);
        mntsStateConnecting();
        setPlayType(ACTION_STATE);
        this.mDevice = device;
        this.mDevSn = device.getSn();
        this.mDevChannelId = channelId;
        this.mStream = stream;
        // isShareDev follows the device being linked: a nonzero authority links it as shared.
        isShareDev = device.getAuthority() != 0;
        cachedThreadPool.execute(() -> {
            LogUtil.i(TAG, "-- setLinkToStartTask --");
            // Link handling by current status, queried again in each test. UNEXIST links; LINKING
            // and FAILED destroy the link and link again; LINKED and other states leave the link
            // alone. Each new link also records the serial in Constants.DEVLIST, the later
            // branches only when it is missing.
            if (MNJni.GetDeviceLinkStatus(mDevSn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_UNEXIST.ordinal()) {
                MNJni.LinkToDevice(mDevSn, isShareDev);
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
            // The video lock is held while both tasks are created, so cleanTasks and releaseTask,
            // which take the same lock, wait instead of destroying a handle that is being
            // replaced.
            mVideoTaskLock.lock();
            isRecordPlayChange = true;
            //视频
            lVideoTaskContext = LiveTaskManager.startLiveTask(mDevSn, mDevChannelId, mStream, mDevice.getType(), lVideoTaskContext);
            // Starts the frame queue if it is not running, so the new task's frames are consumed.
            if (!mVideoRunable.isRunning()) {
                mVideoRunable.startRun();
            }
            //语音对讲
            lVoiceTalkTaskContext = LiveTaskManager.startSpeakerTask(mDevSn, mDevChannelId, lVoiceTalkTaskContext);
            mVideoTaskLock.unlock();

            // isReleased is read after the lock is let go. A releaseTask that ran earlier could
            // not see the new handles, so they are cleaned here.
            if (isReleased) {
                LogUtil.i(TAG, "-- startLive isReleased cleanTasks --");
                cleanTasks();
            } else {
                LogUtil.i(TAG, "-- startLive --");
            }
        });
        // The stream icon updates at once from the requested stream, before the task exists.
        setStreamView(mStream);
        // A per-device preference decides which talk button shows: phone talk when double talk is
        // on, hold-to-talk otherwise.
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
            // Shared devices (nonzero authority) get a watch-time helper, and the rocker is hidden
            // when their authority lacks PTZ control.
            watchTimeHelper = new ShareWatchTimeHelper(new ShareWatchTimeView() {
                @Override
                public void onShareWatchTimeSuc() {
                }

                @Override
                public void onShareWatchTimeFailed(String msg) {
                }
            });
            if(!AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())){
                //无权限操作
                rvRockerViewBg.setTag("gone");
                rvRockerViewBg.setVisibility(View.GONE);
            }

        }
        // Set again at the end of the method while the pool work may still be running.
        ACTION_STATE = 0;
    }

    /**
     * 只链接设备
     */
    public void linkToStartTask(String devSn, boolean isShare) {
        // Link-only variant: the same status handling as setLinkToStartTask, but with the given
        // serial, no tasks and no Constants.DEVLIST update.
        LogUtil.i(TAG,"linkToStartTask : " + devSn + " , " + isShare);
        cachedThreadPool.execute(() -> {
            // Same three cases as in setLinkToStartTask: UNEXIST links; LINKING or FAILED destroy
            // the link and link again.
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

    /**
     * Adopts a device and channel without starting anything: sets the serial, the share flag and
     * the talk button from the per-device preference. setNVrVideoTaskInfo calls it before taking
     * over an existing task.
     */
    @Override
    public void setDeviceInfo(DevicesBean device, int channelId) {
        this.mDevice = device;
        this.mDevSn = device.getSn();
        this.mDevChannelId = channelId;
        isDoubletalk = SharedPreferUtils.getBoolean("isDoubletalk",mDevice.getSn(),false);
        isShareDev = device.getAuthority() != 0;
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
            if(!AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())){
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
        // Changes the talk button for this session only; the per-device preference that
        // setLinkToStartTask and setDeviceInfo read is not written.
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
        // Shows a still picture in place of video for cloud quick browse. A null bitmap is ignored
        // and both states stay as they were. Otherwise both states become 3 and every overlay
        // except the cover image is hidden.
        if (bitmap != null) {
            ACTION_STATE = 3;
            LIVE_STATE = 3;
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

    /**
     * Plays a cloud alarm; the tool_play and btn_rego handlers call it again to replay.
     * ACTION_STATE becomes 1 in the two cloud models and 2 otherwise. Tasks are released on the
     * pool, then the main thread picks a path: picture only, 24-hour record, or an authorized
     * video address.
     */
    @Override
    public void setCloudVideoUrlAndPlay(AlarmsBean alarm) {
        isDownLoadCloudVideo = false;
        ACTION_STATE = 2;
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
            ACTION_STATE = 1;
        }
        llPlayTip.setVisibility(VISIBLE);
        mCloudAlarm = alarm;
        mDevSn = alarm.getDeviceSn();
        cachedThreadPool.execute(() -> {
            releaseTask();
            myHandler.post(() -> {
                // With neither a video nor a record address the alarm is a picture. mCloudVideoUrl
                // is nulled and mCloudImageUrl kept, so downCloudAlarmVideo downloads the image.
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
                    // A record address takes the 24-hour path, which builds the task straight from
                    // the alarm's local start and end times.
                    if (!TextUtils.isEmpty(alarm.getRecordUrl())) {
                        alarmVideoCountTimeSize = 10;
                        LogUtil.i(TAG, "alarmVideoCountTimeSize : " + alarmVideoCountTimeSize);
                        // The total shown after the slash is the alarm's end time minus its start
                        // time, formatted as mm:ss; setProgressBar scales it by progress.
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
                        // setPlayType clears the cloud address cache, so it must run before the
                        // authorization request whose success fills that cache again.
                        setPlayType(ACTION_STATE);

                        // The authorized address arrives in onCVideoAuthorizationSuc, which
                        // creates the task; a failure lands in onCVideoAuthorizationFailed.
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
    public void startLive(int channelId, int stream) {
        // Restarts live video on the given channel for the current device. mDevice and mDevSn must
        // already be set, since mDevice is dereferenced at once. Old tasks are cleaned on the pool
        // before the new ones are created under the lock.
        isReleased = false;
        ACTION_STATE = 0;
        this.mDevChannelId = channelId;
        LogUtil.i(TAG, "startLive name:" + mDevice.getDev_name() + " , channelId: " + channelId + " , mn_TaskStatus :" + mn_TaskStatus);
        this.mStream = stream;
        setStreamView(mStream);
        llPlayTip.setVisibility(VISIBLE);
        mntsStateConnecting();
        videoTaskIsSeted = false;
        // A 404 survives the restart; any other status goes back to 0.
        if (mn_TaskStatus != 404) {
            mn_TaskStatus = 0;
        }
        setPlayType(ACTION_STATE);
        cachedThreadPool.execute(() -> {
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
     * Sets up controls per playback kind and clears the cloud address cache. 0 hides the play
     * button and the cloud sidebar. 1 shows play, with the sidebar only in the progress cloud
     * model outside full screen. 2 shows play, plus the full-screen button in portrait. Other
     * values only clear the cache.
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
        // Resizes the video frame to explicit pixels or layout constants through the shared
        // mainParams.
        mainParams.height = height;
        mainParams.width = width;
        mainFrameLayout.setLayoutParams(mainParams);
    }

    /**
     * 设置当前界面为竖屏模式
     */
    public void setPortraitLayout() {
        // The player height becomes a third of the longer screen side whichever way the device is
        // held; with {1080, 2290} the height is 763.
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
        // In portrait the progress cloud model shows its sidebar in place of the full-screen
        // button.
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
            cloudTools.setVisibility(VISIBLE);
            ivRealplayerFullScreen.setVisibility(GONE);
        } else {
            ivRealplayerFullScreen.setVisibility(VISIBLE);
        }
    }

    /**
     * Fills the parent and swaps the full-screen button for the back button; the cloud sidebar is
     * hidden in landscape.
     */
    public void setLandscapeLayout() {
        LogUtil.i(TAG, "-- setPortraitLayout() 横屏 --");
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
     * Stops the timers and helpers and unregisters from MNVideoProcessor. Native tasks are not
     * destroyed here; releaseTask does that.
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
    }

    /**
     * 设置播放器点击事件监听
     * @param mnPlayControlLinstener
     */
    public void setPlayControlLinstener(MNPlayControlLinstener mnPlayControlLinstener){
        // The listener is called at once, with 100 when the screen is wider than tall and 99
        // otherwise, so it must not be null.
        this.mnPlayControlLinstener = mnPlayControlLinstener;
        int []sSize = getScreenSize();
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
        // The area number is passed back in the NVR single-click, double-click and long-click
        // callbacks, so the caller can tell panels apart.
        this.nvrControlLinstener = nvrControlLinstener;
        this.mArea = area;
    }

    /**
     * title : 将所有任务关闭以释放资源
     */
    protected void cleanTasks() {
        // Stops the queues and destroys the task handles, leaving the views alone. Unlike
        // releaseTask it does not set isReleased, stop mTimer, release the AudioTrack, stop the
        // recorder or reset mn_TaskStatus; the start methods call it right before creating a
        // replacement.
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
            lReleaseVTaskContext = lVideoTaskContext;
            // Waits for a start holding the video lock, so the task is always destroyed. The
            // handle is cleared only when DestroyTask returns 0, so a failed destroy keeps it set.
            mVideoTaskLock.lock();
            {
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
        // As with the video handle, a download handle is kept when DestroyTask fails.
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

    /**
     * Routes tool and overlay clicks. Most branches pass only when ClickEventFrequency.enableClick
     * allows them, and the tool actions need IS_RUNNING; otherwise they show the not-playing
     * prompt.
     */
    @Override
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.iv_realplayer_backscreen) {
            if (mnPlayControlLinstener != null&&ClickEventFrequency.enableClick(100)) {
                mnPlayControlLinstener.onSceenShrink();
                isFullScreen = false;
                if(VIDEO_MODEL==MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS){
                    cloudTools.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.iv_realplayer_fullscreen || id == R.id.tool_expand) {
            if (mnPlayControlLinstener != null&&ClickEventFrequency.enableClick(100)) {
                mnPlayControlLinstener.onSceenExpand();
                cloudTools.setVisibility(View.GONE);
                isFullScreen = true;
            }
        } else if (id == R.id.iv_video_tape) {//录像
            if (ClickEventFrequency.enableClick(100)) {
                if (!IS_RUNNING) {
                    ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
                } else {
                    // The tag "off" starts recording; any other tag, including none, stops it.
                    final Object tag = mn_videoTapeView.getTag();
                    if ("off".equals(tag)) {//开启录像
                        startRecord();
                    } else {//关闭录像
                        stopRecord();
                    }
                }
            }
        } else if (id == R.id.iv_switch_stream_screen) {
            if (!IS_RUNNING) {
                ToastUtils.MyToast(getContext().getString(R.string.task_prelive));
            } else {
                // Stream switching is refused while the record button's tag is "on", that is,
                // during recording.
                final Object tag = mn_videoTapeView.getTag();
                if ("on".equals(tag)) {//正在录像
                    ToastUtils.MyToastBottom(mContext.getString(R.string.tv_recording_please_stop_and_try));
                } else {
                    if(streamCodeSwitchPopH == null){
                        streamCodeSwitchPopH = new StreamCodeSwitchPopH(getContext());
                        streamCodeSwitchPopH.setOnStreamCodeChangedListener(this);
                    }
                    final Object shape = iv_switchStreamView.getTag();
                    // The popup is preset to the current stream: 0 for the "HD" tag, 1 otherwise.
                    if ("HD".equals(shape)) {
                        streamCodeSwitchPopH.setStreamCode(0);
                    } else {
                        streamCodeSwitchPopH.setStreamCode(1);
                    }
                    // The popup sits left of the button and is centred on it vertically. With the
                    // button at (900, 400) and 60x60, and a 200x300 popup: x = 900 - 60 - 100 - 60
                    // = 680, y = 400 - (150 - 30) = 280.
                    iv_switchStreamView.getLocationOnScreen(location);
                    streamCodeSwitchPopH.showAtLocation(iv_switchStreamView, Gravity.NO_GRAVITY,
                            location[0] - iv_switchStreamView.getWidth() - streamCodeSwitchPopH.getPopupWidth() /2 - 60,
                            location[1] - (streamCodeSwitchPopH.getPopupHeight() /2 - iv_switchStreamView.getHeight()/2));
                    // The tool auto-hide is paused while the popup is open; onStreamCodeChanged
                    // restarts it.
                    cancelTimerTask();
                }
            }
        } else if (id == R.id.iv_sound_screen || id == R.id.iv_audio) {//声音开关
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
        } else if (id == R.id.tv_phone_talk_screen) {//电话对讲
            // With no device or a type 4 device, phone talk is ignored, as hold-to-talk is.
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
        } else if (id == R.id.tool_play) {
            if (ClickEventFrequency.enableClick(100)) {
                // Cloud playback with no alarm and no address has nothing to play, so only a
                // prompt is shown.
                if (ACTION_STATE == 1 && mCloudAlarm == null && TextUtils.isEmpty(mCloudVideoUrl)) { //没有数据，不执行播放操作
                    ToastUtils.MyToastBottom(BaseApplication.getInstance().getString(R.string.no_valid_alarm_message));
                } else {
                    // Pauses while running or when the tag says "pause". Resumes when paused. When
                    // stopped or finished, replays the stored alarm for cloud and record playback.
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
        } else if (id == R.id.btn_rego) {
            // Retry per playback kind. Live relinks and restarts through mnts_tryConnect, cloud
            // replays the stored alarm, TF replays the saved span; with nothing stored a network
            // error prompt is shown.
            if (ClickEventFrequency.enableClick(200)) {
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
        } else if (id == R.id.iv_screenshot) {//截屏
            // A tap on the screenshot thumbnail passes its file path to the listener.
            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onClickScreenshot(screenshotUrl);
            }
        }
    }

    /**
     * Turns sound on. An 8000 Hz mono 16-bit AudioTrack sized to the minimum buffer is created
     * once and reused until a stop method releases it. The audio queue starts before play so its
     * data is consumed. Tag, icons and listener are updated even when sound was already playing.
     */
    @Override
    public void startAudio(){//打开声音
        int nBufSize =  AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if(_audioPlayer == null) {
            _audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    nBufSize, AudioTrack.MODE_STREAM);
        }
        if(_audioPlayer.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            LogUtil.i(TAG,"开启音频");
            if(!mAudioRunable.isRunning()){
                mAudioRunable.startRun();
            }
            _audioPlayer.play();
        } else {
            LogUtil.i(TAG,"音频已经开启了");
        }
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
        // Releases the AudioTrack and stops the audio queue but leaves the sound tag at "on", so
        // the rocker's onFinish and the 600 ms timer can turn sound back on after a PTZ move.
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

    /**
     * Turns sound off and records "off" in the tag, which the sound buttons, PTZ handling and
     * stopTalk read.
     */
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

    /**
     * Records the current video task into an MP4, passing a null file name to Mp4RecordManager.
     * The tag, REC badge and listener change only when the recorder starts.
     */
    @Override
    public boolean startRecord() {
        boolean stat = false;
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

    /**
     * Returns null when not recording, otherwise "" at once. The saved path reaches the listener
     * through onRecordEnd after the recorder stops on the pool. The tag flips first, so a second
     * call made before then returns null.
     */
    @Override
    public String stopRecord() {
        final Object tag = mn_videoTapeView.getTag();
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

    /**
     * Saves the sound state, then starts talk when RECORD_AUDIO is granted. When it is missing,
     * the system request is made and the method returns without starting talk.
     */
    public void getRecordMission(Activity activity, final String handle) {
        originalAudio = "on".equals(mn_soundView.getTag());
        permissionState = 0;
        final int REQUEST_CODE_RECORD_PERMISSION = 200;
        int recordPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (recordPermission != PackageManager.PERMISSION_GRANTED) {//未获得权限申请权限
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_CODE_RECORD_PERMISSION);
        } else {
            goGetRecord(handle);
        }
    }

    /**
     * Starts talk only while permissionState is 0, so a stop that came first wins. Phone talk also
     * turns sound on.
     */
    public void goGetRecord(final String action) {
        LogUtil.i(TAG, "== permissionState ==" + permissionState);
        if (permissionState == 0) {
            if ("only_talk".equals(action)) {
                onTalk(action);
            } else if ("phone_talk".equals(action)) {
                onTalk(action);
                startAudio();
            }
        }
    }

    //申请RECORD_AUDIO权限

    public void getPermission(String talkAction) {

        // Requests RECORD_AUDIO through AndPermission; on grant goGetRecord runs. On denial talk
        // is blocked (permissionState 1) and the denied permissions are sorted into permanently
        // denied and ask-again lists, which are shared static lists cleared first.
        permissionState = 0;

        AndPermission.with(mContext).runtime()

                .permission(Manifest.permission.RECORD_AUDIO)

                .onGranted(permissions -> {

                    goGetRecord(talkAction);

                })

                .onDenied(permissions -> {
                    permissionState = 1;
                    LogUtil.i(TAG, "== permissionState ==" + permissionState);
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
                    // Ask-again permissions get a dialog whose positive button calls this method
                    // again; permanently denied ones get a dialog that leads to the settings
                    // screen.
                    if (PermissionUtil.caterPers.size() > 0) {
                        new RuleAlertDialog(mContext).builder().setCancelable(false).setTitle(null)
                                .setMsg("[" + mContext.getString(com.wang.avi.R.string.app_name) + "] " + mContext.getString(R.string.permission_tip) + "\r\n" + PermissionUtil
                                        .transformText(mContext, PermissionUtil.caterPers)).setMsgAlignStyle(Gravity.LEFT)
                                .setPositiveButton(mContext.getString(R.string.authorize_now), v -> getPermission(talkAction))
                                .setNegativeButton(mContext.getString(R.string.next_time_say), null).show();
                    } else if (PermissionUtil.refusedPers.size() > 0) {
                        new RuleAlertDialog(mContext).builder().setCancelable(false).setTitle(null)
                                .setMsg(mContext.getString(R.string.permission_refused_tip1) + mContext.getString(com.wang.avi.R.string.app_name) + mContext.getString(
                                        R.string.permission_refused_tip2) + "\r\n" + PermissionUtil.transformText(mContext, PermissionUtil.refusedPers)).setMsgAlignStyle(
                                        Gravity.LEFT).setPositiveButton(mContext.getString(R.string.go_to_settings), v -> PermissionUtil.toPermissionSetting(mContext))
                                .setNegativeButton(mContext.getString(R.string.next_time_say), null).show();
                    }

                }).start();

    }

    /**
     * Saves the sound state to restore later, then asks for the microphone; talk starts in
     * goGetRecord.
     */
    @Override
    public void startPhoneTalk() {
        originalAudio = "on".equals(mn_soundView.getTag());
        getPermission("phone_talk");
    }

    @Override
    public void stopPhoneTalk() {

        // Keeps a late permission grant from starting talk.
        permissionState = 1;

        // The native stop runs on the pool, while the recorder and views update at once on the
        // calling thread.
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

        // Sound returns to its state before the call: on if it was on, off otherwise.
        if (originalAudio) {
            startAudio();
        } else {
            stopAudio();
        }
        tv_phoneTalkScreen.setTag("off");
        tv_phoneTalkScreen.setImageResource(R.mipmap.full_live_list_btn_call);

        if(null != mnPlayControlLinstener) mnPlayControlLinstener.onPhoneTalkSwitchChanged(false);
    }

    /**
     * Starts hold-to-talk; the context must be an Activity for the permission request.
     */
    @Override
    public void startTalk() {
        originalAudio = "on".equals(mn_soundView.getTag());
        getRecordMission((Activity) getContext(), "only_talk");
    }

    /**
     * Turns off sound, recording and talk together. The YTZ timer is cancelled last because
     * stopTalk may have just scheduled a sound restart.
     */
    public void setToolActions() {

        stopAudio();

        stopRecord();

        stopTalk();

        // Runs after stopTalk on purpose, so the restart it schedules is cancelled.
        cancelYTZTimerTask();
    }

    /**
     * Starts voice talk in the chosen mode: hold-to-talk turns sound off and shows the talk tip,
     * and phone talk changes the call button. Native talk and the recorder start only when the
     * voice handle is 0 or is a P2P voice-talk task. The native start runs on the pool, and the
     * recorder starts on the main thread after it.
     */
    private void onTalk(String action) {

        if ("only_talk".equals(action)) {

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

        if ((MNJni.GetTaskType(lVoiceTalkTaskContext) == MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_VOICE_TALK.ordinal()
                || 0 == lVoiceTalkTaskContext) && null != _talkRecorder) {

            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    MNJni.StartVoiceTalk(lVoiceTalkTaskContext);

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
     * Like stopTalk, but sound stays off and no restart timer is scheduled.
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

    /**
     * Stops hold-to-talk: blocks late grants, stops native talk on the pool and the recorder at
     * once, then hides the tip.
     */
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

        // Like stopPhoneTalk, sound comes back on only if it was on before the talk.
        if (originalAudio) {
            mn_soundView.setTag("on");
            startYTZTimerTask();
        }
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
     * Builds a timestamped .bmp path under Constants.ImagePath and creates the folder if needed.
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

    /**
     * Saves the renderer's latest frame as a screenshot, returning false at once while the
     * previous thumbnail is still visible. The frame is converted from YUV420P to a 24-bit BMP,
     * written, then shrunk to fit 480x800 and written over the same path. Past the thumbnail check
     * the listener gets onCaptureEnd, with the file on success and null otherwise.
     */
    @Override
    public boolean screenCapture(boolean isCollect) {

        if (ivScreenshot.getVisibility() == View.VISIBLE) return false;

        int[] nWidth = new int[1];
        int[] nHeight = new int[1];

        boolean gotPic = false;
        String fileName = getJpgPathName();

        try {
            ByteBuffer data = renderer.getYUVByteBuffer(nWidth, nHeight);
            if (data != null) {
                // Three bytes per pixel plus the 54-byte BMP header; a 1920x1080 frame needs
                // 6,220,854 bytes.
                ByteBuffer bgr888 = ByteBuffer.allocate((nWidth[0] * nHeight[0] * 3) + 54);
                MNJni.YUV420P2BMP(nWidth[0], nHeight[0], data.array(), bgr888.array());

                //生成文件
                BitmapUtils.getFileByBytes(bgr888.array(), fileName);

                BitmapUtils.saveBitmaptoFile(BitmapUtils.getSmallBitmap(fileName, 480, 800), fileName);

                File file = new File(fileName);
                if (file.isFile() && file.exists()) {
                    long filesize = FileSizeUtil.getFileSize(file);
                    double kb = FileSizeUtil.FormetFileSize(filesize, 2);
                    // A file whose size in KB, to two decimals, equals one of these listed values
                    // counts as a failed capture.
                    if (kb == 12.23 || kb == 12.53 || kb == 32.49 || kb == 14.68 || kb == 5.69 || kb == 5.55 || kb == 12 || kb == 12.2) {
                        gotPic = false;
                    } else {
                        gotPic = true;
                        // isCollect leaves out the toast, the gallery scan and the thumbnail
                        // animation, but the listener still gets the file.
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
                // A failure after the conversion is also reported as null, so the listener hears
                // once per call.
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

    /**
     * Switches the stream of a live P2P task on the pool; for other task types nothing happens.
     * mStream and the stream view change only after SwitchStreamMode returns 0.
     */
    @Override
    public void setStream(int stream) {
        cachedThreadPool.execute(() -> {
            if (MNJni.GetTaskType(lVideoTaskContext) == MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_REALPLAY.ordinal()) {
                if (stream == 0) {
                    LogUtil.i(TAG, "SwitchStreamMode 高清");
                    int ret = MNJni.SwitchStreamMode(lVideoTaskContext, 0, 0);
                    LogUtil.i(TAG, "SwitchStreamMode ret : " + ret);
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
     * Shows the stream icon and tag; any nonzero stream is stored as 1. The listener gets the
     * value passed in, not the stored one.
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
     * Destroys both download tasks and zeroes their handles whatever DestroyTask returns.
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

    /**
     * Full teardown: marks the view released, stops the queues and the connect timer, destroys
     * every task, releases the AudioTrack and stops the recorder. The sound tag and icons are left
     * alone, so a later startAudio builds a new AudioTrack.
     */
    @Override
    public void releaseTask() {
        LogUtil.i(TAG, "== stat releaseTask ==");

        // Set first, so a start still running on the pool cleans up the tasks it creates after
        // this returns.
        isReleased = true;
        IS_RUNNING = false;
        mVideoRunable.stopRun();
        mAudioRunable.stopRun();
        mVideoRunable.clearAll();
        mAudioRunable.clearAll();
        // The connect timeout stops here, so a released view does not show a failure later.
        mTimer.stopTimer();
        is24RecordPlay = false;
        isRecordPlayChange = false;
        if (lVideoTaskContext != 0) {
            // Records the context even when destroy fails, in which case lVideoTaskContext stays
            // nonzero.
            lReleaseVTaskContext = lVideoTaskContext;
            // Waits for a start holding the lock, so the video task is always destroyed here.
            mVideoTaskLock.lock();
            {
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
        // The AudioTrack is stopped if playing and then released; an IllegalStateException is
        // caught so the teardown goes on.
        if (null != _audioPlayer) {
            try {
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

        // The status returns to UNINITIALIZED unless the channel is marked 404, which is kept.
        if (mn_TaskStatus != 404) {
            mn_TaskStatus = MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_UNINITIALIZED.ordinal();
        }

        LogUtil.i(TAG, "== end releaseTask ==");

    }

    //创建24小时云录像任务
    public void start24HCloudRecordTask(AlarmsBean alarm24) {
        // Plays a single 24-hour record alarm, which needs its local start and end times. On the
        // pool the old tasks are cleaned, then the lock is tried for up to 100 ms; failing to get
        // it, or an exception, shows a failed connection.
        LogUtil.i(TAG, "=== start24HCloudRecordTask ==");
        if (TextUtils.isEmpty(alarm24.getvStartLocalTime()) || TextUtils.isEmpty(alarm24.getvEndLocalTime())) {
            mnts_Connect_failed();
            return;
        }

        mCloudAlarm = alarm24;

        mntsStateConnecting();

        cachedThreadPool.execute(() -> {
            cleanTasks();
            try {
                boolean bGetLock = mVideoTaskLock.tryLock(100, TimeUnit.MILLISECONDS);
                if (bGetLock) {

                    try {
                        // A new task is built only if cleanTasks managed to zero the handle.
                        // Otherwise nothing starts, and the 20 s connect timer started above
                        // reports failure while fewer than three retries were made.
                        if (0 == lVideoTaskContext) {
                            is24RecordPlay = true;
                            isRecordPlayChange = true;
                            MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
                            MNJni.MNOutputDataType outputDataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
                            MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_PLAY.ordinal());
                            lVideoTaskContext = MNJni.PrepareTask(taskType, 0L);

                            // The alarm becomes a one-segment list whose span is also the play
                            // range.
                            MNJni.MN24CloudRecordInfo recordInfo = new MNJni.MN24CloudRecordInfo(alarm24.getRecordUrl(), alarm24.getvStartLocalTime(), alarm24.getvEndLocalTime());

                            MNJni.MN24CloudRecordInfo[] recordInfos = new MNJni.MN24CloudRecordInfo[]{
                                    recordInfo
                            };

                            MNJni.Config24HCloudRecordAutoTask(lVideoTaskContext, recordInfos, alarm24.getvStartLocalTime(), alarm24.getvEndLocalTime(), outputDataType, cloudTaskType);

                            // Progress of the started task comes back through OnTaskStatus.
                            MNJni.StartTask(lVideoTaskContext);

                            if (!mVideoRunable.isRunning()) {
                                mVideoRunable.startRun();
                            }

                            // cleanTasks stopped the audio queue, so sound is turned back on, on
                            // the main thread, when its tag is "on".
                            myHandler.post(() -> {
                                if ("on".equals(mn_soundView.getTag())) startAudio();
                            });
                        }
                    } finally {
                        mVideoTaskLock.unlock();
                    }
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
                myHandler.post(() -> mnts_Connect_failed());
            }

        });

    }

    /**
     * 24H云开始播放
     *
     */
    public void setConfig24HCloudRecordAutoTask(AlarmsBean alarm, List<Record24Bean> record24Beans, String vStartLoaclTime, String vEndLoaclTime){
        // Starts 24-hour playback of a list of segments from vStartLoaclTime; an empty list or
        // start time fails at once. ACTION_STATE is 1 in the cloud models and 2 otherwise. The
        // task is built as in start24HCloudRecordTask, with one record info per segment.
        LogUtil.i(TAG, "===setConfig24HCloudRecordAutoTask :: start24HCloudRecordTask ==");

        if (record24Beans==null || record24Beans.size()==0 || TextUtils.isEmpty(vStartLoaclTime)) {
            LogUtil.i(TAG, "===setConfig24HCloudRecordAutoTask :: mnts_Connect_failed ==");
            mnts_Connect_failed();
            return;
        }

        ACTION_STATE = 2;

        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
            ACTION_STATE = 1;
        }

        isDownLoadCloudVideo = false;

        llPlayTip.setVisibility(View.VISIBLE);

        mCloudAlarm = alarm;
        mntsStateConnecting();

        cachedThreadPool.execute(()->{
            cleanTasks();
            try {
                boolean bGetLock = mVideoTaskLock.tryLock(100, TimeUnit.MILLISECONDS);
                if(bGetLock){
                    try {
                        if(0 == lVideoTaskContext){
                            is24RecordPlay = true;
                            //创建播放任务
                            MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
                            MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
                            MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_PLAY.ordinal());
                            isRecordPlayChange = true;
                            lVideoTaskContext = MNJni.PrepareTask(taskType, 0);


                            // One MN24CloudRecordInfo per segment, in list order, each with its
                            // own address and times.
                            MNJni.MN24CloudRecordInfo [] recordInfos = new MNJni.MN24CloudRecordInfo[record24Beans.size()];

                            for (int i=0; i<record24Beans.size(); i++) {
                                Record24Bean record24Bean = record24Beans.get(i);
                                MNJni.MN24CloudRecordInfo recordInfo = new MNJni.MN24CloudRecordInfo(record24Bean.getVideoUrl(),record24Bean.getStartTime(),record24Bean.getEndTime());
                                recordInfos[i] = recordInfo;
                            }

                            MNJni.Config24HCloudRecordAutoTask(lVideoTaskContext, recordInfos, vStartLoaclTime, vEndLoaclTime, dataType, cloudTaskType);

                            MNJni.StartTask(lVideoTaskContext);
                            if(!mVideoRunable.isRunning()){
                                mVideoRunable.startRun();
                            }

                            myHandler.post(()->{
                                if("on".equals(mn_soundView.getTag())){
                                    startAudio();
                                }
                            });
                        }
                    } finally {
                        mVideoTaskLock.unlock();
                    }
                }else{
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(TAG, "===setConfig24HCloudRecordAutoTask :: tryLock failed mnts_Connect_failed ==");
                            mnts_Connect_failed();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                myHandler.post(() -> mnts_Connect_failed());
            }
        });
    }

    /**
     * 24H模拟自动播放下一个任务
     * @param vStartLoaclTime
     * @param vEndLoaclTime
     */
    public void setChange24CloudRecordAutoPlayTime( AlarmsBean alarm, String vStartLoaclTime, String vEndLoaclTime){
        // Moves the running 24-hour task to a new time range without recreating it; with no video
        // task the pool work does nothing. An empty start time is refused with a prompt.
        LogUtil.i(TAG, "Change24CloudRecordAutoPlayTime 切换视频 "+vStartLoaclTime +" -- "+vEndLoaclTime);

        if(TextUtils.isEmpty(vStartLoaclTime)){
            ToastUtils.MyToastBottom(getContext().getString(R.string.tv_switching_task_failed));
            return;
        }
        isDownLoadCloudVideo = false;
        ACTION_STATE = 2;

        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
            ACTION_STATE = 1;
        }
        llPlayTip.setVisibility(View.VISIBLE);

        mCloudAlarm = alarm;
        cachedThreadPool.execute(()->{
            if(0 != lVideoTaskContext){

                isRecordPlayChange = true;
                myHandler.post(()->{
                    mntsStateConnecting();
                });
                //修改任务播放时间
                MNJni.Change24CloudRecordAutoPlayTime(lVideoTaskContext, vStartLoaclTime, vEndLoaclTime);
                // Frames queued from the old position are cleared so they are not drawn after the
                // change.
                if(mVideoRunable != null){
                    mVideoRunable.clearAll();
                }
            }
        });
    }

    /**
     * 获取到回看、旧版本（云存储）获取云回看地址成功
     * @param data
     * @param id
     */
    @Override
    public void onCVideoAuthorizationSuc(VedioData data, int id) {

        // Takes the first returned address; a missing list, an empty address or a zero file size
        // fails the connection. The address and size are cached for downCloudAlarmVideo, then the
        // cloud alarm task is built as in start24HCloudRecordTask but configured with the address,
        // 0 and the file size.
        if(data.getUrls() == null || data.getUrls().size()==0){
            mnts_Connect_failed();
            return;
        }

        VedioData.UrlsBean urlsBean = data.getUrls().get(0);
        if(urlsBean.getPresignedurl()==null || "".equals(urlsBean.getPresignedurl()) || urlsBean.getFile_size()==0){
            mnts_Connect_failed();
            return;
        }

        //播放任务

        String cloudVideoUrl = urlsBean.getPresignedurl();
        //本地缓存数据
        mCloudImageUrl = null;
        mCloudVideoUrl = cloudVideoUrl;
        mCloudFileSize = urlsBean.getFile_size();

        cachedThreadPool.execute(()->{
            cleanTasks();
            LogUtil.i(TAG, "onCVideoAuthorizationSuc :: start cloud task");
            try {
                boolean bGetLock = mVideoTaskLock.tryLock(100, TimeUnit.MILLISECONDS);
                if(bGetLock){
                    try {
                        if(cloudVideoUrl!=null) {
                            if (0 == lVideoTaskContext) {
                                isRecordPlayChange = true;
                                //创建播放任务
                                MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
                                MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
                                MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_PLAY.ordinal());

                                lVideoTaskContext = MNJni.PrepareTask(taskType, 0);

                                MNJni.ConfigCloudAlarmTask(lVideoTaskContext, cloudVideoUrl,
                                        0, urlsBean.getFile_size(), dataType, cloudTaskType);

                                MNJni.StartTask(lVideoTaskContext);
                                if(!mVideoRunable.isRunning()){
                                    mVideoRunable.startRun();
                                }
                                myHandler.post(()->{
                                    if("on".equals(mn_soundView.getTag())){
                                        startAudio();
                                    }
                                });
                            }
                        }
                    } finally {
                        mVideoTaskLock.unlock();
                    }
                }else{
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mnts_Connect_failed();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                myHandler.post(() -> mnts_Connect_failed());
            }
        });


    }

    /**
     * An authorization failure shows as a failed connection.
     */
    @Override
    public void onCVideoAuthorizationFailed(String msg) {
        mnts_Connect_failed();
    }

    /**
     * 是否在播放
     * @return
     */
    public boolean isRunning() {
        return IS_RUNNING;
    }

    /**
     * 是否正在切换任务 直播、回看、24H云
     * @param flg
     */
    public void setISSwitch(boolean flg){
        // mnts_Running clears this. While it is set, mntsStatefinished and mntsStateDestroyed keep
        // the current tip text instead of showing the finished message.
        isSwitch = flg;
    }

    /**
     * 此处为获取视频数据
     * 请及时更新播放面板的显示
     */
    private void mntsStateConnecting(){
        // Shows the loading state and starts the 20 s connect timeout that OnMTimerFinished turns
        // into a failure. In the NVR models a channel marked 404 keeps its no-camera overlay and
        // gets no timer.
        LogUtil.i(TAG, "== mntsStateConnecting =="+mDevChannelId+" , mn_TaskStatus :"+mn_TaskStatus);
        IS_RUNNING = false;

        btnRego.setVisibility(View.GONE);

        if(VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL){
            //当nvr配对播放时，防止 task_not_found 获取数据提示任务消失出现
            if(mn_TaskStatus == 404){

            }else{
                mTimer.startTimer(20 * 1000);
                pbProgress.setVisibility(View.VISIBLE);
                tvTipMsg.setVisibility(View.VISIBLE);
                btnAddChannel.setVisibility(View.GONE);
                tvTipMsg.setText(getContext().getString(R.string.task_getdata));
            }
        }else {
            mTimer.startTimer(20 * 1000);
            pbProgress.setVisibility(View.VISIBLE);
            tvTipMsg.setVisibility(View.VISIBLE);
            btnAddChannel.setVisibility(View.GONE);
            tvTipMsg.setText(getContext().getString(R.string.task_getdata));
        }
    }

    /**
     * 切换为播放中的面板显示
     *
     */
    private void mnts_Running(){
        // Switches to the playing state on the first frame: copies ACTION_STATE into LIVE_STATE,
        // stops the timeout and hides the spinner and tips. After 10 ms the cover image is hidden
        // and the surface made opaque.
        LogUtil.i(TAG, "== mnts_Running =="+mDevChannelId);
        LIVE_STATE = ACTION_STATE;
        IS_RUNNING = true;

        isSwitch = false;

        mTimer.stopTimer();
        pbProgress.setVisibility(View.GONE);

        btnRego.setVisibility(View.GONE); //屏蔽了视频假重连按钮

        tvTipMsg.setVisibility(View.GONE);
        btnAddChannel.setVisibility(View.GONE);

        // mn_TaskStatus is set to RUNNING here only for tasks handed in from outside; the flag is
        // then cleared.
        if(videoTaskIsSeted) {
            mn_TaskStatus = MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal();
        }
        videoTaskIsSeted = false;
        if(myHandler!=null) {
            //先关闭imageView 再打开固定 GLSurface的透明度
            myHandler.postDelayed(() -> {
                if (ivLiveImage.getVisibility() != View.GONE) {
                    ivLiveImage.setVisibility(View.GONE);
                }
                LogUtil.i(TAG, "== mnts_Running show == is4Screen :" + is4Screen + " , is4ScreenShow : " + is4ScreenShow + " , mDevChannelId : " + mDevChannelId);

                // NVR tiles switch to stream 1 while is4Screen is set and to stream 0 otherwise,
                // calling setStream on each transition to running.
                if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL) {
                    if(is4Screen){
                        setStream(1);
                    }else{
                        setStream(0);
                    }
                    if (is4Screen || is4ScreenShow) {
                        mGlsfView.setVisibility(View.VISIBLE);
                        mGlsfView.setAlpha(1);
                    }
                } else {
                    mGlsfView.setVisibility(View.VISIBLE);
                    mGlsfView.setAlpha(1);
                    LogUtil.i(TAG, "=== mGlsfView ===" + mGlsfView.getWidth() + " , " + mGlsfView.getHeight());
                }
            }, 10);

        }

        toolPlay.setImageResource(R.mipmap.live_list_btn_suspend);
        toolPlay.setTag("pause");

        // Watch time is reported for live playback of shared devices that have an id.
        if(LIVE_STATE == 0 && watchTimeHelper != null && mDevice != null && mDevice.getId() != null){
            watchTimeHelper.watchTime(mDevice.getId());
        }
    }

    /**
     * 播放完成显示
     */
    public void mntsStatefinished(){
        // Shows the finished state. The finished text is skipped while isSwitch is set, and the
        // replay button appears only for play types other than live.
        LogUtil.i(TAG, "== mntsStatefinished == "+", mDevChannelId = "+mDevChannelId + " , isSwitch = "+isSwitch);
        mn_TaskStatus = MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED.ordinal();
        //sdk回调播放完成   显示回放结束
        IS_RUNNING = false;
        is24RecordPlay = false;
        isRecordPlayChange = false;
        pbProgress.setVisibility(View.GONE);
        btnRego.setVisibility(View.GONE);
        btnAddChannel.setVisibility(View.GONE);
        tvTipMsg.setVisibility(View.VISIBLE);
        if(!isSwitch) {
            tvTipMsg.setText(getContext().getString(R.string.task_finished));
        }
        if(mPlayType != 0){
            toolPlay.setImageResource(R.mipmap.live_list_btn_play);
            toolPlay.setTag("finished");
        }

    }

    //session返回监听
    public void setOnSessionView(OnSessionData onSessionView){
        // Handles a real-play session message for this channel: code 1 leads to the no-camera
        // state and other codes to nvrChannalIdHadIpc. Messages for other channels are ignored.
        if(onSessionView != null) {
            OnSessionData.ParamsBean params = onSessionView.getParams();
            if(params != null) {
                if (params.getChannel() == mDevChannelId) {
                    LogUtil.i(TAG, "== setOnSessionView == ChannelId : getChannel : " + params.getChannel() + " | mDevChannelId:  " + mDevChannelId + " | code :" + params.getCode());
                    if (params.getCode() == 1) {
                        //回调session返回无ipc0;
                        LogUtil.i(TAG, "setOnSessionView : nvrChannalIdNullIpc");
                        nvrChannalIdNullIpc();
                    }else{
                        //回调session返回有ipc0;
                        nvrChannalIdHadIpc();
                    }
                }
            }
        }
    }

    public void nvrChannalIpcOffline(){
        nvrChannalIdHadIpc();
    }

    /**
     * Replays mn_NVRTaskStatus onto the overlay once the channel has a camera. An unknown status
     * counts as failed unless mn_TaskStatus is 0.
     */
    public void nvrChannalIdHadIpc(){
        LogUtil.i(TAG, "==== nvrChannalIdHadIpc 有设备 ==== "+mDevChannelId+" , "+mn_TaskStatus);
        btnAddChannel.setVisibility(View.GONE);

        if(mDevice == null || mDevSn ==null){
            return;
        }

        if(mn_NVRTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_READY.ordinal()){
            mntsStateConnecting();
            playFinished = false;
            if(is4Screen || is4ScreenShow){
                LogUtil.i(TAG, "== nvrChannalIdHadIpc show 1== is4Screen :" + is4Screen + " , is4ScreenShow : " + is4ScreenShow + " , mDevChannelId : " + mDevChannelId);
                mGlsfView.setVisibility(View.VISIBLE);
                mGlsfView.setAlpha(1);
            }
        }else if(mn_NVRTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECTING.ordinal()){
            LogUtil.i(TAG, "正在获取视频..."+mDevChannelId);
            playFinished = false;
            mntsStateConnecting();
            if(is4Screen || is4ScreenShow){
                LogUtil.i(TAG, "== nvrChannalIdHadIpc show 2== is4Screen :" + is4Screen + " , is4ScreenShow : " + is4ScreenShow + " , mDevChannelId : " + mDevChannelId);
                mGlsfView.setVisibility(View.VISIBLE);
                mGlsfView.setAlpha(1);
            }
        }else if(mn_NVRTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal()){
            if(is4Screen || is4ScreenShow){
                LogUtil.i(TAG, "== nvrChannalIdHadIpc show 3== is4Screen :" + is4Screen + " , is4ScreenShow : " + is4ScreenShow + " , mDevChannelId : " + mDevChannelId);
                mGlsfView.setVisibility(View.VISIBLE);

            }
        }else if(mn_NVRTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED.ordinal()){
            LogUtil.i(TAG, "视频播放结束啦"+mDevChannelId);
            mntsStatefinished();
        }else if(mn_NVRTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DESTROYED.ordinal()){
            LogUtil.i(TAG, "任务已销毁...."+mDevChannelId);
            mntsStateDestroyed();
            lReleaseVTaskContext = 0;
        }else if(mn_NVRTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DEVICE_OFFLINE.ordinal()){
            LogUtil.i(TAG, "设备不在线..."+mDevChannelId);
            //非云回看模式
            if(VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD && VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS){
                setProgressBar(0f);
                mntsStateDeviceOffline();
            }
        }else if(mn_NVRTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECT_FAILED.ordinal()){
            LogUtil.i(TAG, "连接失败，请重试..."+mDevChannelId);
            //非云回看模式
            if(VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD && VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS){
                mnts_Connect_failed();
            }
        }else if(mn_NVRTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_PAUSED.ordinal()){
            LogUtil.i(TAG, "暂停cccc"+mDevChannelId);
            mnts_cloudPlayPause();
        }else{
            if(mn_TaskStatus != 0){
                mnts_Connect_failed();
            }
        }
    }

    public void nvrChannalIdNullIpc() {
        // Marks the channel 404 and shows the no-camera state; the cloud models only keep the
        // mark. TF playback shows a replay button, the NVR live models hide the cover and make the
        // surface transparent, and other models show the placeholder cover.
        LogUtil.i(TAG, "==== nvrChannalIdNullIpc 没有设备  ==== " + mDevChannelId);
        mn_TaskStatus = 404;
        if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_CLOUD_PROGRESS) {
        } else {
            IS_RUNNING = false;
            btnRego.setVisibility(View.GONE);
            pbProgress.setVisibility(View.GONE);
            if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_TF_CARD) {
                toolPlay.setImageResource(R.mipmap.live_list_btn_play);
                toolPlay.setTag("finished");
            } else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL) {
                btnAddChannel.setVisibility(GONE);
                tvTipMsg.setText(getContext().getString(R.string.task_no_ipc_connected));
                tvTipMsg.setVisibility(VISIBLE);

                ivLiveImage.setVisibility(INVISIBLE);
                llPlayTip.setVisibility(VISIBLE);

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
        // Returns false for a no-camera channel (detected by its tip text), with no device, or
        // while the task is running, connecting, ready or offline. Otherwise it calls startLive
        // and returns true.
        if (tvTipMsg.getText().toString().trim().equals(mContext.getString(R.string.task_no_ipc_connected))) {
            return false;
        } else if (mDevice == null) { // 没有设备
            return false;
        } else {
            LogUtil.i(TAG, "enableStartLive getTaskStatus : " + getTaskStatus());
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
        // Paused state. Live playback (LIVE_STATE 0) hides the play button and the tip; other
        // kinds show a play button tagged "play" so tool_play resumes.
        IS_RUNNING = false;
        if (LIVE_STATE == 0) { //没有任何播放任务
            tvTipMsg.setVisibility(View.GONE);
            toolPlay.setVisibility(View.GONE);
            pbProgress.setVisibility(View.GONE);
        } else {
            toolPlay.setVisibility(VISIBLE);
            toolPlay.setImageResource(R.mipmap.live_list_btn_play);
            toolPlay.setTag("play");
            tvTipMsg.setVisibility(View.GONE);
            tvTipMsg.setText(getContext().getString(R.string.click_btn_and_play));
            pbProgress.setVisibility(View.GONE);
        }
    }

    private void mntsStateDestroyed() {
        // Task-destroyed state. A TF download hides the spinner and tip, and non-live playback
        // outside a switch shows the finished text. Cloud and TF models show a replay button
        // tagged "finished"; other models hide it.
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
            toolPlay.setTag("null");
            toolPlay.setVisibility(View.GONE);
        }
    }

    //连接失败 增加提示语 、 重试按钮恢复
    private void mnts_Connect_failed() {
        // Failed-connection state: the timeout stops and the status is set. The cloud models
        // change nothing on screen. TF playback shows the failure and then releases tasks and
        // relinks the device on the pool. Other models show the retry button.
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
                // releaseTask runs off the main thread, then DestroyLink and LinkToDevice
                // reconnect so the next try starts on a new link.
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
        // Offline state; the cloud models show nothing for it, and TF playback also gets a replay
        // button.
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
        // Pauses the video task on the pool and stops both queues; outside live mode the play
        // button turns into "play". IS_RUNNING goes false at once, so tool actions are refused
        // while paused.
        LogUtil.i(TAG, "== mnts_Paused ==");
        IS_RUNNING = false;
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (lVideoTaskContext != 0)
                    MNJni.PauseTask(lVideoTaskContext);
            }
        });
        myHandler.post(new Runnable() {
            @Override
            public void run() {  //直播的时候 暂停 不处理这些事件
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
        // Resumes: shows the loading state and its 20 s timeout until the next frame calls
        // mnts_Running, resumes the native task on the pool and restarts both queues.
        LogUtil.i(TAG, "== mnts_Resume ==");
        mntsStateConnecting();
        cachedThreadPool.execute(() -> MNJni.ResumeTask(lVideoTaskContext));
        toolPlay.setTag("pause");
        toolPlay.setImageResource(R.mipmap.live_list_btn_suspend);
        if (!mVideoRunable.isRunning()) {
            mVideoRunable.startRun();
        }
        if (!mAudioRunable.isRunning()) {
            mAudioRunable.startRun();
        }
    }

    private void mnts_tryConnect() {
        // Retry counter. The first two tries relink and restart live; from the third on no relink
        // happens, and the tip shows the P2P connection state instead, with 0 giving the offline
        // text. A RUNNING status resets the counter.
        btnTryCount++;
        LogUtil.i(TAG, "GetP2pConnect mnts_tryConnect");
        btnRego.setVisibility(View.GONE);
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
            cachedThreadPool.execute(() -> {
                MNJni.DestroyLink(mDevSn);
                MNJni.LinkToDevice(mDevSn, isShareDev);
                myHandler.post(() -> startLive(mDevChannelId, mStream));
            });
        }
    }

    public void playTfCardVideo(final String startTime, final String endTime, final int channelId, final int stream, final int alarmIndex) {
        // Plays a TF-card span. The request is saved for retry and download and the views switch
        // to loading. Then, on the pool, every task is released and a P2P SD playback task is
        // configured and started.
        LogUtil.i(TAG, "== playTfCardVideo ==" + String.format("startTime = %s , endTime = %s ,alarmIndex = %s", startTime, endTime, alarmIndex));
        isDownLoadCloudVideo = false; // 正常播放 不是下载云录像
        llPlayTip.setVisibility(View.VISIBLE);
        ACTION_STATE = 2;
        isDownloadTfVideo = false;
        tfStartAlarmTime = startTime;
        tfEndAlarmTime = endTime;
        tfAlarmIndex = alarmIndex;
        mDevChannelId = channelId;
        mStream = stream;
        setStreamView(mStream);
        mntsStateConnecting();//连接过程
        // setPlayType(2) also clears the cloud address cache.
        setPlayType(2);
        cachedThreadPool.execute(() -> {
            try {
                releaseTask();
                // If another task holds the lock for more than 100 ms, this playback is skipped
                // and the view shows a failed connection (releaseTask has stopped its timeout).
                boolean bGetLock = mVideoTaskLock.tryLock(100, TimeUnit.MILLISECONDS);
                if (bGetLock) {
                    MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_P2P_SD_PLAYBACK.ordinal());
                    MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
                    lVideoTaskContext = MNJni.PrepareTask(taskType, 0l);
                    MNJni.ConfigPlayBackTask(lVideoTaskContext, mDevSn, startTime, endTime, alarmIndex, mDevChannelId, stream, dataType);
                    // LIVE_STATE becomes 2 only when StartTask returns 0; the frame queue and the
                    // listener's onCardAlarmTaskStart run either way.
                    int startTask = MNJni.StartTask(lVideoTaskContext);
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
                    myHandler.post(() -> mnts_Connect_failed());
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
        // Queries up to MaxAlarm TF alarms on the calling thread. The results arrive later in
        // OnSessionCtrl as an SD-card query and go to onSdCardVideos. A -1 result relinks the
        // device.
        int result = MNJni.QueryMicroSDCardAlarms(mDevSn, channelId, 0, MaxAlarm, stream, startSearchTime, endSearchTime);
        if (result == -1 && mDevice != null) { // 查询失败 重新连接设备
            LogUtil.i(TAG, "获取卡录像信息 result -1 : MNJni.LinkToDevice");
            MNJni.DestroyLink(mDevSn);
            MNJni.LinkToDevice(mDevSn, mDevice.getAuthority() != 0);
        }
    }

    public void downLoadTFVideo(String mp4Path) {
        // Downloads the last TF playback span to mp4Path, refusing while a TF download handle
        // exists. Playback is released first. The times are parsed and the request is made on the
        // pool, and then the listener gets a start status.
        if(tfDownloadTaskContext !=0){
            LogUtil.i(TAG, "== downLoadTFVideo 已经有个下载任务==");
            ToastUtils.MyToastBottom(mContext.getString(R.string.already_download_task));
        }else {
            // With this flag set, the DESTROYED status caused by the release hides the spinner and
            // tip instead of showing the finished text.
            isDownloadTfVideo = true;
            releaseTask();
            if (tfStartAlarmTime != null && tfEndAlarmTime != null) {
                tfDownloadMp4Path = mp4Path;
                cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        long startTime = DateUtil.convertString2Date(tfStartAlarmTime, DateUtil.DEFAULT_FORMAT).getTime();
                        long endTime = DateUtil.convertString2Date(tfEndAlarmTime, DateUtil.DEFAULT_FORMAT).getTime();
                        // A span of 10 minutes (600,000 ms) or more is cut to 10 minutes: 10:00:00
                        // to 10:25:00 downloads 10:00:00 to 10:10:00.
                        if ((endTime - startTime) < 10 * 60 * 1000) {
                            LogUtil.i(TAG, String.format("DownLoad TF Video time : form %s  to %s ", tfStartAlarmTime, tfEndAlarmTime));
                            tfDownloadTaskContext = MNJni.DownloadPlayBackVideo(mDevSn, tfStartAlarmTime, tfEndAlarmTime, tfAlarmIndex, mDevChannelId, mStream, tfDownloadMp4Path);
                        } else {
                            endTime = startTime + 10 * 60 * 1000;
                            // The clipped end stays local, so a retry still plays the whole span.
                            String clippedEndTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(endTime);
                            LogUtil.i(TAG, String.format("DownLoad TF Video time : form %s  to %s ", tfStartAlarmTime, clippedEndTime));
                            tfDownloadTaskContext = MNJni.DownloadPlayBackVideo(mDevSn, tfStartAlarmTime, clippedEndTime, tfAlarmIndex, mDevChannelId, mStream, tfDownloadMp4Path);
                        }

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

    public void downLoadTFVideo(String mp4Path, String startAlarmTime, String endAlarmTime, int iAlarmIndex) {
        // Variant with an explicit span. It runs on the calling thread, uses cleanTasks rather
        // than releaseTask and applies the same 10-minute cut; the saved TF playback span is not
        // changed.
        if(tfDownloadTaskContext !=0){
            LogUtil.i(TAG, "== downLoadTFVideo 已经有个下载任务==");
            ToastUtils.MyToastBottom(mContext.getString(R.string.already_download_task));
        }else {
            if (startAlarmTime != null && endAlarmTime != null) {
                tfDownloadMp4Path = mp4Path;
                cleanTasks();
                isDownloadTfVideo = true;
                long startTime = DateUtil.convertString2Date(startAlarmTime, DateUtil.DEFAULT_FORMAT).getTime();
                long endTime = DateUtil.convertString2Date(endAlarmTime, DateUtil.DEFAULT_FORMAT).getTime();
                if ((endTime - startTime) < 10 * 60 * 1000) {
                    LogUtil.i(TAG, String.format("DownLoad TF Video time : form %s  to %s ", startAlarmTime, endAlarmTime));
                    tfDownloadTaskContext = MNJni.DownloadPlayBackVideo(mDevSn, startAlarmTime, endAlarmTime, iAlarmIndex, mDevChannelId, mStream, tfDownloadMp4Path);
                } else {
                    endTime = startTime + 10 * 60 * 1000;
                    String formatEndAlarmTime = DateUtil.getDateFormat(DateUtil.DEFAULT_FORMAT).format(endTime);
                    LogUtil.i(TAG, String.format("DownLoad TF Video time : form %s  to %s ", startAlarmTime, formatEndAlarmTime));
                    tfDownloadTaskContext = MNJni.DownloadPlayBackVideo(mDevSn, startAlarmTime, formatEndAlarmTime, iAlarmIndex, mDevChannelId, mStream, tfDownloadMp4Path);
                }

                if (mnPlayControlLinstener != null) {
                    mnPlayControlLinstener.onDownloadTaskStatus(true, 0, 0, null);
                }
            } else {
                ToastUtils.MyToastCenter(mContext.getString(R.string.no_valid_download_address));
            }
        }
    }

    public void cleanAlarmInfo() {
        // Forgets the alarm and its cached addresses, so downCloudAlarmVideo and the tool_play
        // check find no data.
        mCloudVideoUrl = null;
        mCloudImageUrl = null;
        mCloudAlarm = null;
    }

    public void downCloudAlarmVideo() {
        // Downloads the current cloud alarm. 24-hour records go to down24RecordVideo, a picture
        // alarm downloads its image, and a video alarm is recorded to MP4 by a cloud download
        // task.
        if (mCloudAlarm == null) {
            ToastUtils.MyToastCenter(mContext.getString(R.string.no_valid_download_address));
            return;
        }

        if (!TextUtils.isEmpty(mCloudAlarm.getRecordUrl())) {
            LogUtil.i(TAG, " ======  24小时云录像下载 ====== ");
            down24RecordVideo();
            return;
        }

        // Refused unless ACTION_STATE is 1 and there is either a usable video (address and nonzero
        // size) or an image address. For example, state 1 with an address set, size 0 and no image
        // is refused.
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

        // One cloud download runs at a time; the flag is cleared when the task ends or fails.
        if (isDownLoadCloudVideo) {
            ToastUtils.MyToastCenter(mContext.getString(R.string.already_download_task));
            return;
        }
        isDownLoadCloudVideo = true;
        // New files are named timestamp + alarm id inside a per-day folder of
        // Constants.RecordPath. A file already found for the alarm id is reported as done with
        // progress 100 and its path.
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
        // Cloud alarm task type, YUV420 output and download cloud mode configure the task for the
        // cached address and size.
        MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
        MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
        MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_DOWNLOAD.ordinal());

        lCloudVideoDownTaskContext = MNJni.PrepareTask(taskType, 0);
        MNJni.ConfigCloudAlarmTask(lCloudVideoDownTaskContext, mCloudVideoUrl, 0, mCloudFileSize, dataType, cloudTaskType);

        // The MP4 recorder is attached to the download task before the task starts, and the task
        // starts only if the recorder did. Completion comes through OnTaskStatus.
        boolean isStartRecord = Mp4RecordManager.getInstance().startRecord(fileName, lCloudVideoDownTaskContext);
        if (isStartRecord) {
            MNJni.StartTask(lCloudVideoDownTaskContext); //启动任务

            if (mnPlayControlLinstener != null) {
                mnPlayControlLinstener.onDownloadTaskStatus(true, 0, 0, null);
            }
        } else {
            // On failure the flag is cleared at once so the user can retry. Recorder stop and
            // DestroyTask run off the main thread on the failed task's handle, kept before a retry
            // can replace it. The context is zeroed (unless a retry holds it) and status 2
            // reported only when DestroyTask returns 0.
            isDownLoadCloudVideo = false;
            final long lFailedDownTaskContext = lCloudVideoDownTaskContext;
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Mp4RecordManager.getInstance().stopRecord(lFailedDownTaskContext);  //停止本地录像文件
                    int nRet = MNJni.DestroyTask(lFailedDownTaskContext);  //销毁任务
                    if (nRet == 0) {
                        if (lCloudVideoDownTaskContext == lFailedDownTaskContext) lCloudVideoDownTaskContext = 0;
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

    public void down24RecordVideo() {
        // 24-hour variant of downCloudAlarmVideo with the same checks, naming and failure
        // handling. It builds a one-segment 24-hour download task from the alarm's record address
        // and local times.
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
            final long lFailedDownTaskContext = lCloudVideoDownTaskContext;
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Mp4RecordManager.getInstance().stopRecord(lFailedDownTaskContext);  //停止本地录像文件
                    int nRet = MNJni.DestroyTask(lFailedDownTaskContext);  //销毁任务
                    if (nRet == 0) {
                        if (lCloudVideoDownTaskContext == lFailedDownTaskContext) lCloudVideoDownTaskContext = 0;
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

    public void downLoadAlarmImage(final String url) {
        // Downloads an alarm picture into a per-day folder of Constants.ImagePath, or at once
        // reports an existing file for the alarm. Status values as used here: 1 with progress, 3
        // on success with the path, 2 on failure.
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
                            // The first progress callback also sends a progress of 0 first.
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
                                mnPlayControlLinstener.onDownloadTaskStatus(true, 2, 0, null);
                            }
                        }
                    });
        }
    }

    @Override
    public void ptzControl(RockerView.Direction direction) {
        // Sends the rocker direction to the device on the pool and swaps the rocker background on
        // the main thread; CENTER sends stop. Nothing is queued once the pool has been shut down.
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
                    isShaking = false;
                    PTZControl.PTZstop(lVideoTaskContext, 0);
                    myHandler.post(() -> rvRockerViewBg.setBackgroundResource(R.mipmap.full_yuntai_rocker_bg));
                }
            });

        }

    }

    @Override
    public void ptzResetAngle() {
        // Sends a PTZ centre command; the device's reply is shown through OnSessionCtrl.
        cachedThreadPool.execute(() -> {
            PTZControl.PTZCenter(lVideoTaskContext, 0);
        });
    }

    public double getTotalFlow() {
        // Total traffic as onRunableVideoData computes it: lTotalFlow / 1024 / 1024.
        return totalFlow;
    }

    public long getVideoOpenTime() {
        return videoOpenTime;
    }

    public void setVideoOpenFalse() {
        videoisOpen = false;
        videoOpenTime = 0;
    }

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

        // Native callback for decoded video. Frames from any handle other than lVideoTaskContext
        // are dropped, so late frames of a destroyed or replaced task do not reach the renderer.
        if (lTaskContext != lVideoTaskContext) {
            return;
        }
        if (mVideoRunable == null) {
            return;
        }

        //任务类型
        int type = MNJni.GetTaskType(lTaskContext);

        // The task type must match the mode: live and NVR full live need type 0, the cloud modes
        // 3, TF 1. The other NVR modes accept any type.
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


        // The plane arrays are wrapped, not copied, before they go onto the queue.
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

        // The first accepted frame stamps videoOpenTime, which stays until setVideoOpenFalse
        // resets it.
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

        // Draws a queued frame: size and planes go to the renderer and a render is requested.
        // Status and traffic updates are posted to the main thread.
        if (renderer == null || videoBean == null) {
            return;
        }


        try {
            renderer.update(videoBean.getnWidth(), videoBean.getnHeight());
            renderer.update(videoBean.getY(), videoBean.getU(), videoBean.getV());
            mGlsfView.requestRender();

            // The first frame after a loading overlay, or after a task was handed in, moves the
            // view to running. Once the overlays are hidden, later frames skip that step, and a
            // finished text blocks it.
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

                // Network speed with one decimal: 153,600 gives ↓150.0KB/s.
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

        // Audio from other tasks is dropped; audio for the current task is queued for
        // onRunableAudioData.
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

        // Queued audio is written to the AudioTrack only while it is playing, so audio is
        // discarded while sound is off or released.
        ByteBuffer buffer = ByteBuffer.wrap(data);

        //如果音频数据有效，才写入音频数据到AudioTrack
        if (buffer.remaining() > 0 && _audioPlayer != null && _audioPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            _audioPlayer.write(data, 0, data.length);
        }
    }

    public int getTaskStatus() {
        return this.mn_TaskStatus;
    }

    public long getVideoTaskContext() {
        return lVideoTaskContext;
    }

    public void setlVideoTaskContext(long lVideoTaskContext) {
        // Adopts a task handle from outside. 0 clears videoTaskIsSeted and stops both queues; a
        // nonzero handle sets it, shows the pause state and starts the queues.
        this.lVideoTaskContext = lVideoTaskContext;
        if (lVideoTaskContext == 0) {
            videoTaskIsSeted = false;

            if (mVideoRunable != null && mVideoRunable.isRunning())
                mVideoRunable.stopRun();
            if (mAudioRunable != null && mAudioRunable.isRunning())
                mAudioRunable.stopRun();

        } else {
            videoTaskIsSeted = true;
            toolPlay.setTag("pause");
            toolPlay.setImageResource(R.mipmap.live_list_btn_suspend);

            if (mVideoRunable != null && !mVideoRunable.isRunning())
                mVideoRunable.startRun();
            if (mAudioRunable != null && !mAudioRunable.isRunning())
                mAudioRunable.startRun();

        }
    }

    public void reSetVideoTaskContext(long videoTaskContext, int taskStatus) {
        // Adopts a handle again for the current device and channel through setNVrVideoTaskInfo.
        setNVrVideoTaskInfo(mDevice,mDevChannelId, videoTaskContext, taskStatus);
    }

    //重新设置视频任务
    public void setNVrVideoTaskInfo(DevicesBean devicesBean, int channelId, long videoTaskContext, int taskStatus) {

        // Takes over a task created elsewhere: the device info is set, the handle stored, the
        // queues stopped and cleared, and the cover shown. A RUNNING task with a handle restarts
        // the queues and shows the surface; any other status is shown on the overlay and the
        // surface is hidden.
        LogUtil.i(TAG, "setNVrVideoTaskInfo : " + devicesBean.getDev_name() + " , " + channelId + " , " + videoTaskContext + " , " + taskStatus);

        setDeviceInfo(devicesBean,channelId);
        this.lVideoTaskContext = videoTaskContext;

        if (mVideoRunable != null) {
            mVideoRunable.stopRun();
        }
        if (mAudioRunable != null) {
            mAudioRunable.stopRun();
        }

        mVideoRunable.clearAll();   //  清除多余数据  清掉以前的
        showMultiPerPic(devicesBean);

        if (videoTaskContext == 0){
            videoTaskIsSeted = false;
        }else {
            videoTaskIsSeted = true;
        }
        this.mn_TaskStatus = taskStatus;
        if (this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal() && videoTaskContext != 0) {
            /*开启Audio, Video Runnable*/
            if (mVideoRunable != null && !mVideoRunable.isRunning()) {
                mVideoRunable.startRun();
            }

            if (mAudioRunable != null && !mAudioRunable.isRunning()) {
                mAudioRunable.startRun();
            }

            mGlsfView.setVisibility(View.VISIBLE);
        } else {
            // RUNNING with a zero handle hides the tip. READY or CONNECTING count as failed with
            // no handle and as loading with one. 404 shows no camera, and any status not listed
            // shows failure.
            if (mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal()) {
                llPlayTip.setVisibility(View.GONE);
            } else {
                llPlayTip.setVisibility(View.VISIBLE);
            }
            //非播放状态 提示在画面上的消息
            if (this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_READY.ordinal() || this.mn_TaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECTING.ordinal()) {
                LogUtil.i(TAG, "准备就绪... || 正在获取视频...");
                if (videoTaskContext == 0){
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
            mGlsfView.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Native status callback for every task; all its work is posted to the main thread. While the
     * channel is 404, any non-RUNNING status only reapplies the no-camera overlay. Otherwise the
     * handle picks the branch: current video task, last released video task, cloud download, TF
     * download or voice talk.
     */
    @Override
    public void OnTaskStatus(final long lTaskContext, final long userdata, final int nTaskStatus, final float fProgress) {

        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mn_TaskStatus == 404 && nTaskStatus !=  MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal()) {
                    if (lTaskContext == lVideoTaskContext) { // 上次的任务 && 是上次的任务的状态
                        mn_NVRTaskStatus = nTaskStatus; // 要同步状态
                    }
                    LogUtil.i(TAG, "OnTaskStatus nvrChannalIdNullIpc "+mDevChannelId);
                    nvrChannalIdNullIpc();

                } else {

                    // Statuses of the current video task update both status fields before the
                    // overlay changes.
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
                            // Progress is a fraction: 0.25 puts the bar at 25 and the clock at a
                            // quarter of the total.
                            setProgressBar(fProgress);

                            btnTryCount = 0;

                            // On the first RUNNING of a new task, old queued frames are cleared
                            // and the listener is told the task started.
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
                            // The 24-hour flag is read before mntsStatefinished clears it;
                            // playFinished gets -1 for 24-hour playback and 0 otherwise.
                            boolean was24RecordPlay = is24RecordPlay;
                            mntsStatefinished();
                            if (mnPlayControlLinstener != null) {
                                if (was24RecordPlay){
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
                            // The cloud models ignore the offline and failed statuses.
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
                        // A released task counts only once it is destroyed; then the destroyed
                        // overlay shows and the handle is forgotten.
                        if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DESTROYED.ordinal()) {
                            LogUtil.i(TAG, "任务已销毁... 2222  : " + mDevChannelId);
                            mntsStateDestroyed();
                            lReleaseVTaskContext = 0;
                        }

                        /*下载状态回调*/
                    } else if (lTaskContext == lCloudVideoDownTaskContext) {   //// 下载录像结果回调
                        // Every status of the cloud download first reports progress with status 1.
                        if (mnPlayControlLinstener != null) {
                            mnPlayControlLinstener.onDownloadTaskStatus(true, 1, fProgress, null);
                        }
                        if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_STOPPED.ordinal()) {
                            LogUtil.i(TAG, "=== 云端报警视频下载 MNTS_STOPPED === ");

                            cachedThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // 将录像的内容写进去MP4文件
                                    final String fileName = Mp4RecordManager.getInstance().stopRecord(lCloudVideoDownTaskContext);
                                    // On STOPPED the pool closes the MP4 (stopRecord returns its
                                    // name), clears the download flag and destroys the task,
                                    // zeroing the handle only when DestroyTask returns 0.
                                    isDownLoadCloudVideo = false;
                                    int nStatus = MNJni.DestroyTask(lCloudVideoDownTaskContext);
                                    if (nStatus == 0) {
                                        lCloudVideoDownTaskContext = 0;
                                    }
                                    // A null file name is reported as failure (2).
                                    if (fileName != null) {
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
                            // A failed download clears the flag at once, destroys the task on the
                            // pool and reports false with status 2.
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
                            // TF download: READY and RUNNING report progress with the target path;
                            // offline or failed destroy the task and report 2; STOPPED destroys it
                            // and reports 3.
                            LogUtil.i(TAG, "下载卡录像 -- 正在下载中..." + fProgress);
                            if (mnPlayControlLinstener != null) {
                                mnPlayControlLinstener.onDownloadTaskStatus(true, 1, fProgress, tfDownloadMp4Path);
                            }
                        } else if (nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_DEVICE_OFFLINE.ordinal()
                                || nTaskStatus == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_CONNECT_FAILED.ordinal()) {
                            LogUtil.i(TAG, "下载卡录像 -- 设备不在线...下载卡录像失败，请重试...任务已销毁");
                            // The TF handle is zeroed whatever DestroyTask returns.
                            cachedThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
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

    /**
     * Session messages for this device, matched by the task's serial. Real-play messages are
     * parsed into session data on the main thread, SD-card query results go to onSdCardVideos, and
     * PTZ replies for the current video task reach the listener by reply value. Nothing happens
     * without a listener.
     */
    @Override
    public void OnSessionCtrl(long lTaskContext, int nChannelId, int eSessionCtrlType, String data, int nlen) {
        if (mnPlayControlLinstener != null) {
            String sn = MNJni.GetTaskDeviceSn(lTaskContext);
            if (mDevice != null && mDevSn != null && mDevSn.equals(sn)) {
                if (eSessionCtrlType == MNJni.MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_REAL_PLAY.ordinal() && !TextUtils.isEmpty(data)) {
                    myHandler.post(() -> {
                        OnSessionData sessionData = new Gson().fromJson(data, OnSessionData.class);
                        setOnSessionView(sessionData);
                    });
                } else if (mDevice != null && mDevSn != null && mDevSn.equals(sn) && eSessionCtrlType == MNJni.MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_QUERY_SD_CARD.ordinal()) {
                    myHandler.post(() -> mnPlayControlLinstener.onSdCardVideos(sn, data));
                }
                if (lVideoTaskContext == lTaskContext) {
                    if (eSessionCtrlType == MNJni.MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_YT.ordinal()) {
                        try {
                            PtzBaseBean ptzBean = new Gson().fromJson(data, PtzBaseBean.class);
                            if (ptzBean != null) {
                                myHandler.post(() -> {
                                    // Reply values are grouped by the listener method they reach.
                                    // The first two groups show a toast and call onToborder. The
                                    // other three reach the set, delete and goto preset callbacks,
                                    // each with the index or id stored when its request was sent.
                                    if (ptzBean.getValue() == 0 || ptzBean.getValue() == 2 || ptzBean.getValue() == 4 || ptzBean.getValue() == 6) {
                                        ToastUtils.MyToastBottom(mContext.getString(R.string.to_the_border));
                                        if (mnPlayControlLinstener != null) {
                                            mnPlayControlLinstener.onToborder();
                                        }
                                    } else if (ptzBean.getValue() == 25) {
                                        ToastUtils.MyToastBottom(mContext.getString(R.string.reset_angle_successful));
                                        if (mnPlayControlLinstener != null) {
                                            mnPlayControlLinstener.onToborder();
                                        }
                                    } else if (ptzBean.getValue() == 30 || ptzBean.getValue() == 32 || ptzBean.getValue() == 34 || ptzBean.getValue() == 36 || ptzBean.getValue() == 38 || ptzBean.getValue() == 40) {
                                        if (mnPlayControlLinstener != null) {
                                            mnPlayControlLinstener.onSetSessionCtrl(sn, ptzBean.getValue(), mSetPointIndex, ptzBean.isResult(), pointPreview);
                                        }
                                    } else if (ptzBean.getValue() == 70 || ptzBean.getValue() == 71 || ptzBean.getValue() == 72 || ptzBean.getValue() == 73 || ptzBean.getValue() == 74 || ptzBean.getValue() == 75) {
                                        if (mnPlayControlLinstener != null) {
                                            mnPlayControlLinstener.onDelSessionCtrl(sn, ptzBean.getValue(), mDelPrePositionId, ptzBean.isResult());
                                        }
                                    } else if (ptzBean.getValue() == 31 || ptzBean.getValue() == 33 || ptzBean.getValue() == 35 || ptzBean.getValue() == 37 || ptzBean.getValue() == 39 || ptzBean.getValue() == 41) {
                                        if (mnPlayControlLinstener != null) {
                                            mnPlayControlLinstener.onGotoSessionCtrl(sn, ptzBean.getValue(), mGotoPointIndex, ptzBean.isResult());
                                        }
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Distance between the first two pointers, so two pointers are needed; (0,0) and (30,40) give
     * 50.
     */
    public float caluDist(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Counts taps on the same view. The first tap schedules selected 200 ms later with the count
     * reached by then, and later taps in that window only add to it; two taps 120 ms apart give
     * selected(2).
     */
    public void onTouchClick(View v) {
        if (v.equals(_lastClieckView)) {
            _nClickedCount++;
        } else {
            _nClickedCount = 1;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                selected(_nClickedCount);
                _nClickedCount = 0;
                _lastClieckView = null;
            }, 200);
        }
        _lastClieckView = v;
    }

    /**
     * Double taps on NVR tiles (Constants.deviceType 0) go to onDoubleClick. A single tap with
     * play type 0 toggles the landscape tools in the live modes, passes NVR taps to onSingleClick
     * and shows the traffic label unless the channel is 404.
     */
    public void selected(int nClickedCount) {
        if (nClickedCount > 1) {
            if (Constants.deviceType == 0) {
                if (nvrControlLinstener != null) {
                    if (mDevice == null) return;
                    nvrControlLinstener.onDoubleClick(mArea);
                }
            }
        }
        if (nClickedCount == 1) {
            if (mPlayType == 0) {
                LogUtil.i("klklklkl", "00000");
                if ((VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL)
                        && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    String tag = (String) rvRockerViewBg.getTag();
                    if ("gone".equals(tag)) {
                        ltoolsLay.setVisibility(VISIBLE);
                        // Device types 7, 10 and 13 also get the rocker, with a 7 s auto-hide,
                        // when the authority is 0 or includes PTZ control; other types keep it
                        // hidden.
                        if (mDevice != null && (mDevice.getType() == 7 || mDevice.getType() == 10 || mDevice.getType() == 13)) {
                            int ptz_status = rvRockerViewBg.getVisibility();
                            if (ptz_status != View.VISIBLE) {
                                //  如果没有云台控制权限，则不显示方向键盘
                                if (mDevice.getAuthority() == 0 || AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())) {
                                    LogUtil.i("klklklkl", "1111111");
                                    rvRockerViewBg.setTag("visible");
                                    rvRockerViewBg.setVisibility(VISIBLE);
                                    startTimerTask();
                                }
                            }
                        } else {//默认隐藏方向键
                            int ptz_status = rvRockerViewBg.getVisibility();
                            if (ptz_status != View.GONE) {
                                rvRockerViewBg.setTag("gone");
                                rvRockerViewBg.setVisibility(GONE);
                            }
                        }
                    } else {
                        ltoolsLay.setVisibility(GONE);
                        rvRockerViewBg.setTag("gone");
                        LogUtil.i("klklklkl", "2222222");
                        rvRockerViewBg.setVisibility(GONE);
                        cancelTimerTask();
                    }
                } else if (VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL) {
                    if (nvrControlLinstener != null) {
                        nvrControlLinstener.onSingleClick(mArea);
                    }
                }
                if (getTaskStatus() != 404) {//直播中才获取数据和后续的切换画面
                    if (mDevice != null) {
                        showNetdataflow();
                    }
                }
            }
        }
    }

    /**
     * Surface gestures. The point of each event is stored at the end, so moves measure deltas from
     * the previous event, and every event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // mode is NONE, DRAG for a one-finger drag or tap, or ZOOM for a pinch. Only DRAG is
        // treated as a tap on release.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                mDownX = event.getX();
                mDownY = event.getY();
                if (event.getPointerCount() == 2) {//第二个手指按下
                    mode = ZOOM;
                } else if (event.getPointerCount() == 1) {
                    mode = DRAG;
                }
                // The long-press timer starts on each finger down and is stopped only on
                // ACTION_UP.
                if (longClockTime != null) {
                    longClockTime.startTimer(1000);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // 多手指松开 ，
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger more than 10 px away starts a pinch from the current distance.
                if (caluDist(event) > 10) {
                    mode = ZOOM;
                    oldDist = caluDist(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float newDist = caluDist(event);
                    float gapLenght = (newDist - oldDist);
                    if (gapLenght == 0) {
                        break;
                    }
                    float moveAbs = Math.abs((gapLenght));
                    // A pinch step needs more than 15 px of change since the last step. oldDist
                    // 200 with newDist 220 zooms in by change (0.1) and moves oldDist to 220; a 10
                    // px change waits.
                    if (moveAbs > 15) {
                        if (gapLenght > 0) {//放大操作
                            // Zooms in while scaleX is at most MaxZomm. The first step lowers the
                            // limit from 4.0 to 2.5, or to 3.0 for deviceType -1 when it leaves
                            // the _is180Open mode.
                            if (!(renderer.scaleX > MaxZomm)) {
                                renderer.scaleX += change;
                                renderer.scaleY += change;
                                MaxZomm = 2.5f;
                                if (Constants.deviceType == -1) {
                                    if (renderer._is180Open != 0) {
                                        renderer._is180Open = 0;
                                        renderer.changeMatrix();
                                        MaxZomm = 3.0f;
                                    }
                                    renderer.wheelEvent(gapLenght);
                                }
                            }
                        } else {//缩小操作
                            // At or below the initial scale a pinch-out resets the angles. For
                            // deviceType -1 it keeps shrinking, and below 1 it sets _is180Open to
                            // 1 and restores the 4.0 limit; otherwise the scale is clamped to its
                            // initial value. The break skips the oldDist update.
                            if (renderer.scaleX <= renderer.scaleInitX) {
                                renderer.xAngle = 0;
                                renderer.yAngle = 0;
                                if (Constants.deviceType == -1) {
                                    if (renderer._is180Open != 1) {
                                        renderer.scaleX -= change;
                                        renderer.scaleY -= change;
                                        if (renderer.scaleX < 1f) {
                                            renderer._is180Open = 1;
                                            renderer.changeMatrix();
                                            MaxZomm = 4.0f;
                                            _clickFlag = 0;
                                        }
                                    } else {
                                        renderer.scaleX = renderer.scaleInitX;
                                        renderer.scaleY = renderer.scaleInitY;
                                    }
                                } else {
                                    renderer.scaleX = renderer.scaleInitX;
                                    renderer.scaleY = renderer.scaleInitY;
                                }
                                break;
                            } else {
                                // When the last release clamped xAngle past base while base is 3
                                // or 1.5, the view snaps back to its initial scale and angles
                                // instead of shrinking.
                                if ((tempX > base || tempX < -base) && (base == 3 || base == 1.5)) {
                                    renderer.xAngle = 0;
                                    renderer.yAngle = 0;
                                    renderer.scaleX = renderer.scaleInitX;
                                    renderer.scaleY = renderer.scaleInitY;
                                    tempX = 0;
                                    break;
                                } else {
                                    renderer.narrow(change);
                                    if (Constants.deviceType == -1) {
                                        renderer.wheelEvent(gapLenght);

                                    }
                                }
                            }
                        }
                        oldDist = newDist;
                    }
                } else if (mode == DRAG) {
                    float dy;
                    float dx;
                    LogUtil.i("scaleX", "renderer.scaleX===" + renderer.scaleX + "====y:" + y + ",,,mPreviousY:=====" + mPreviousY);
                    // Zoomed in, a drag pans by the move since the last event. At scale 1 or
                    // below, a drag on device types 7, 10 and 13 becomes a PTZ swipe, and flag
                    // tells ACTION_UP to reset the view.
                    if (renderer.scaleX > 1f) {
                        dy = y - mPreviousY;// 计算触控笔Y位移
                        dx = x - mPreviousX;// 计算触控笔X位移
                        renderer.drag(dx, dy);
                        flag = 0;// 改成0先——否者会移动到初始坐标
                        LogUtil.i("scaleX", "dx:==" + dx + ",,,dy===" + dy);
                    } else if (renderer.scaleX <= 1f) {//云台移动
                        if (flag == 0) {
                            flag = 1;
                        }
                        if (mDevice != null && (mDevice.getType() == 7 || mDevice.getType() == 10 || mDevice.getType() == 13)) {
                            goYTZ(event);
                        }
                    }
                }
                // Needed after every move, because the surface renders only on request.
                mGlsfView.requestRender();
                break;
            case MotionEvent.ACTION_UP:
                if (longClockTime != null) {
                    longClockTime.stopTimer();
                }
                if (mDevice != null && (mDevice.getType() == 7 || mDevice.getType() == 10 || mDevice.getType() == 13)) {
                    isTouch = false;
                    LogUtil.i("PTZControl", "ACTION_UP" + ptzFlag);
                    // A swipe that sent a direction sends stop on the pool, hides the arrows and
                    // lets sound come back after 600 ms.
                    if (ptzFlag != 0) {
                        cachedThreadPool.execute(() ->
                                startHead(0));
                        setSceenImg(View.GONE, View.GONE, View.GONE, View.GONE);
                        // 方向键盘
                        if ("on".equals(mn_soundView.getTag())) {
                            startYTZTimerTask();
                        }
                    }
                    ptzFlag = 0;
                }
                // A one-finger release counts as a tap even after a drag, and then the angles are
                // clamped to a limit that grows with the scale.
                if (mode == DRAG) {
                    mDownX2 = event.getX();
                    onTouchClick(v);
                    if (flag == 1) {// 当界面已恢复到原始界面是,柱面坐标移动方向也要恢复
                        renderer.xAngle = 0;
                        renderer.yAngle = 0;
                        renderer.scaleX = renderer.scaleInitX;
                        renderer.scaleY = renderer.scaleInitY;
                        flag = 0;
                    }
                    // For deviceType -1 with _is180Open 0, the mAngle fields are clamped with
                    // larger limits and the xAngle clamp below is skipped. At scale 3.5 base is
                    // 80; mAngleX 90 becomes 80, and an mAngleY below -80 lowers base to 40 and
                    // sets mAngleY to -40.
                    if (Constants.deviceType == -1) {
                        if (renderer._is180Open == 0) {//球机
                            if (renderer.scaleX > 4f) {
                                base = 85f;
                            } else if (renderer.scaleX > 3f) {
                                base = 80f;
                            } else if (renderer.scaleX > 2f) {
                                base = 70f;
                            } else if (renderer.scaleX > 1.5) {
                                base = 60f;
                            } else {
                                base = 40f;
                            }
                            if (renderer.mAngleX > base) {
                                renderer.mAngleX = base;
                                if (renderer.mAngleY < -base) {
                                    if (base >= 70) {
                                        base = 40;
                                    }
                                    renderer.mAngleY = -base;
                                }
                                if (renderer.mAngleY > base) {
                                    if (base >= 70) {
                                        base = 40;
                                    }
                                    renderer.mAngleY = base;
                                }
                            } else if (renderer.mAngleX < -base) {
                                renderer.mAngleX = -base;
                                if (renderer.mAngleY > base) {
                                    if (base >= 70) {
                                        base = 40;
                                    }
                                    renderer.mAngleY = base;
                                }
                                if (renderer.mAngleY < -base) {
                                    if (base >= 70) {
                                        base = 40;
                                    }
                                    renderer.mAngleY = -base;
                                }
                            } else if (renderer.mAngleY > base) {
                                renderer.mAngleY = base;
                            } else if (renderer.mAngleY < -base) {
                                if (base >= 70) {
                                    base = 40;
                                }
                                renderer.mAngleY = -base;
                            }
                            break;
                        }
                    }
                    // Limit for xAngle and yAngle by scale: above 4 gives 3.5, above 3 gives 2.5,
                    // above 2 gives 1.7, above 1.5 gives 1.2, otherwise 0.7. At scale 2.2 an
                    // xAngle of 2.0 is saved in tempX and clamped to 1.7.
                    if (renderer.scaleX > 4f) {
                        base = 3.5f;
                    } else if (renderer.scaleX > 3f) {
                        base = 2.5f;
                    } else if (renderer.scaleX > 2f) {
                        base = 1.7f;
                    } else if (renderer.scaleX > 1.5f) {
                        base = 1.2f;
                    } else {
                        base = 0.7f;
                    }
                    if (renderer.xAngle > base) {
                        tempX = renderer.xAngle;
                        renderer.xAngle = base;
                        if (renderer.yAngle < -base) {
                            renderer.yAngle = -base;
                        }
                        if (renderer.yAngle > base) {
                            renderer.yAngle = base;
                        }
                    } else if (renderer.xAngle < -base) {
                        tempX = renderer.xAngle;
                        renderer.xAngle = -base;
                        if (renderer.yAngle > base) {
                            renderer.yAngle = base;
                        }
                        if (renderer.yAngle < -base) {
                            renderer.yAngle = -base;
                        }
                    } else if (renderer.yAngle > base) {
                        renderer.yAngle = base;
                    } else if (renderer.yAngle < -base) {
                        renderer.yAngle = -base;
                    }
                }
                break;
        }
        mPreviousY = y;
        mPreviousX = x;
        return true;
    }

    /**
     * Sends one PTZ command on the calling thread: 1 up, 2 left, 3 right, 4 down, 0 stop; other
     * codes send nothing.
     */
    public void startHead(int direction) {
        if (direction == 1) {
            PTZControl.PTZUp(lVideoTaskContext, 0);
        } else if (direction == 2) {
            PTZControl.PTZleft(lVideoTaskContext, 0);
        } else if (direction == 3) {
            PTZControl.PTZright(lVideoTaskContext, 0);
        } else if (direction == 4) {
            PTZControl.PTZdown(lVideoTaskContext, 0);
        } else if (direction == 0) {
            PTZControl.PTZstop(lVideoTaskContext, 0);
        }
    }

    private void setSceenImg(int up, int down, int left, int right) {
        screenUp.setVisibility(up);
        screenDown.setVisibility(down);
        screenLeft.setVisibility(left);
        screenRight.setVisibility(right);
    }

    /**
     * Turns a drag in live or NVR full live mode into PTZ moves. For users with PTZ authority, the
     * first move of a gesture hides the tools and cancels the sound restart. The direction is the
     * dominant axis from the finger-down point once it passes 10 px; ptzFlag keeps a direction
     * from being sent twice, and sound is released before each move. A finger down at (100,100)
     * and now at (130,110) sends right through startHead(3).
     */
    private void goYTZ(MotionEvent event) {
        mCurrentPosX = event.getX();
        mCurrentPosY = event.getY();
        if (MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE == VIDEO_MODEL || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL) {
            if (!isTouch) {
                isTouch = true;
                //  如果没有云台控制权限，则不显示方向键盘
                if (mDevice.getAuthority() == 0 || AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())) {
                    LogUtil.i("PTZControl", "开始触摸");
                    String tag = (String) mn_soundView.getTag();
                    String tag1 = (String) rvRockerViewBg.getTag();
                    if (!"gone".equals(tag1)) {
                        setRound();
                    }
                    // 方向键盘
                    if ("on".equals(tag)) {
                        cancelYTZTimerTask();
                    }
                }
            }
            if ((mCurrentPosX - mDownX) > 10 && Math.abs(mCurrentPosY - mDownY) < (mCurrentPosX - mDownX)) {//向右
                if (ptzFlag != 1) {//防止快速滑动的情况下，多次执行
                    //  如果没有云台控制权限，则不显示方向键盘
                    if (mDevice.getAuthority() == 0 || AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())) {
                        stopPTZAudio();
                        ptzFlag = 1;
                        cachedThreadPool.execute(() -> startHead(3));
                        setSceenImg(View.GONE, View.GONE, View.GONE, View.VISIBLE);
                        LogUtil.i("PTZControl", "向右");
                    }
                }
            } else if ((mCurrentPosX - mDownX) < -10 && Math.abs(mCurrentPosY - mDownY) < Math.abs(mCurrentPosX - mDownX)) {//向左
                if (ptzFlag != 2) {//防止快速滑动的情况下，多次执行
                    //  如果没有云台控制权限，则不显示方向键盘
                    if (mDevice.getAuthority() == 0 || AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())) {
                        stopPTZAudio();
                        ptzFlag = 2;
                        cachedThreadPool.execute(() -> startHead(2));
                        setSceenImg(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                        LogUtil.i("PTZControl", "向左");
                    }
                }
            } else if ((mCurrentPosY - mDownY) > 10 && Math.abs(mCurrentPosX - mDownX) < (mCurrentPosY - mDownY)) {           // 向下
                if (ptzFlag != 3) {//防止快速滑动的情况下，多次执行
                    //  如果没有云台控制权限，则不显示方向键盘
                    if (mDevice.getAuthority() == 0 || AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())) {
                        stopPTZAudio();
                        ptzFlag = 3;
                        cachedThreadPool.execute(() -> startHead(4));
                        setSceenImg(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                        LogUtil.i("PTZControl", "向下");
                    }
                }
            } else if ((mCurrentPosY - mDownY) < -10 && Math.abs(mCurrentPosX - mDownX) < Math.abs(mCurrentPosY - mDownY)) {//向上
                if (ptzFlag != 4) { //防止快速滑动的情况下，多次执行
                    //  如果没有云台控制权限，则不显示方向键盘
                    if (mDevice.getAuthority() == 0 || AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())) {
                        stopPTZAudio();
                        ptzFlag = 4;
                        cachedThreadPool.execute(() -> startHead(1));
                        setSceenImg(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        LogUtil.i("PTZControl", "向上");
                    }
                }
            }
        }
    }

    /**
     * Schedules, 600 ms ahead, a main-thread check that turns sound back on if its tag is still
     * "on". Any earlier schedule is cancelled and a new Timer is built.
     */
    public void startYTZTimerTask(){
        try{
            cancelYTZTimerTask();
            if (m_ytzTimer == null) {
                m_ytzTimer = new Timer();
            }
            if(m_ytzTimeTask == null){
                m_ytzTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String tag= (String) mn_soundView.getTag();
                                if("on".equals(tag)){
                                    startAudio();
                                }
                            }
                        });

                    }
                };
            }
            m_ytzTimer.schedule(m_ytzTimeTask, 600);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Cancels a pending sound restart; with none pending it does nothing.
     */
    public void cancelYTZTimerTask(){
        try{
            if (m_ytzTimer != null)
            {
                m_ytzTimer.cancel();
                m_ytzTimer = null;
            }

            if(m_ytzTimeTask != null){
                m_ytzTimeTask.cancel();
                m_ytzTimeTask = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Animates the talk tip from the microphone volume only in hold-to-talk (talk_Model not 80 and
     * no double talk), on the UI thread of the Activity context. A volume of 20 shows p1, 34 shows
     * p3 and 50 shows p4.
     */
    @Override
    public void onVolumeBack(int volume) {

        if(talk_Model != 80 && !isDoubletalk) {
            //发送语音图标动
            ((Activity)mContext).runOnUiThread(() -> {
                if(volume<=33){
                    mn_ivTalkAudioTip.setImageResource(R.mipmap.n2s_p1);
                }else if(volume<34){
                    mn_ivTalkAudioTip.setImageResource(R.mipmap.n2s_p2);
                }else if(volume<35){
                    mn_ivTalkAudioTip.setImageResource(R.mipmap.n2s_p3);
                }else if(volume<36){
                    mn_ivTalkAudioTip.setImageResource(R.mipmap.n2s_p4);
                }else
                    mn_ivTalkAudioTip.setImageResource(R.mipmap.n2s_p4);
            });
        }
    }

    /**
     * Moves the seek bar and the time label. 0.5 gives 50, and with a total of 120 the label shows
     * sTimeToString of 120 * 50 / 100 = 60 before the slash and the total after it. The arithmetic
     * is integer, so fractions are dropped.
     */
    private void setProgressBar(float progressBar) {
        int progress = (int) (progressBar * SEEKBAR_BASE_NUM);
        toolSeekBar.setProgress(progress);
        String vidoeTime=TimeTools.sTimeToString( "mm:ss", alarmVideoCountTimeSize*progress/SEEKBAR_BASE_NUM);
        tvPlayTime.setText(vidoeTime+"/"+alarmVideoCountTime);
    }

    /**
     * 设置预置点
     */
    public void setPrePosition(String pointIndex,String  preview)
    {
        // Stores the index and preview for the reply in OnSessionCtrl, then sends the set-preset
        // command on the calling thread.
        mSetPointIndex = pointIndex;
        pointPreview = preview;
        PTZControl.PTZSetPrePosition(lVideoTaskContext,0,pointIndex);
    }

    /**
     * 删除预置点
     */
    public void delPrePosition(String pointIndex,String id)
    {
        // The id is kept for the delete reply; the command goes out on the calling thread.
        mDelPrePositionId = id;
        PTZControl.PTZDelPrePosition(lVideoTaskContext,0, pointIndex);
    }

    /**
     * 调用点
     */
    public void gotoPrePosition(String pointIndex)
    {
        // The index is kept for the goto reply; the command goes out on the calling thread.
        mGotoPointIndex = pointIndex;
        PTZControl.PTZGotoPrePosition(lVideoTaskContext, 0, pointIndex);
    }

    /**
     * 抓拍图片
     */
    public void setDevPic()
    {
            // Saves the latest frame as the device cover BMP, per channel for type 4 devices.
            // Without a frame nothing is saved, and an exception shows a toast with its message.
            if(mDevice!=null){
                int[] nWidth = new int[1];//图片宽度
                int[] nHeight = new int[1];//图片高度

                try {
                    //获取距离当前时间最近的一帧YUV数据
                    final ByteBuffer frame = renderer.getYUVByteBuffer(nWidth,nHeight);

                    if (frame != null) {
                        isBackFinish = true;
                        //24位BMP缓冲区（含54字节文件头）
                        ByteBuffer bmpbuffer =  ByteBuffer.allocate(nWidth[0]*nHeight[0]*3 +54);
                        LogUtil.i("CoverPage",nWidth[0]+"...."+nHeight[0]+",,,,,,,"+mDevChannelId);
                        //YUV420P转换为BMP
                        MNJni.YUV420P2BMP(nWidth[0], nHeight[0],frame.array(),bmpbuffer.array());

                        if(mDevice.getType()==4){
                            BitmapUtils.savebytetoFileTwo(bmpbuffer.array(),mDevice.getSn(),mDevChannelId);
                        }else {
                            BitmapUtils.savebytetoFileTwo(bmpbuffer.array(),mDevice.getSn());
                        }

                    }
                } catch (Exception e) {
                    ToastUtils.MyToastC("Exception"+e.getMessage());
                    LogUtil.i("nv21ToBitmap", "Exception"+e.getMessage());
                }

            }
    }

    /**
     * Like setDevPic, except that devices other than type 4 save through saveDevPic and exceptions
     * are only logged.
     */
    public void setDevPicMulTi()
    {
        if(mDevice!=null){

            int[] nWidth = new int[1];//图片宽度
            int[] nHeight = new int[1];//图片高度
            try {
                ByteBuffer frame = renderer.getYUVByteBuffer(nWidth,nHeight);
                if (frame != null) {
                    isBackFinish = true;
                    //24位BMP缓冲区（含54字节文件头）
                    ByteBuffer bmpbuffer =  ByteBuffer.allocate(nWidth[0]*nHeight[0]*3 +54);
                    //YUV420P转换为BMP
                    MNJni.YUV420P2BMP(nWidth[0], nHeight[0],frame.array(),bmpbuffer.array());
                    if(mDevice.getType()==4){
                        BitmapUtils.savebytetoFileTwo(bmpbuffer.array(),mDevice.getSn(),mDevChannelId);
                    }else {
                        BitmapUtils.saveDevPic(bmpbuffer.array(),mDevice.getSn());
                    }
                }
            } catch (Exception e) {
                LogUtil.i("savebytetoFiles", "Exception");
            }
        }
    }

    /**
     * Posted to the main thread when a timer ends. Cookie 2000 is a long press, reported to the
     * NVR listener. Any other cookie is the connect timeout, which fails the connection only while
     * fewer than three retries were made.
     */
    @Override
    public void OnMTimerFinished(int cookie) {

        myHandler.post(() -> {
            if(cookie == 2000)
            {
                if(nvrControlLinstener!=null){
                    nvrControlLinstener.onLongClick(mArea);
                }
            }
            else
            {
                if(btnTryCount < 3)
                {
                    mnts_Connect_failed();
                }
            }
        });
    }

    /**
     * Shows the new screenshot at full player size, shrinks it over 1 s toward the bottom left,
     * then pins a small thumbnail there for 3 s. Portrait example with {1080, 2290}: width 324,
     * height about 200, x scale 0.3, y scale about 0.262 against the player height of 2290/3,
     * pivot y 743.
     */
    private void showScreenshotByUrl(String url){
        LogUtil.i(TAG, "====== ivScreenshot showScreenshotByUrl ======");
        GlideUtil.getInstance().load(mContext, ivScreenshot, url);
        ivScreenshot.setVisibility(VISIBLE);
        ivScreenshot.setLayoutParams(ivScreenshotParams);

        int[] pixels=getScreenSize();

        double wy; //总长
        double hx; //总宽
        ScaleAnimation scaleAnimation;
        // In landscape the thumbnail is 30% of the screen height wide and 0.618 of that tall;
        // portrait uses 30% of the width.
        if(pixels[0]>pixels[1]){
            //横屏
            wy=pixels[1]*0.3;
            hx=wy*0.618;
            //宽度按比例 高度按比例 左右位置（起始位位置和补偿位置）上下位置（起始位位置和补偿位置）
            scaleAnimation = new ScaleAnimation(
                    1.0f,(float)(wy/pixels[0]), 1.0f, (float)(hx/pixels[1]),
                    Animation.ABSOLUTE, 20.0f,
                    Animation.ABSOLUTE, pixels[1]-20);
        }else{
            //竖屏
            wy=pixels[0]*0.3;
            hx=wy*0.618;
            //宽度按比例 高度按比例 左右位置（起始位位置和补偿位置）上下位置（起始位位置和补偿位置）
            scaleAnimation = new ScaleAnimation(
                    1.0f,(float)(wy/pixels[0]), 1.0f, (float)(hx/pixels[1]*3),
                    Animation.ABSOLUTE, 20.0f,
                    Animation.ABSOLUTE, pixels[1]/3-20);
        }

        // The thumbnail cannot be clicked during the animation. screenshotUrl is set so a later
        // tap opens this file.
        ivScreenshot.setEnabled(false);
        screenshotUrl=url;
        //设置动画播放时长，单位毫秒  如果不设置则为0
        scaleAnimation.setDuration(1000);
        double thumbWidth = wy;
        double thumbHeight = hx;
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            //动画执行之前
            @Override
            public void onAnimationStart(Animation animation) {
            }

            //动画执行之后
            @Override
            public void onAnimationEnd(Animation animation) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)thumbWidth, (int)thumbHeight);
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;//放在播放器左下角
                params.setMargins(20, 0, 0, 20);
                screenshotUrl=url;
                ivScreenshot.setLayoutParams(params);
                ivScreenshot.setEnabled(true);
                //三秒后消失
                myHandler.postDelayed(() -> ivScreenshot.setVisibility(INVISIBLE),3000);
            }

            //执行重复播放
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //view执行动画需要用startAnimation，而不是setAnimation
        ivScreenshot.startAnimation(scaleAnimation);
    }

    /**
     * Applies the chosen stream and restarts the tool auto-hide that was paused when the popup
     * opened.
     */
    @Override
    public void onStreamCodeChanged(int streamCodeNumber) {
        setStream(streamCodeNumber);
        startTimerTask();
    }

    /**
     * Slides the traffic label in from the right over 800 ms and hides it after 5 s. While it is
     * visible further calls do nothing, so repeated taps do not stack timers.
     */
    public void showNetdataflow(){
        if(netdataflow.getVisibility()!=VISIBLE){
            netdataflow.setAnimation(null);
            netdataflow.setVisibility(VISIBLE);
            TranslateUtil.setTranslateView(netdataflow,prilalixPalyControlLay.getWidth()-netdataflow.getX(),0,0,0,
                    800,true,null);
            myHandler.postDelayed(() -> hideNetdataflow(),5000);
        }
    }

    /**
     * Slides the label out to the right and removes it when the animation ends.
     */
    public void hideNetdataflow(){
        TranslateUtil.setTranslateView(netdataflow,0,prilalixPalyControlLay.getWidth()-netdataflow.getX(),0,0,
                800,true,new Animation.AnimationListener(){
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        netdataflow.setAnimation(null);
                        netdataflow.setVisibility(GONE);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
    }

    /**
     * 是否展示截图动画
     */
    public void showScreenshotAnimation(boolean b){
        showScreenshotAnimation=b;
    }

    /**
     * Releases everything, marks playback finished and shows the destroyed state unless the status
     * still reads RUNNING.
     */
    public void rulerReleaseTask()
    {
        playFinished = true;
        releaseTask();
        if(getTaskStatus() != MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal())
        {
            mntsStateDestroyed();
        }
    }

    /**
     * 获取当前播放的设备
     */
    public DevicesBean getCurrentDevice(){
        return mDevice;
    }

    public void setVisibleV(int v){
        mGlsfView.setVisibility(v);
        // A hidden surface is also made fully transparent. When it is shown again, it stays
        // transparent while mn_TaskStatus is 404.
        if(View.GONE == v)
        {
            mGlsfView.setAlpha(0);
        }
        else
        {
            if(mn_TaskStatus != 404){
                mGlsfView.setAlpha(1);
            }
        }
    }

    public void setVisibleGlsfView(int v){
        mGlsfView.setVisibility(v);
    }

    /**
     * Shows the surface and the cover image as opposites: a visible surface hides the cover, and
     * any other value shows it.
     */
    public void setVisible(int v){
        mGlsfView.setVisibility(v);
        ivLiveImage.setVisibility(v==VISIBLE?GONE:VISIBLE);
    }

    public boolean is24RecordPlay(){
        return is24RecordPlay;
    }

    /**
     * 获取截屏文件
     */

    public File getPerFile(){
        // Saves the latest frame as a BMP for this device and channel and returns the file. It
        // returns null when there is no frame or saving throws; mDevice must be set.
        File file = null;
        int[] nWidth = new int[1];//图片宽度
        int[] nHeight = new int[1];//图片高度
        try {
            ByteBuffer frame = renderer.getYUVByteBuffer(nWidth,nHeight);
            if (frame != null) {
                //24位BMP缓冲区（含54字节文件头）
                ByteBuffer bmpbuffer =  ByteBuffer.allocate(nWidth[0]*nHeight[0]*3 +54);

                //YUV420P转换为BMP
                MNJni.YUV420P2BMP(nWidth[0], nHeight[0],frame.array(),bmpbuffer.array());
                file = BitmapUtils.saveByteToFile(bmpbuffer.array(),mDevice.getSn(),mDevChannelId);
            }
        } catch (Exception ignored) {
        }
        return file;
    }

    /**
     * Moves the surface above its siblings and asks for a new layout.
     */
    public void glsfBringToFront(){
        mGlsfView.bringToFront();
        mGlsfView.requestLayout();
    }

    public int getChannelId() {
        return mDevChannelId;
    }

    /**
     * Frees the renderer's resources.
     */
    public void destroyCache(){
        if(renderer!=null){
            renderer.destroy();
        }
    }

    public void setVisibilityTip(boolean b) {
        llPlayTip.setVisibility(View.GONE);
    }

    /**
     * 隐藏工具栏
     */
    public void setToolVisibility() {
        // Hides every control and leaves full-screen state, tagging the rocker "gone" so the next
        // tap in selected brings the tools back.
        LogUtil.i(TAG, "=== setToolVisibility === ");
        rvRockerViewBg.setTag("gone");//标记状态用的
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
        ivRealplayerBackScreen.setVisibility(View.GONE);
        isFullScreen = false;
        cloudTools.setVisibility(View.GONE);
        ivRealplayerFullScreen.setVisibility(View.GONE);
    }

    /**
     * Screen-split flags, read when NVR tasks start running or gain a camera.
     */
    public void setSufferViewState(boolean is4Screen, boolean is4ScreenShow) {
        this.is4Screen = is4Screen;
        this.is4ScreenShow = is4ScreenShow;
    }

}
