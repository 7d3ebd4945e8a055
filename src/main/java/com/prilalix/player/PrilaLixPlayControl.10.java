package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.inface.IMNVideoFace;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.tools.TimeTools;
import com.pelrolix.camera.utils.BitmapUtils;
import com.pelrolix.camera.utils.GlideUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.utils.TranslateUtil;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.opengl.GLFrameRenderer;
import com.prilalix.player.ptz.PTZControl;
import com.prilalix.player.video.OnVideoObserver;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface, View.OnClickListener, OnAudioObserver, View.OnTouchListener, OnVideoObserver, OnVolumeListener, CVideoAuthorizationInterface, IMNVideoFace, MTimer.OnMTimerListener, StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private final String TAG = PrilaLixPlayControl.class.getSimpleName();
    private long lVideoTaskContext = 0;/*视频任务上下文*/
    private int mDevChannelId = 0;/*设备通道ID*/

    private DevicesBean mDevice;     // 当前播放设备
    boolean isBackFinish;
    /*监听*/
    private MNNvrControlLinstener nvrControlLinstener;

    private String alarmVideoCountTime = "00:00";//时间总长度
    private long alarmVideoCountTimeSize = 0;//总时长

    private Handler myHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /*是否是全屏*/
    private boolean isFullScreen = false;
    private int talk_Model = 81;  //双向或者单向语音模式 80是双向模式，81单向
    private boolean isDoubletalk;//是否双向对讲
    private int mArea = 0;//区分监控用的第几个播放省

    private int btnTryCount = 0;
    private int mn_TaskStatus = 0;
    private String mSetPointIndex = "0";
    private String mDelPrePositionId = "0";
    private String mGotoPointIndex = "0";
    private String pointPreview = null;

    /*timer*/
    Timer m_timeSr;
    TimerTask m_timeTasSk;

    private boolean showScreenshotAnimation = true;//是否需要展示截图动画
    LinearLayout prilalixPalyControlLay;
    private TextView netdataflow,tvPlayTime;
    private LinearLayout llPlayTip;
    private ImageView ivRealplayerBackScreen, mn_ivTalkAudioTip, ivRealplayerFullScreen, mn_soundView;

    private ImageView ivLiveImage;
    private RelativeLayout cloudTools;
    private FrameLayout rvRockerViewBg; //摇杆view容器
    private LinearLayout ltoolsLay;
    private SeekBar toolSeekBar;
    private ImageView ivScreenshot;
    private String screenshotUrl;
    private FrameLayout.LayoutParams ivScreenshotParams;

    private boolean playFinished = false;//是否已结束播放
    private boolean is4Screen = true;
    private boolean is4ScreenShow = true;
    private boolean is24RecordPlay;
    private GLSurfaceView mGlsfView;
    private GLFrameRenderer renderer;

    public void startYTZTimerTask(){
        try{
            cancelYTZTimerTask();
            if (m_timeSr == null) {
                m_timeSr = new Timer();
            }
            if(m_timeTasSk == null){
                m_timeTasSk = new TimerTask() {
                    @Override
                    public void run() {
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Audio restarts only if the sound button's tag still reads "on"
                                // when the delay ends. This runs on the main looper because it
                                // touches the view.
                                String tag= (String) mn_soundView.getTag();
                                if("on".equals(tag)){
                                    startAudio();
                                }
                            }
                        });

                    }
                };
            }
            // The task fires once, 600 ms later. A java.util.TimerTask cannot be scheduled twice,
            // and a cancelled Timer rejects new tasks. That is why cancelYTZTimerTask runs first
            // and both objects are built fresh here.
            m_timeSr.schedule(m_timeTasSk, 600);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void cancelYTZTimerTask(){
        try{
            if (m_timeSr != null)
            {
                m_timeSr.cancel();
                m_timeSr = null;
            }

            if(m_timeTasSk != null){
                m_timeTasSk.cancel();
                m_timeTasSk = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onVolumeBack(int v) {

        // The level icon is driven only in one-way mode (talk_Model not 80) and when two-way talk
        // is off.
        if(talk_Model != 80 && !isDoubletalk) {
            //发送语音图标动
            int volume =v;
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

    private void setProgressBar(float progressBar) {
        // progressBar is a fraction and becomes a whole percent by truncation. For example, a
        // total of 120 at 0.259 gives progress 25 and an elapsed value of 120*25/100 = 30, printed
        // as "mm:ss" before the total.
        int progress = (int) (progressBar * 100);
        toolSeekBar.setProgress(progress);
        String vidoeTime=TimeTools.sTimeToString( "mm:ss", alarmVideoCountTimeSize*progress/100);
        tvPlayTime.setText(vidoeTime+"/"+alarmVideoCountTime);
    }

    /**
     * 设置预置点
     */
    public void setPrePosition(String pointIndex,String  preview)
    {
        mSetPointIndex = pointIndex;
        pointPreview = preview;
        // Preset calls always pass 0 as the second argument, not mDevChannelId. The index and
        // preview are kept for later use.
        PTZControl.PTZSetPrePosition(lVideoTaskContext,0,pointIndex);
    }
    /**
     * 删除预置点
     */
    public void delPrePosition(String pointIndex,String id)
    {
        mDelPrePositionId = id;
        PTZControl.PTZDelPrePosition(lVideoTaskContext,0, pointIndex);
    }
    /**
     * 调用点
     */
    public void gotoPrePosition(String pointIndex)
    {
        mGotoPointIndex = pointIndex;
        PTZControl.PTZGotoPrePosition(lVideoTaskContext, 0, pointIndex);
    }



    /**
     * 抓拍图片
     */
    public void setDevPic()
    {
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

                        // Type 4 devices save one file per channel, keyed by serial and
                        // mDevChannelId. Other types save one file per serial.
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

    @Override
    public void OnMTimerFinished(int cookie) {

        myHandler.post(() -> {
            // Cookie 2000 marks a long press on this player. Any other cookie is treated as a
            // connect timeout, and it is reported only while btnTryCount is below 3.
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

    private void showScreenshotByUrl(String Url){
        LogUtil.i(TAG, "====== ivScreenshot showScreenshotByUrl ======");
        GlideUtil.getInstance().load(mContext, ivScreenshot, Url);
        ivScreenshot.setVisibility(VISIBLE);
        ivScreenshot.setLayoutParams(ivScreenshotParams);

        int[] pixels=getScreenSize();

        double wy; //总长
        double hx; //总宽
        ScaleAnimation scaleAnimation;
        // The wider side decides orientation. The thumbnail is 30% of the shorter side wide and
        // 0.618 of that tall. For example, on a 1080x2340 portrait screen it is 324 by about 200
        // px.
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

        // Clicks are blocked while the thumbnail shrinks and are enabled again in onAnimationEnd.
        ivScreenshot.setEnabled(false);
        screenshotUrl=Url;
        //设置动画播放时长，单位毫秒  如果不设置则为0
        scaleAnimation.setDuration(1000);
        double d = wy;
        double d1 = hx;
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            //动画执行之前
            @Override
            public void onAnimationStart(Animation animation) {
            }

            //动画执行之后
            @Override
            public void onAnimationEnd(Animation animation) {
                // The final size is the same wy/hx as the animation target. The 20 px margins
                // match the 20 px pivot offset, so the view settles where the animation ended.
                FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams((int)d, (int)d1);
                ll.gravity = Gravity.BOTTOM | Gravity.LEFT;//放在播放器左下角
                ll.setMargins(20, 0, 0, 20);
                screenshotUrl=Url;
                ivScreenshot.setLayoutParams(ll);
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


    @Override
    public void onStreamCodeChanged(int streamCodeNumber) {
        // The stream is switched first, then the timer task is started.
        setStream(streamCodeNumber);
        startTimerTask();
    }

    public void showNetdataflow(){
        // This runs only when the view is hidden, so repeated calls do not restart the slide or
        // stack extra hide callbacks. It slides in from the right edge over 800 ms and hides
        // itself after 5 s.
        if(netdataflow.getVisibility()!=VISIBLE){
            netdataflow.setAnimation(null);
            netdataflow.setVisibility(VISIBLE);
            TranslateUtil.setTranslateView(netdataflow,prilalixPalyControlLay.getWidth()-netdataflow.getX(),0,0,0,
                    800,true,null);
            myHandler.postDelayed(() -> hideNetdataflow(),5000);
        }
    }
    public void hideNetdataflow(){
        TranslateUtil.setTranslateView(netdataflow,0,prilalixPalyControlLay.getWidth()-netdataflow.getX(),0,0,
                800,true,new Animation.AnimationListener(){
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        netdataflow.setAnimation(null);
                        // Setting GONE here lets the visibility check in showNetdataflow pass on
                        // the next call.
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
    public void rulerReleaseTask()
    {
        playFinished = true;
        releaseTask();
        // playFinished is set before the release. If the task is no longer running,
        // destroyed-state handling is done here directly.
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
        // 8 equals View.GONE. A hidden surface is also made fully transparent. When it is shown
        // again, it stays transparent while mn_TaskStatus is 404.
        if(8 == v)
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


    public void setVisible(int v){
        mGlsfView.setVisibility(v);
        // The live image is the inverse of the GL surface, so exactly one of the two is shown.
        ivLiveImage.setVisibility(v==VISIBLE?GONE:VISIBLE);
    }
    public boolean is24RecordPlay(){
        return is24RecordPlay;
    }

    /**
     * 获取截屏文件
     */

    public File getPerFile(){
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
                // This returns null when no frame is available or when any step throws. Callers
                // must check for null.
                file = BitmapUtils.saveByteToFile(bmpbuffer.array(),mDevice.getSn(),mDevChannelId);
            }
        } catch (Exception ignored) {
        }
        return file;
    }

    public void glsfBringToFront(){
        mGlsfView.bringToFront();
        mGlsfView.requestLayout();
    }
    public int getChannelId() {
        return mDevChannelId;
    }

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
        LogUtil.i(TAG, "=== setToolVisibility === ");
        rvRockerViewBg.setTag("gone");//标记状态用的
        rvRockerViewBg.setVisibility(View.GONE);
        ltoolsLay.setVisibility(View.GONE);
        ivRealplayerBackScreen.setVisibility(View.GONE);
        isFullScreen = false;
        cloudTools.setVisibility(View.GONE);
        ivRealplayerFullScreen.setVisibility(View.GONE);
    }


    public void setSufferViewState(boolean is4Screen, boolean is4ScreenShow) {
        this.is4Screen = is4Screen;
        this.is4ScreenShow = is4ScreenShow;
    }
}
