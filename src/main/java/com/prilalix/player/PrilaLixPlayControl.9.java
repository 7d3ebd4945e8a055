package com.prilalix.player;

import MNSDK.MNJni;
import MNSDK.inface.IMNVideoFace;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.OnSessionData;
import com.pelrolix.camera.bean.PtzBaseBean;
import com.pelrolix.camera.tools.AuthorityManager;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.StreamCodeSwitchPopH;
import com.pelrolix.camera.widget.MTimer;
import com.prilalix.player.audio.OnAudioObserver;
import com.prilalix.player.audio.OnVolumeListener;
import com.prilalix.player.opengl.GLFrameRenderer;
import com.prilalix.player.ptz.PTZControl;
import com.prilalix.player.video.OnVideoObserver;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrilaLixPlayControl extends FrameLayout implements MNMediaInterface, View.OnClickListener, OnAudioObserver, View.OnTouchListener, OnVideoObserver, OnVolumeListener, CVideoAuthorizationInterface, IMNVideoFace, MTimer.OnMTimerListener, StreamCodeSwitchPopH.OnStreamCodeChangedListener {
    private LinearLayout ltoolsLay;
    private ImageView mn_soundView;
    private FrameLayout rvRockerViewBg;
    private ImageView screenUp, screenDown, screenRight, screenLeft;
    private DevicesBean mDevice;
    public static float change = 0.1f;
    private MTimer longClockTime;
    private GLFrameRenderer renderer;
    private Context mContext;
    private GLSurfaceView mGlsfView;
    private MNPlayControlLinstener mnPlayControlLinstener;
    private MNNvrControlLinstener nvrControlLinstener;
    private MNControlAction.MN_VIDEO VIDEO_MODEL = MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE;
    private long lVideoTaskContext = 0;
    private String mDevSn = "";
    private int mPlayType = 0;
    private Handler myHandler = new Handler(Looper.getMainLooper());
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private int mArea = 0;
    private int mode = 0;// 初始状态
    float oldDist = 0;
    float tempX;
    /**
     * Holds an angle limit set on release and read by the pinch-out reset check. Its scale depends
     * on which view is active.
     */
    float base = 1.5f;
    private int flag = 0;// 判断是否来过坐标
    /**
     * The upper bound for scaleX while pinching in. onTouch changes it between 2.5, 3.0 and 4.0.
     */
    private float MaxZomm = 4.0f;//控制最大缩小以及最大放大
    int _nClickedCount = 0;
    View _lastClieckView = null;
    private float mPreviousY;// 记录上一个触摸事件Y轴坐标
    private float mPreviousX;// 记录上一个触摸事件X轴坐标
    private float mDownX, mDownY, mDownX2, mCurrentPosX, mCurrentPosY;
    int _clickFlag = 0;
    int ptzFlag = 0;

    public boolean isTouch = false;

    private String mSetPointIndex = "0";
    private String mDelPrePositionId = "0";
    private String mGotoPointIndex = "0";
    private String pointPreview = null;

    @Override
    public void OnSessionCtrl(long lTaskContext, int nChannelId, int eSessionCtrlType, String data, int nlen) {
        if (mnPlayControlLinstener != null) {
            String mSn = MNJni.GetTaskDeviceSn(lTaskContext);
            if (mDevice != null && mDevSn != null && mDevSn.equals(mSn)) {
                if (eSessionCtrlType == MNJni.MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_REAL_PLAY.ordinal() && !TextUtils.isEmpty(data)) {
                    // The Gson parse and view update run on the main looper, so setOnSessionView
                    // may touch views. The PTZ branch below parses on the calling thread instead
                    // and catches parse errors there.
                    myHandler.post(() -> {
                        OnSessionData sessionData = new Gson().fromJson(data, OnSessionData.class);
                        setOnSessionView(sessionData);
                    });
                } else if (mDevice != null && mDevSn != null && mDevSn.equals(mSn) && eSessionCtrlType == MNJni.MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_QUERY_SD_CARD.ordinal()) {
                    myHandler.post(() -> mnPlayControlLinstener.onSdCardVideos(mSn, data));
                }
                // PTZ replies must also come from this player's own video task. A reply for
                // another task on the same device serial is ignored here.
                if (lVideoTaskContext == lTaskContext) {
                    if (eSessionCtrlType == MNJni.MNSessionCtrlType.MNSESSION_CTRL_TYPE_t.MNSCT_YT.ordinal()) {
                        try {
                            PtzBaseBean ptzBean = new Gson().fromJson(data, PtzBaseBean.class);
                            if (ptzBean != null) {
                                myHandler.post(() -> {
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
                                            mnPlayControlLinstener.onSetSessionCtrl(mSn, ptzBean.getValue(), mSetPointIndex, ptzBean.isResult(), pointPreview);
                                        }
                                    } else if (ptzBean.getValue() == 70 || ptzBean.getValue() == 71 || ptzBean.getValue() == 72 || ptzBean.getValue() == 73 || ptzBean.getValue() == 74 || ptzBean.getValue() == 75) {
                                        if (mnPlayControlLinstener != null) {
                                            mnPlayControlLinstener.onDelSessionCtrl(mSn, ptzBean.getValue(), mDelPrePositionId, ptzBean.isResult());
                                        }
                                    } else if (ptzBean.getValue() == 31 || ptzBean.getValue() == 33 || ptzBean.getValue() == 35 || ptzBean.getValue() == 37 || ptzBean.getValue() == 39 || ptzBean.getValue() == 41) {
                                        if (mnPlayControlLinstener != null) {
                                            mnPlayControlLinstener.onGotoSessionCtrl(mSn, ptzBean.getValue(), mGotoPointIndex, ptzBean.isResult());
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
     * Needs at least two pointers, because getX(1) reads the second finger. For fingers at (0,0)
     * and (30,40) it returns 50.
     */
    public float caluDist(MotionEvent event) {
        float xx = event.getX(0) - event.getX(1);
        float yy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(xx * xx + yy * yy);
    }

    public void onTouchClick(View v) {
        // Counts taps on one view within a 200 ms window. Only the first tap on a view posts the
        // delayed callback; later taps on the same view just increase the count. The callback then
        // reports the count (1 is a single tap, more is a double tap) and resets the state. A tap
        // on a different view inside the window restarts the count at 1 and posts a second
        // callback.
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

    public void selected(int nClickedCount) {
        if (nClickedCount > 1) {
            // A double tap reaches the NVR listener only when Constants.deviceType is 0 and a
            // device is set.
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
                    // The tag records the rocker state as "gone" or "visible", separately from its
                    // actual visibility. Keep both in step when showing or hiding it.
                    String tag = (String) rvRockerViewBg.getTag();
                    if ("gone".equals(tag)) {
                        ltoolsLay.setVisibility(VISIBLE);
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // mode is 0 for none, 1 for a one-finger drag or tap, and 2 for a pinch. Only mode 1 is
        // treated as a tap on release.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                mDownX = event.getX();
                mDownY = event.getY();
                if (event.getPointerCount() == 2) {//第二个手指按下
                    mode = 2;
                } else if (event.getPointerCount() == 1) {
                    mode = 1;
                }
                if (longClockTime != null) {
                    // The long-press timer is armed for 1000 ms on touch-down and stopped on
                    // ACTION_UP.
                    longClockTime.startTimer(1000);
                }
                break;
            // Lifting any extra finger ends the pinch. The remaining finger does not resume
            // dragging, and the release is not a tap.
            case MotionEvent.ACTION_POINTER_UP: // 多手指松开 ，
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the fingers are more than 10 px apart. That distance
                // becomes the baseline for the MOVE steps.
                if (caluDist(event) > 10) {
                    mode = 2;
                    oldDist = caluDist(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 2) {
                    float newDist = caluDist(event);
                    float gapLenght = (newDist - oldDist);
                    if (gapLenght == 0) {
                        break;
                    }
                    float moveAbs = Math.abs((gapLenght));
                    // Distance changes of 15 px or less are ignored. oldDist is updated only after
                    // a handled step, so slow pinches add up until they pass 15 px.
                    if (moveAbs > 15) {
                        if (gapLenght > 0) {//放大操作
                            if (!(renderer.scaleX > MaxZomm)) {
                                // Each handled pinch step adds 0.1 to both axes. Going from 1.0 to
                                // 2.0 takes ten steps of more than 15 px each.
                                renderer.scaleX += change;
                                renderer.scaleY += change;
                                // The zoom cap changes with the gesture. It is 4.0 until the first
                                // zoom-in step, then 2.5, or 3.0 after leaving the 180 view.
                                // Zoom-out restores 4.0 once scale drops below 1.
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
                                // This break skips the oldDist update, so the baseline stays at
                                // the last handled distance.
                                break;
                            } else {
                                // tempX holds the X angle from before the last release clamp. If
                                // that angle went past the current base, pinching out resets the
                                // view instead of narrowing it.
                                if ((tempX > base || tempX < -base) && (base == 3 || base == 1.5)) {
                                    renderer.xAngle = 0;
                                    renderer.yAngle = 0;
                                    renderer.scaleX = renderer.scaleInitX;
                                    renderer.scaleY = renderer.scaleInitY;
                                    tempX = 0;
                                    break;
                                } else {
                                    renderer.narrow(0.1f);
                                    if (Constants.deviceType == -1) {
                                        renderer.wheelEvent(gapLenght);

                                    }
                                }
                            }
                        }
                        oldDist = newDist;
                    }
                } else if (mode == 1) {
                    float dy;
                    float dx;
                    LogUtil.i("scaleX", "renderer.scaleX===" + renderer.scaleX + "====y:" + y + ",,,mPreviousY:=====" + mPreviousY);
                    // mPreviousX/Y are set at the end of every event, including DOWN. So the first
                    // MOVE pans by the distance from the touch-down point.
                    if (renderer.scaleX > 1f) {
                        dy = y - mPreviousY;// 计算触控笔Y位移
                        dx = x - mPreviousX;// 计算触控笔X位移
                        renderer.drag(dx, dy);
                        // A pan above scale 1 clears flag, so the release below does not snap the
                        // view back to its initial position.
                        flag = 0;// 改成0先——否者会移动到初始坐标
                        LogUtil.i("scaleX", "dx:==" + dx + ",,,dy===" + dy);
                    } else if (renderer.scaleX <= 1f) {//云台移动
                        // flag 1 marks a drag at scale 1 or below. The release then resets angles
                        // and scale.
                        if (flag == 0) {
                            flag = 1;
                        }
                        if (mDevice != null && (mDevice.getType() == 7 || mDevice.getType() == 10 || mDevice.getType() == 13)) {
                            goYTZ(event);
                        }
                    }
                }
                // Asks for a redraw after every MOVE, including ones that changed nothing.
                mGlsfView.requestRender();
                break;
            case MotionEvent.ACTION_UP:
                if (longClockTime != null) {
                    longClockTime.stopTimer();
                }
                if (mDevice != null && (mDevice.getType() == 7 || mDevice.getType() == 10 || mDevice.getType() == 13)) {
                    isTouch = false;
                    LogUtil.i("PTZControl", "ACTION_UP" + ptzFlag);
                    // A stop is sent only if a swipe started a PTZ direction. ptzFlag is cleared
                    // afterwards so the next swipe can send any direction again.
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
                if (mode == 1) {
                    mDownX2 = event.getX();
                    onTouchClick(v);
                    if (flag == 1) {// 当界面已恢复到原始界面是,柱面坐标移动方向也要恢复
                        renderer.xAngle = 0;
                        renderer.yAngle = 0;
                        renderer.scaleX = renderer.scaleInitX;
                        renderer.scaleY = renderer.scaleInitY;
                        flag = 0;
                    }
                    if (Constants.deviceType == -1) {
                        if (renderer._is180Open == 0) {//球机
                            // Angle limit for this view, chosen by zoom. For example, scaleX 2.5
                            // gives base 70. When the Y angle also needs clamping and base is 70
                            // or more, Y is limited to 40 instead. The final upper-Y branch does
                            // not lower base.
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
                            // Returns before the xAngle/yAngle clamp below, which applies only to
                            // the other view.
                            break;
                        }
                    }
                    // Limit for xAngle/yAngle, chosen by zoom. For example, scaleX 2.5 gives 1.7
                    // and scaleX 1.2 gives 0.7. This same field is the pinch-out reset threshold
                    // checked against tempX.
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
                        // The unclamped X angle is saved before clamping, for the pinch-out check
                        // above.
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
     * Codes are 1 up, 2 left, 3 right, 4 down and 0 stop. Any other value sends nothing.
     */
    public void startHead(int m) {
        if (m == 1) {
            PTZControl.PTZUp(lVideoTaskContext, 0);
        } else if (m == 2) {
            PTZControl.PTZleft(lVideoTaskContext, 0);
        } else if (m == 3) {
            PTZControl.PTZright(lVideoTaskContext, 0);
        } else if (m == 4) {
            PTZControl.PTZdown(lVideoTaskContext, 0);
        } else if (m == 0) {
            PTZControl.PTZstop(lVideoTaskContext, 0);
        }
    }

    private void setSceenImg(int img1, int img2, int img3, int img4) {
        screenUp.setVisibility(img1);
        screenDown.setVisibility(img2);
        screenLeft.setVisibility(img3);
        screenRight.setVisibility(img4);
    }

    private void goYTZ(MotionEvent event) {
        mCurrentPosX = event.getX();
        mCurrentPosY = event.getY();
        if (MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_LIVE == VIDEO_MODEL || VIDEO_MODEL == MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL) {
            // isTouch makes this first-touch setup run once per gesture. ACTION_UP clears it for
            // device types 7, 10 and 13.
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
            // The swipe is measured from the ACTION_DOWN point, not the previous event. It needs
            // more than 10 px on its dominant axis. For example, dx 30 and dy 12 is a right swipe;
            // dx 8 and dy 5 sends nothing.
            if ((mCurrentPosX - mDownX) > 10 && Math.abs(mCurrentPosY - mDownY) < (mCurrentPosX - mDownX)) {//向右
                // ptzFlag numbers the directions (1 right, 2 left, 3 down, 4 up) differently from
                // the startHead codes (3, 2, 4, 1). Keep the two mappings paired when editing any
                // branch.
                if (ptzFlag != 1) {//防止快速滑动的情况下，多次执行
                    //  如果没有云台控制权限，则不显示方向键盘
                    if (mDevice.getAuthority() == 0 || AuthorityManager.hadPTZControlAuthority(mDevice.getAuthority())) {
                        // Called before every new direction, not only the first one in a gesture.
                        stopPTZAudio();
                        ptzFlag = 1;
                        // PTZ commands go through the pool, so they are never sent on the touch
                        // (main) thread.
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
}
