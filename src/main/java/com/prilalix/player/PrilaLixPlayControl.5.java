package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.inface.IMNVideoFace;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.AlarmsBean;
import com.pelrolix.camera.bean.OnSessionData;
import com.pelrolix.camera.bean.Record24Bean;
import com.pelrolix.camera.presenter.ShareWatchTimeHelper;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.video.OnVideoObserver;
import com.prilalix.player.video.VideoRunable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface,View.OnClickListener,OnAudioObserver,View.OnTouchListener,OnVideoObserver,OnVolumeListener,CVideoAuthorizationInterface,IMNVideoFace, MTimer.OnMTimerListener, StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private ImageView btnRego, btnAddChannel;
    private TextView tvTipMsg;
    private LinearLayout llPlayTip;

    private boolean is24RecordPlay;
    private ImageView ivLiveImage;

    private final String TAG = PrilaLixPlayControl.class.getSimpleName();

    //内部私有变量
    private ImageView mn_soundView;
    private ImageView toolPlay;
    private ProgressBar pbProgress;
    private GLSurfaceView mGlsfView;

    private MTimer mTimer;//生命周期(任务)监听

    //对外变量
    public int ACTION_STATE = 0; // 当前希望响应的任务类型  0-直播 1-云回看 2-24H云
    public int LIVE_STATE = 0; //当前状态类型  0-直播 1-云回看 2-24H云

    private boolean IS_RUNNING = false;
    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE; //初始化为非回看


    private VideoRunable mVideoRunable; //视频复用线程
    private Lock mVideoTaskLock = new ReentrantLock();
    private long lVideoTaskContext = 0;

    private AlarmsBean mCloudAlarm = null; //默认为null
    private String mCloudVideoUrl = "";
    private String mCloudImageUrl = "";
    int mCloudFileSize = 0;

    private String mDevSn = "";
    private int mPlayType = 0;

    private DevicesBean mDevice; //本地保存 我的设备 对象
    private int mDevChannelId = 0; //默认0，nvr用子通道ID

    //页面异步操作
    private Handler myHandler = new Handler(Looper.getMainLooper());

    private ShareWatchTimeHelper watchTimeHelper;

    private boolean isRecordPlayChange = false;
    private boolean isSwitch = false;

    private long lReleaseVTaskContext = 0;

    boolean isDownLoadCloudVideo = false;

    //实时刷新任务状态
    private int mn_TaskStatus = 0;
    private int mn_NVRTaskStatus = 0;
    private boolean videoTaskIsSeted = false;

    //播放结束
    private boolean playFinished = false;

    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool(); //线程池

    //是否是4分屏模式
    private boolean is4Screen = true;

    private boolean is4ScreenShow = true;

    /**
     * 24H云开始播放
     *
     */
    public void setConfig24HCloudRecordAutoTask(AlarmsBean alarm, List<Record24Bean> record24Beans, String vStartLoaclTime, String vEndLoaclTime){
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
                    if(0 == lVideoTaskContext){
                        is24RecordPlay = true;
                        //创建播放任务
                        MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
                        MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
                        MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_PLAY.ordinal());
                        isRecordPlayChange = true;
                        lVideoTaskContext = MNJni.PrepareTask(taskType, 0);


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
                    mVideoTaskLock.unlock();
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
            }
        });
    }

    /**
     * 24H模拟自动播放下一个任务
     * @param vStartLoaclTime
     * @param vEndLoaclTime
     */
    public void setChange24CloudRecordAutoPlayTime( AlarmsBean alarm, String vStartLoaclTime, String vEndLoaclTime){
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

        String lCloudVideoUrl = urlsBean.getPresignedurl().replace("https", "http");
        //本地缓存数据
        mCloudImageUrl = null;
        mCloudVideoUrl = lCloudVideoUrl;
        mCloudFileSize = urlsBean.getFile_size();

        cachedThreadPool.execute(()->{
            cleanTasks();
            LogUtil.i(TAG, "onCVideoAuthorizationSuc :: start cloud task");
            try {
                boolean bGetLock = mVideoTaskLock.tryLock(100, TimeUnit.MILLISECONDS);
                if(bGetLock){
                    if(lCloudVideoUrl!=null) {
                        if (0 == lVideoTaskContext) {
                            isRecordPlayChange = true;
                            //创建播放任务
                            MNJni.MNTaskType taskType = new MNJni.MNTaskType(MNJni.MNTaskType.MNAV_TASK_TYPE_t.MTT_CLOUD_ALARM.ordinal());
                            MNJni.MNOutputDataType dataType = new MNJni.MNOutputDataType(MNJni.MNOutputDataType.MN_OUTPUT_DATA_TYPE.MODT_FFMPEG_YUV420.ordinal());
                            MNJni.MNCloudTaskType cloudTaskType = new MNJni.MNCloudTaskType(MNJni.MNCloudTaskType.MN_CLOUD_TASK_TYPE.MCTT_PLAY.ordinal());

                            lVideoTaskContext = MNJni.PrepareTask(taskType, 0);

                            MNJni.ConfigCloudAlarmTask(lVideoTaskContext, lCloudVideoUrl,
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
            }
        });


    }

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
        isSwitch = flg;
    }

    /**
     * 此处为获取视频数据
     * 请及时更新播放面板的显示
     */
    private void mntsStateConnecting(){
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
        LogUtil.i(TAG, "== mnts_Running =="+mDevChannelId);
        LIVE_STATE = ACTION_STATE;
        IS_RUNNING = true;

        isSwitch = false;

        mTimer.stopTimer();
        pbProgress.setVisibility(View.GONE);

        btnRego.setVisibility(View.GONE); //屏蔽了视频假重连按钮

        tvTipMsg.setVisibility(View.GONE);
        btnAddChannel.setVisibility(View.GONE);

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

        if(LIVE_STATE == 0 && watchTimeHelper != null && mDevice != null && mDevice.getId() != null){
            watchTimeHelper.watchTime(mDevice.getId());
        }
    }

    /**
     * 播放完成显示
     */
    public void mntsStatefinished(){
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


}
