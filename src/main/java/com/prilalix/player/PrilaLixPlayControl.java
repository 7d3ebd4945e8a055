package com.prilalix.player;
import MNSDK.inface.IMNVideoFace;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kongqw.rockerlibrary.view.RockerView;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.AlarmsBean;
import com.pelrolix.camera.presenter.ShareWatchTimeHelper;
import com.pelrolix.camera.tools.AlbumTools;
import com.pelrolix.camera.utils.GlideUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.NV21ToBitmap;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.StatusBarUtil;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.player.audio.AudioRecorder;
import com.prilalix.player.audio.AudioRunable;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.opengl.GLFrameRenderer;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoRunable;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface, View.OnClickListener, OnAudioObserver, View.OnTouchListener, OnVideoObserver, OnVolumeListener, CVideoAuthorizationInterface, IMNVideoFace, MTimer.OnMTimerListener, StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private final String TAG = PrilaLixPlayControl.class.getSimpleName();
    public int ACTION_STATE = 0;

    public int LIVE_STATE = 0;

    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE;
    private ImageView ivLiveImage;
    private ImageView ivRealplayerBackScreen;
    private ImageView btnAddChannel;
    private ImageView ivAudio;

    private String mDevSn = "";

    private int mDevChannelId = 0;
    private RelativeLayout talkTipLay;
    private ImageView mn_ivTalkAudioTip;

    private ImageView tv_phoneTalkScreen;

    private int mArea = 0;

    private FrameLayout mainFrameLayout;
    private int permissionState = 0;

    private LinearLayout.LayoutParams mainParams;

    LinearLayout prilalixPalyControlLay;
    public boolean isTouch = false;

    int ptzFlag = 0;

    private MNNvrControlLinstener nvrControlLinstener;

    private String mSetPointIndex = "0";

    private String mGotoPointIndex = "0";

    private int mn_TaskStatus = 0;

    private int mn_NVRTaskStatus = 0;

    private MTimer mTimer;

    private boolean is24RecordPlay = false;

    private boolean is4Screen = true;
    private boolean is4ScreenShow = true;

    static final int DRAG = 1;
    static final int NONE = 0;
    private static final int SEEKBAR_BASE_NUM = 100;
    static final int ZOOM = 2;
    public static float change = 0.1F;
    private AudioTrack _audioPlayer;
    private LinearLayout alarmVideoLay;
    private MNCVideoAuthorizationHelper authorizationHelper;
    private ImageView btnRego;
    private RelativeLayout cloudTools;
    boolean isBackFinish;
    private boolean isDoubletalk;
    private boolean isShareDev;
    private ImageView ivRealplayerFullScreen;
    private ImageView ivScreenshot;
    private FrameLayout.LayoutParams ivScreenshotParams;
    private ImageView ivYUVtip;
    private ImageView iv_switchStreamView;
    private LinearLayout llPlayTip;
    private MTimer longClockTime;
    private LinearLayout ltoolsLay;
    private AudioRunable mAudioRunable;
    private Context mContext;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mDownX;
    private float mDownX2;
    private float mDownY;
    private GLSurfaceView mGlsfView;
    private float mPreviousX;
    private float mPreviousY;
    private VideoRunable mVideoRunable;
    Timer m_timeSr;
    TimerTask m_timeTasSk;
    private MNPlayControlLinstener mnPlayControlLinstener;
    private ImageView mn_HoldAndTalkView;
    private ImageView mn_captureView;
    private ImageView mn_soundView;
    private ImageView mn_videoTapeView;
    private TextView netdataflow;
    NV21ToBitmap nv21ToBitmap;
    private ProgressBar pbProgress;
    private GLFrameRenderer renderer;
    private RockerView rvRockerView;
    private FrameLayout rvRockerViewBg;
    private ImageView screenDown;
    private ImageView screenLeft;
    private ImageView screenRight;
    private ImageView screenUp;
    private String screenshotUrl;
    private StreamCodeSwitchPopH streamCodeSwitchPopH;
    float tempX;
    private ImageView toolExpand;
    private ImageView toolPlay;
    private SeekBar toolSeekBar;
    private TextView tvPlayTime;
    private TextView tvRec;
    private TextView tvTipMsg;
    boolean videoisOpen;
    private ShareWatchTimeHelper watchTimeHelper;
    private boolean IS_RUNNING = false;
    private Lock mVideoTaskLock = new ReentrantLock();
    private AudioRecorder _talkRecorder = null;
    private long lVideoTaskContext = 0L;
    private long lVoiceTalkTaskContext = 0L;
    private long lCloudVideoDownTaskContext = 0L;
    private long tfDownloadTaskContext = 0L;
    private AlarmsBean mCloudAlarm = null;
    private String mCloudVideoUrl = "";
    private String mCloudImageUrl = "";
    int mCloudFileSize = 0;
    private int mPlayType = 0;
    private int mStream = 0;
    private int defaultWidth = 0;
    private int defaultHeight = 0;
    private String alarmVideoCountTime = "00:00";
    private long alarmVideoCountTimeSize = 0L;
    /**
     * Bound to the main looper so timer callbacks can safely update views.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private int MaxAlarm = 4000;
    private AlbumTools albumTools = new AlbumTools();
    private boolean isRecordPlayChange = false;
    private boolean isSwitch = false;
    private boolean isFullScreen = false;
    private boolean isReleased = false;
    /**
     * Starts at 81, the hold-to-talk value handled by setTalkModel.
     */
    private int talk_Model = 81;
    int[] location = new int[2];
    private boolean originalAudio = false;
    int tipAudioModel = 1;
    private long lReleaseVTaskContext = 0L;
    private int btnTryCount = 0;
    private String tfStartAlarmTime = null;
    private String tfEndAlarmTime = null;
    private int tfAlarmIndex = 0;
    private String tfDownloadMp4Path = null;
    private boolean isDownloadTfVideo = false;
    boolean isDownLoadCloudVideo = false;
    boolean fristPro = true;
    private boolean isShaking = false;
    long videoOpenTime = 0L;
    double totalFlow = 0.0;
    private boolean videoTaskIsSeted = false;
    private int mode = 0;
    float oldDist = 0.0F;
    float base = 1.5F;
    private int flag = 0;
    private float MaxZomm = 4.0F;
    int _nClickedCount = 0;
    View _lastClieckView = null;
    int _clickFlag = 0;
    private String mDelPrePositionId = "0";
    private String pointPreview = null;
    private boolean showScreenshotAnimation = true;
    private boolean playFinished = false;

    public PrilaLixPlayControl(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PrilaLixPlayControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.prilalix_play_control, this);
        prilalixPalyControlLay = (LinearLayout) findViewById(R.id.prilalix_paly_control_lay);
        mainFrameLayout = (FrameLayout) findViewById(R.id.prilalix_framlayout);
        mContext = context;
        ivYUVtip = (ImageView) findViewById(R.id.iv_yuv_tip);
        mGlsfView = (GLSurfaceView) findViewById(R.id.glsf_view);
        ivLiveImage = (ImageView) findViewById(R.id.iv_live_image);
        ivRealplayerBackScreen = (ImageView) findViewById(R.id.iv_realplayer_backscreen);
        ivRealplayerFullScreen = (ImageView) findViewById(R.id.iv_realplayer_fullscreen);
        toolExpand = (ImageView) findViewById(R.id.tool_expand);
        ivScreenshot = (ImageView) findViewById(R.id.iv_screenshot);
        rvRockerViewBg = (FrameLayout) findViewById(R.id.fl_rockerview_screen_bg);
        rvRockerView = (RockerView) findViewById(R.id.rv_rockerView_screen);
        talkTipLay = (RelativeLayout) findViewById(R.id.ll_istalk_tip_lay);
        mn_ivTalkAudioTip = (ImageView) findViewById(R.id.iv_talk_audio_tip);
        btnRego = (ImageView) findViewById(R.id.btn_rego);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        tvTipMsg = (TextView) findViewById(R.id.tv_tipmsg);
        tvRec = (TextView) findViewById(R.id.tv_rec);
        netdataflow = (TextView) findViewById(R.id.realplayer_dataflow_txt);
        ltoolsLay = (LinearLayout) findViewById(R.id.ll_screen_tools_lay);
        mn_videoTapeView = (ImageView) findViewById(R.id.iv_video_tape);
        mn_captureView = (ImageView) findViewById(R.id.iv_capture_screen);
        iv_switchStreamView = (ImageView) findViewById(R.id.iv_switch_stream_screen);
        mn_soundView = (ImageView) findViewById(R.id.iv_sound_screen);
        mn_HoldAndTalkView = (ImageView) findViewById(R.id.tv_hold_and_talk_screen);
        tv_phoneTalkScreen = (ImageView) findViewById(R.id.tv_phone_talk_screen);
        cloudTools = (RelativeLayout) findViewById(R.id.play_sidebar);
        toolPlay = (ImageView) findViewById(R.id.tool_play);
        toolSeekBar = (SeekBar) findViewById(R.id.tool_SeekBar);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        alarmVideoLay = (LinearLayout) findViewById(R.id.alarm_video_lay);
        llPlayTip = (LinearLayout) findViewById(R.id.ll_play_tip);
        btnAddChannel = (ImageView) findViewById(R.id.btn_add_channel);
        ivAudio = (ImageView) findViewById(R.id.iv_audio);
        screenUp = (ImageView) findViewById(R.id.screen_up);
        screenDown = (ImageView) findViewById(R.id.screen_down);
        screenLeft = (ImageView) findViewById(R.id.screen_left);
        screenRight = (ImageView) findViewById(R.id.screen_right);
        renderer = new GLFrameRenderer();
        // The ES 2 client version must be set before setRenderer, as GLSurfaceView requires. With
        // RENDERMODE_WHEN_DIRTY the renderer draws only when a render is requested, not
        // continuously.
        mGlsfView.setEGLContextClientVersion(2);
        mGlsfView.setRenderer(renderer);
        mGlsfView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        talkTipLay.setVisibility(View.GONE);
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
        tvRec.setVisibility(View.INVISIBLE);
        llPlayTip.setVisibility(View.GONE);
        // This cast requires the frame's parent in the inflated layout to be a LinearLayout. The
        // saved width and height are the layout values, which may be MATCH_PARENT or WRAP_CONTENT
        // constants rather than pixel sizes.
        mainParams = (LinearLayout.LayoutParams) mainFrameLayout.getLayoutParams();
        defaultWidth = mainParams.width;
        defaultHeight = mainParams.height;
        // the seek bar only shows progress; user touches are swallowed
        toolSeekBar.setOnTouchListener((v, event) -> true);
        btnAddChannel.setOnClickListener(this);
        mGlsfView.setOnTouchListener(this);
        mainFrameLayout.setOnClickListener(this);
        ivScreenshot.setOnClickListener(this);
        ivScreenshotParams = (FrameLayout.LayoutParams) ivScreenshot.getLayoutParams();
        initLinstener();
        // Built last, because it takes mContext, which is assigned earlier in this method.
        nv21ToBitmap = new NV21ToBitmap(mContext);
    }

    /**
     * The context must be the hosting Activity, or the cast throws. The navigation bar height is
     * added to the longer side, so the result is the full panel size. For example, a portrait
     * 1080×2160 window with a 126 px bar gives {1080, 2286}, and the landscape 2160×1080 gives
     * {2286, 1080}.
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
     * Clears all four rotation angles, returning the rendered picture to its unrotated view.
     */
    public void setRender(){
        renderer.mAngleX = 0;
        renderer.mAngleY = 0;
        renderer.xAngle  = 0;
        renderer.yAngle = 0;
    }


    /**
     * Hides both the rocker panel and the tool bar. The auto-hide timer calls this.
     */
    public void setRound(){
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
    }

    Timer m_timer;
    TimerTask m_timeTask;
    /**
     * Only one hide is ever pending. Each call cancels the previous timer and schedules a fresh
     * 7-second one, so repeated touches push the auto-hide back rather than stacking it. After
     * cancelTimerTask both fields are null, so a new Timer and TimerTask are always built here. A
     * cancelled Timer cannot schedule again.
     */
    public void startTimerTask() {
        try {
            cancelTimerTask();
            if (m_timer == null)
                m_timer = new Timer();
            if (m_timeTask == null) {
                m_timeTask = new TimerTask() {
                    public void run() {
                        // TimerTask runs on the Timer's own thread, and views may only be touched
                        // on the UI thread. The hide is therefore posted to myHandler, which is
                        // bound to the main looper.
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
     * Both fields are nulled after cancel, because neither a cancelled Timer nor a cancelled
     * TimerTask can be scheduled again. This is safe to call when nothing is running.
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
     * Only 80 (phone-call talk) and 81 (hold-to-talk) are handled. Any other value leaves both
     * buttons as they are.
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

    @Override
    public void setVideoModel(MNControlAction.MN_VIDEO videoModel){
        // VIDEO_MODEL must be stored before dispatching, because cloudVideoModelScreen and
        // nvrVideoModelScreen branch on the field rather than the argument. Models not listed
        // here, such as live, change no layout.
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

    private void liveVideoModelScreen(){
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.VISIBLE);
    }

    private void ptzVideoModelScreen(){
        rvRockerViewBg.setVisibility(View.VISIBLE);
        ltoolsLay.setVisibility(View.VISIBLE);
    }

    /**
     * The "gone" tag is the same marker the auto-hide timer sets on the rocker background. The
     * progress model shows the sidebar in place of the full-screen button.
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
     * The full-screen button is offered only in portrait. In landscape the view is already full
     * screen.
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

    private void nvrVideoModelScreen(){
        rvRockerViewBg.setTag("gone");
        rvRockerViewBg.setVisibility(View.GONE);
        ivRealplayerFullScreen.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
        cloudTools.setVisibility(View.GONE);
        // The tip message stays as it is for the two NVR live models and is hidden for plain NVR
        // playback.
        if (VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE && VIDEO_MODEL != MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL){
            tvTipMsg.setVisibility(View.GONE);
        }

        ivRealplayerBackScreen.setVisibility(View.GONE);

        // mDevice is only assigned in showPerPic. Before that it is null and the default voice
        // icon is used. Type 4 devices get the "_n" icon variant.
        if(mDevice != null && mDevice.getType() == 4){

            mn_HoldAndTalkView.setImageResource(R.mipmap.full_live_list_btn_voice_n);
        }else{
            mn_HoldAndTalkView.setImageResource(R.mipmap.full_live_list_btn_voice);
        }

        tv_phoneTalkScreen.setImageResource(R.mipmap.full_live_list_btn_call_n);
    }

    /**
     * The local path wins only when it is non-null and non-empty. Otherwise the server image is
     * used. If both are missing, the current image is left unchanged. The empty-string test is
     * written as "".equals(...) so a null argument is not dereferenced.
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

    private DevicesBean mDevice;

    public void showPerPic(DevicesBean item) {
        mDevice = item;
        String logoUrl = item.getLogo();
        String localPic;
        // Type 4 devices cache their snapshot per channel, keyed by sn plus channels. Other types
        // use one snapshot per serial number. item must not be null.
        if(item.getType() == 4){
            LogUtil.i(TAG,"showPerPic item.getType() == 4 =====");
            localPic = SharedPreferUtils.read("cutoPic", item.getSn()+item.getChannels(), "");//判断当前设备图片获取本地图
        }else{
            LogUtil.i(TAG,"showPerPic item.getType() != 4 =====");
            localPic = SharedPreferUtils.read("cutoPic", item.getSn(), "");//判断当前设备图片获取本地图
        }

        // Fallback order: a cached local file if it still exists, then the logo URL, then the
        // placeholder. When no local path was ever stored, the logo URL is loaded directly without
        // the null check used in the other branch.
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

        // A type 4 device whose task status is 404 keeps the image invisible. Any earlier return
        // for a null mContext skips this step and leaves visibility unchanged.
        if(item.getType() == 4 && mn_TaskStatus == 404){
            ivLiveImage.setVisibility(View.INVISIBLE);
        }else{
            ivLiveImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Multi-screen snapshots live in their own preference file under "mutil_" plus sn plus
     * channels. When that entry is empty or its file is gone, this falls back to showPerPic. Only
     * that fallback path updates mDevice.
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

}
