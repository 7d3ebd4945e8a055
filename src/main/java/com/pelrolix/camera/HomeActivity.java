/*
 * Hosts the app's main screen: a five-tab bottom bar bound to a ViewPager of fragments, plus the
 * callbacks that the native SDK, the helpers and EventBus route through this activity. A bind
 * request from the SDK is answered and then either sent to the server through AddDevHelper, whose
 * reply returns in onSucc(BaseBean) or onError, or turned into a MyHandler code that opens a
 * success, pending or failure screen. Cover-page events capture a picture on a worker thread,
 * record each image URL in CoverPageTools under a fresh id, and onGetVideoSuc looks that id up
 * again to upload the presigned URL. The static Instance is set in onCreate and cleared in
 * onDestroy, so getInstance returns null outside that span.
 */
package com.pelrolix.camera;

import MNSDK.MNBindDevProcessor;
import MNSDK.MNJni;
import MNSDK.MNRingProcessor;
import MNSDK.inface.IMNBindDeviceFace;
import MNSDK.inface.IMNRingFace;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bottom.avigation.NavigationController;
import com.bottom.avigation.PageNavigationView;
import com.bottom.avigation.dragbubble.DragListener;
import com.bottom.avigation.item.BaseTabItem;
import com.bottom.avigation.item.NormalItemView;
import com.bottom.avigation.item.SpecialTab;
import com.bottom.avigation.item.SpecialTabRound;
import com.bottom.avigation.listener.OnTabItemSelectedListener;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.pelrolix.camera.activity.adddev.AddDeviceExclamationActivity;
import com.pelrolix.camera.activity.adddev.AddDeviceOtherFailedActivity;
import com.pelrolix.camera.activity.adddev.AddDeviceSucActivity;
import com.pelrolix.camera.activity.adddev.DevHelpActivity;
import com.pelrolix.camera.adapter.FrgViewPagerAdapter;
import com.pelrolix.camera.bean.AlarmExistStatusBean;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.BindDevBeean;
import com.pelrolix.camera.bean.CoverBean;
import com.pelrolix.camera.bean.PresignedVedioBean;
import com.pelrolix.camera.bean.PushInfoBean;
import com.pelrolix.camera.bean.RingEtsResponse;
import com.pelrolix.camera.bean.UpdateAppBean;
import com.pelrolix.camera.bean.UserInfoBean;
import com.pelrolix.camera.event.GetCoverPageEvent;
import com.pelrolix.camera.fragment.AddDevsFragment;
import com.pelrolix.camera.fragment.AlarmsFragment;
import com.pelrolix.camera.fragment.CameraFragment;
import com.pelrolix.camera.fragment.IntelligentFragment;
import com.pelrolix.camera.fragment.PersonalFragment;
import com.pelrolix.camera.modules.ring.RingActivity;
import com.pelrolix.camera.presenter.AddDevHelper;
import com.pelrolix.camera.presenter.AlarmExistByStatusHelper;
import com.pelrolix.camera.presenter.AuthorizeUrlsHelper;
import com.pelrolix.camera.presenter.CheckUpdateHelper;
import com.pelrolix.camera.presenter.CoverAutoHelper;
import com.pelrolix.camera.presenter.FaceGetQuantityHelper;
import com.pelrolix.camera.presenter.UserInfoHelper;
import com.pelrolix.camera.presenter.viewinface.AddDevView;
import com.pelrolix.camera.presenter.viewinface.AlarmExistByStatusView;
import com.pelrolix.camera.presenter.viewinface.AuthorizeUrlsView;
import com.pelrolix.camera.presenter.viewinface.CheckUpdateView;
import com.pelrolix.camera.presenter.viewinface.UserInfoView;
import com.pelrolix.camera.push.FirebasePushReceiver;
import com.pelrolix.camera.tools.CoverPageTools;
import com.pelrolix.camera.tools.NotificationTools;
import com.pelrolix.camera.utils.AssetCopyer;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.DeviceBrandUtil;
import com.pelrolix.camera.utils.FileUtil;
import com.pelrolix.camera.utils.GlideUtil;
import com.pelrolix.camera.utils.LocalVariable;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.SystemLocale;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.PrivacyPolicyDlg;
import com.pelrolix.camera.widget.MTimer;
import com.pelrolix.camera.widget.UpDateTipDialog;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.OnDownloadListener;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeActivity extends AppCompatActivity implements CheckUpdateView, UpDateTipDialog.OnUpDateClickListener, IMNRingFace, IMNBindDeviceFace, AddDevView, OnTabItemSelectedListener, MTimer.OnMTimerListener, DragListener, AlarmExistByStatusView, UserInfoView, AuthorizeUrlsView {
    private String TAG = HomeActivity.class.getSimpleName();
    private AlarmExistByStatusHelper alarmStatusHelper;
    private CheckUpdateHelper checkUpdateHelper;
    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper; bind callbacks only post codes here and handleMessage starts the screens.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Serial from the latest accepted bind request; it is copied into Constants.sn when binding
     * succeeds or is sent to the server.
     */
    private String deviceSn;
    /**
     * Raw bind state from the latest request, echoed into the failure screens' "code" text even
     * when the failure comes from the server reply.
     */
    private int bindState;
    private AddDevHelper addDevHelper;
    private NotificationTools notificationTools;
    /**
     * Read from the launching intent's "feedback" extra; message 1000 consumes it once and clears
     * it, so the help screen opens at most once per flag.
     */
    private boolean feedback = false;
    /**
     * Static handle to the live activity, used by getInstance and by getMathAlarms; nulled in
     * onDestroy.
     */
    private static HomeActivity Instance;

    /**
     * One-second window used by onRepeat to count taps on the alarm tab; when it expires,
     * OnMTimerFinished resets clickCount.
     */
    private MTimer mTimer = new MTimer(this);
    private int clickCount = 0;
    /**
     * True means the next double tap switches the alarm list to unread only; each double tap flips
     * it.
     */
    private boolean doubleClickMsg = true;
    private UpDateTipDialog upDateTipDialog;
    /**
     * Last update info from callbackOnSucc; callbackError sets it to null, and onUploadOk does
     * nothing while it is null.
     */
    private UpdateAppBean mUpdateAppBean;
    private CircleImageView circleImageView;
    private UserInfoHelper userInfoHelper;
    private CoverAutoHelper coverAutoHelper;

    /**
     * Read once, when the class loads, from the "dev" preferences under key "devType", with -1
     * when absent.
     */
    public static int devType = SharedPreferUtils.read_int("devType", "dev", -1);
    private AuthorizeUrlsHelper authorizeUrlsHelper;
    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive; a message that arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HomeActivity> mActivity;

        public MyHandler(HomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                // Code 1000 is posted with a 200 ms delay from initLinstener and opens the help
                // screen with devTip 3 only if the feedback flag is still set.
                if (msg.what == 1000) {
                    if(mActivity.get().feedback){
                        mActivity.get().feedback = false;
                        Intent intent = new Intent(mActivity.get(), DevHelpActivity.class);
                        intent.putExtra("devTip",3);
                        mActivity.get().startActivity(intent);
                    }
                } else if (msg.what == 0) {
                    //绑定信息为空
                    Intent intent = new Intent(mActivity.get(), AddDeviceOtherFailedActivity.class);
                    // Code 0 means the SDK delivered an empty bind payload; the failure screen
                    // gets a fixed "bindState null" text.
                    intent.putExtra("code", "bindState null");
                    mActivity.get().startActivity(intent);
                } else if (msg.what == 1) {
                    // Code 1 means the payload was not empty; it only logs, and the state parsed
                    // afterwards chooses the screen.
                    LogUtil.i("OnRequestToBindDevice", "111");
                } else if (msg.what == 2) {
                    //绑定中
                    mActivity.get().startActivity(new Intent(mActivity.get(), AddDeviceExclamationActivity.class));
                } else if (msg.what == 3) {
                    //绑定成功
                    Constants.sn = mActivity.get().deviceSn;
                    // Code 3: Constants.sn is set to the bound serial before the success screen is
                    // started.
                    mActivity.get().startActivity(new Intent(mActivity.get(), AddDeviceSucActivity.class));
                } else if (msg.what == 4) {
                    //绑定出错
                    Intent intent = new Intent(mActivity.get(), AddDeviceOtherFailedActivity.class);
                    // Code 4 carries the raw state both as text and as the int "codeTip"; for
                    // example, state 3005 gives "bindState code:3005" and codeTip 3005.
                    intent.putExtra("code", "bindState code:" + mActivity.get().bindState);
                    intent.putExtra("codeTip", mActivity.get().bindState);
                    mActivity.get().startActivity(intent);
                }
            }
        }
    }

    /**
     * Tab order is fixed as 0 camera, 1 alarms, 2 add, 3 intelligent, 4 personal; index 1 is
     * hard-coded in setTabMsgNum, setTabMsgPointShow, setDragListener, onRepeat and onSelected.
     */
    NavigationController navigationController;
    AlarmsFragment alarmsFragment;
    AddDevsFragment addFragment;
    CameraFragment cameraFragment;
    IntelligentFragment intelligentFragment;
    PersonalFragment personalFragment;
    /**
     * Alarm tab item kept by reference so onSelected can call restoreLocation on it.
     */
    SpecialTab mAlarmItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_home_activity);
        // Registering in the activity stack lets AppExit, called here on back-exit or in
        // onDestroy, finish this activity along with the others.
        BaseApplication.getInstance().mCropActivityStack.addActivity(this);
        Instance = this;
        PageNavigationView tab = findViewById(R.id.tab);

        circleImageView = findViewById(R.id.head_image);
        // Created before the builder so the same instance can be both added as tab 1 and kept in
        // mAlarmItemView.
        mAlarmItemView = newItem(R.mipmap.tab_btn_news, R.mipmap.tab_btn_news_pre,
                getString(R.string.tab_2_context));
        // Items are added in the same order as initFragment's list so tab index and page index
        // match; the centre round item has an empty label.
        navigationController = tab.custom()
                .addItem(newItem(R.mipmap.tab_btn_equip, R.mipmap.tab_btn_equip_pre, getString(R.string.tab_1_context)))
                .addItem(mAlarmItemView)
                .addItem(newRoundItem(R.mipmap.tab_btn_add,R.mipmap.tab_btn_add,""))
                .addItem(newItem(R.mipmap.tab_btn_enjoy, R.mipmap.tab_btn_enjoy_pre, getString(R.string.tab_3_context)))
                .addItem(newItem(R.mipmap.tab_btn_me, R.mipmap.tab_btn_me_pre, getString(R.string.tab_4_context)))
                .build();
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FrgViewPagerAdapter(getSupportFragmentManager(), initFragment()));
        navigationController.setupWithViewPager(viewPager);
        navigationController.addTabItemSelectedListener(this);
        // A drag on tab 1's badge ends in onDragFinished, which marks all alarms read.
        navigationController.setDragListener(1, this);
        initLinstener();
        PrivacyPolicyDlg.setPrivacyPolicyIsOK();
        userInfoHelper = new UserInfoHelper(this);
        // The result arrives in onSucc(UserInfoBean), which fills the avatar and stores the
        // profile fields.
        userInfoHelper.getUserInfo();
        // Safe to read after initLinstener queued message 1000, because that message is handled on
        // this same main thread only after onCreate returns.
        feedback = getIntent().getBooleanExtra("feedback", false);
        initPushType();
    }

    /**
     * Picks one push channel: push_type "1" refreshes the Firebase token; otherwise getPushType
     * value 4 takes the Huawei path (init, connect, token with empty callbacks), and any other
     * value registers MiPush only when shouldInit returns true.
     */
    private void initPushType() {
        if ("1".equals(getString(R.string.push_type))) {
            FirebasePushReceiver.refreshFcmToken();
        } else {
            if (DeviceBrandUtil.getPushType(this) == 4) {
                BaseApplication.getInstance().HuaWeiInit();
                HMSAgent.connect(this, rst -> { });
                HMSAgent.Push.getToken(rst -> { });
            } else {
                if (BaseApplication.getInstance().shouldInit()) {
                    MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                }
            }
        }
    }

    /**
     * Returns null before onCreate runs or after onDestroy, so callers must check.
     */
    public static HomeActivity getInstance() {
        return Instance;
    }

    @Override
    public void onSelected(int index, int old) {
        if(alarmsFragment!=null&&alarmsFragment.getEditStatus()&&old==1){
            alarmsFragment.setEditStatus(false);
        }
        if(old==1) {
            mAlarmItemView.restoreLocation();
        }
    }


    @Override
    public void onRepeat(int index) {
        if (index == 1) {
            mTimer.stopTimer();
            mTimer.startTimer(1000);
            clickCount++;
            if(clickCount==2){
                clickCount = 0;
                mTimer.stopTimer();
                LogUtil.i(TAG, "== = onTabItemDoubleClick = ==" + index);
                getUnreadMessage();
            }

        }
    }

    @Override
    public void onDragFinished() {
        LogUtil.i(TAG, "== = onDragFinished = ==");
        if (alarmsFragment != null) {
            alarmsFragment.onModifyAllRead();
        }
    }

    @Override
    public void onLongClick(int index) {

    }

    @Override
    public void OnMTimerFinished(int mCookie) {
        clickCount = 0;
    }

    /**
     * Number badge on tab 1, the alarm tab.
     */
    public void setTabMsgNum(int num) {
        navigationController.setMessageNumber(1, num);
    }

    public void setTabMsgPointShow(boolean isShow) {
        LogUtil.i(TAG,"显示小圆点。。。。");
        navigationController.setHasMessage(1, isShow);
    }

    /**
     * The list order must match the tab items added in onCreate; the fields are also kept so the
     * refresh methods can reach the fragments directly.
     */
    private List<Fragment> initFragment() {
        List<Fragment> fragments = new ArrayList<>();
        cameraFragment  = CameraFragment.newInstance();
        alarmsFragment  = AlarmsFragment.newInstance();
        addFragment = AddDevsFragment.newInstance();
        intelligentFragment  = IntelligentFragment.newInstance();
        personalFragment  = PersonalFragment.newInstance();
        fragments.add(cameraFragment);
        fragments.add(alarmsFragment);
        fragments.add(addFragment);
        fragments.add(intelligentFragment);
        fragments.add(personalFragment);

        return fragments;
    }

    /**
     * Only tab 0 (camera) and tab 1 (alarms) have refresh paths; any other index is ignored.
     */
    public void refresh(int tab) {
        if(tab==0){
            if (cameraFragment != null) {
                cameraFragment.onRefresh();
            }
        }else if(tab==1) {
            if (alarmsFragment != null) {
                alarmsFragment.onRefresh();
            }
        }


    }

    /**
     * 通知刷新
     */
    public void refreshNotify() {
        if (cameraFragment != null) {
            cameraFragment.notifyDataChanged();
        }
    }


    /**
     * 刷新设备列表
     */
    public void refreshDev(boolean refresh) {
        if (alarmsFragment != null) {
            alarmsFragment.onRefreshDev(refresh);
        }
    }

    /**
     * 刷新云存状态
     */
    public void refreshCloud(List<String> ids) {
        if (alarmsFragment != null) {
            alarmsFragment.onRefreshState(ids);
        }
    }

    /**
     * 切换显示未读消息和全部消息
     */
    public void getUnreadMessage() {
        if (alarmsFragment != null) {
            if(doubleClickMsg){
                doubleClickMsg = false;
                alarmsFragment.onRefresUnreadMessage();
                ToastUtils.MyToastBottom(getString(R.string.tv_nread_message));
            }else{
                doubleClickMsg = true;
                alarmsFragment.onRefreshAllMessage();
                ToastUtils.MyToastBottom(getString(R.string.tv_all_messages));
            }

        }
    }

    /**
     * Same colours as newItem, but builds a NormalItemView instead of a SpecialTab.
     */
    private NormalItemView newNormalItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextDefaultColor(ContextCompat.getColor(this, R.color.gray_999999));
        normalItemView.setTextCheckedColor(ContextCompat.getColor(this, R.color.blue_49a6f6));
        return normalItemView;
    }

    private SpecialTab newItem(int drawable, int checkedDrawable, String text) {
        SpecialTab mainTab = new SpecialTab(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(ContextCompat.getColor(this, R.color.gray_999999));
        mainTab.setTextCheckedColor(ContextCompat.getColor(this, R.color.blue_49a6f6));

        return mainTab;
    }

    /**
     * Round centre item used for the add tab; it shares the same colours as the other tabs.
     */
    private BaseTabItem newRoundItem(int drawable, int checkedDrawable, String text) {
        SpecialTabRound mainTab = new SpecialTabRound(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(ContextCompat.getColor(this, R.color.gray_999999));
        mainTab.setTextCheckedColor(ContextCompat.getColor(this, R.color.blue_49a6f6));
        return mainTab;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
            //Activity被系统回收后重建,此时savedInstanceState != null,需要重新初始化SDK并用保存的账号重新登录.
            if (savedInstanceState != null) {
                MNJni.Init();
                // Logout and Login run in order on one worker thread, after Init on the calling
                // thread; stored values fall back to empty credentials, Constants.SEVERDOMAIN and
                // area "US".
                new Thread(() -> {
                    MNJni.Logout();
                    String USER_ID = SharedPreferUtils.read("Info_Login", "USER_ID", "");
                    String access_token = SharedPreferUtils.read(
                            "Info_Login", "access_token", "");
                    String severDomain = SharedPreferUtils.read(
                            Constants.LOGINFILENAME, "logincounty", Constants.SEVERDOMAIN);
                    String deviceAreaSuffix = SharedPreferUtils.read(
                            Constants.LOGINFILENAME, "logincode", "US");
                    MNJni.Login(USER_ID, access_token, severDomain, deviceAreaSuffix);
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFrameEventBus(String sign) {
        LogUtil.i(TAG, "==== onFrameEventBus ===");
        if ("bindSucc".equals(sign) || "refresh".equals(sign)) {
            LogUtil.i(TAG, "=== 刷新设备列表 ==");
            if (cameraFragment != null) {
                cameraFragment.loadDevList();
            }
        } else if ("bindtodevice".equals(sign)) {
            //注册监听回调
            MNBindDevProcessor.getInstance().register(this);
        }
    }

    @Override
    protected void onResume() {
        LogUtil.i("isDown", "HomeActivity onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription made in initLinstener and releases every helper
        // that was created.
        super.onDestroy();
        LogUtil.i("isDown", "HomeActivity onDestroy");
        EventBus.getDefault().unregister(this); // 这里取消注册
        if (notificationTools != null) {
            notificationTools.cacelNotify();
        }
        // When the user did not exit through double-back, isDown is false here, so the whole
        // activity stack is closed; the flag is reset at the end so a later launch starts from
        // false.
        if (!BaseApplication.isDown) {
            BaseApplication.getInstance().mCropActivityStack.AppExit();
        }
        if (null != addDevHelper) {
            addDevHelper.onDestory();
        }
        if (alarmStatusHelper != null) {
            alarmStatusHelper.onDestory();
        }
        if(userInfoHelper!=null){
            userInfoHelper.onDestory();
        }
        if(coverAutoHelper!=null){
            coverAutoHelper.onDestory();
        }
        if (authorizeUrlsHelper != null) {
            authorizeUrlsHelper.onDestory();
        }
        CoverPageTools.getInstance().clear();
        mTimer.destory();
        BaseApplication.isDown = false;
        ToastUtils.onDestory();
        Instance = null;
    }

    /**
     * Time of the last back press that did not exit, in ms.
     */
    long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Constants.isUpdateApk) {
                ToastUtils.MyToastBottom(
                        getString(R.string.tv_Downloading_updates));
            } else {
                long now = System.currentTimeMillis();
                if ((now - lastBackTime) < 1500) {
                    // The app's folder under quickCloudPath is deleted on a worker thread, and the
                    // exit does not wait for it.
                    new Thread(() -> {
                        String parentPath = Constants.quickCloudPath
                                + BaseApplication.getContext().
                                getString(R.string.app_name) + "/";
                        FileUtil.deleteFile(parentPath);
                    }).start();
                    if (notificationTools != null) {
                        notificationTools.cacelNotify();
                    }
                    // Setting isDown first makes onDestroy skip a second AppExit.
                    BaseApplication.isDown = true;
                    BaseApplication.getInstance().mCropActivityStack.AppExit();
                } else {
                    lastBackTime = now;
                    ToastUtils.MyToastBottom(getResources().getString(R.string.quit));
                }
            }
            isConsumed = true;

        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    /**
     * Sets up listeners and helpers once from onCreate and ends by queuing message 1000, the
     * delayed feedback check.
     */
    private void initLinstener() {

        //获取并更新免费人脸识别
        FaceGetQuantityHelper.getUsableFaceQuantity(null);
        // Registered here and unregistered in onDestroy; it enables onFrameEventBus and
        // onGetCoverPageEventBus.
        EventBus.getDefault().register(this);
        //获取信息
        alarmStatusHelper = new AlarmExistByStatusHelper(this);


        new Thread(() -> {
            //设置筛选文件路径
            SystemLocale.setFilePath(HomeActivity.this);
        }).start();

        //门铃呼叫回调监听
        MNRingProcessor.getInstance().register(this);
        //版本检测
        checkUpdateHelper = new CheckUpdateHelper(this);
        //提示栏显示
        notificationTools = new NotificationTools(this);
        //封面图片地址授权
        authorizeUrlsHelper = new AuthorizeUrlsHelper(this);
        // Built once and reused; callbackOnSucc fills it, and its buttons call onUploadOk or
        // onCancel.
        upDateTipDialog = new UpDateTipDialog(this).builder()
                .setOnUpDateClickListener(this);
        myHandler.sendEmptyMessageDelayed(1000, 200);
    }


    @Override
    public void OnRequestToBindDevice(String pszJson, int nlen) {
        LogUtil.i(TAG, "OnRequestToBindDevice : " + pszJson);
        if (Constants.isSDKETSCallBack) {
            Constants.isSDKETSCallBack = false;
            if (addDevHelper == null) {
                addDevHelper = new AddDevHelper(this);
            }
            if (pszJson != null && !"".equals(pszJson)) {
                myHandler.sendEmptyMessage(1);
            } else {
                myHandler.sendEmptyMessage(0);
            }
            Gson gson = new Gson();
            final BindDevBeean bindDevBeean = gson.fromJson(pszJson, BindDevBeean.class);
            if (bindDevBeean == null) {
                return;
            }
            if (bindDevBeean.getDeviceSn() != null && !"".equals(bindDevBeean.getDeviceSn())) {
                //回复
                MNJni.ResponseBindDevice(bindDevBeean.getDeviceSn(), "{\"bindUser\":{\"name\":\"" + Constants.USER_ID + "\"}}", 0);
                deviceSn = bindDevBeean.getDeviceSn();
                bindState = bindDevBeean.getBindState();

                // States 0 and 3000 both go to the server; 3001 shows pending, 3002 shows success,
                // and any other value, for example 3003, posts code 4 for failure.
                if (bindState == 0) {
                    goRestHttp(bindDevBeean);
                } else {
                    switch (bindState) {
                        case 3000:
                            //请求服务器添加设备
                            goRestHttp(bindDevBeean);
                            break;
                        case 3001:
                            //绑定中
                            myHandler.sendEmptyMessage(2);
                            break;
                        case 3002:
                            //绑定成功
                            myHandler.sendEmptyMessage(3);
                            break;
                        default:
                            //绑定失败
                            myHandler.sendEmptyMessage(4);
                            break;
                    }
                }
            }
        }
    }

    /**
     * addDevHelper is always created earlier in OnRequestToBindDevice, so it is non-null when this
     * runs.
     */
    private void goRestHttp(BindDevBeean bindDevBeean) {
        Constants.sn = deviceSn;
        String vn = bindDevBeean.getVn();
        LogUtil.i(TAG, "goRestHttp deviceSn : " + deviceSn + " , vn : " + vn);
        addDevHelper.addDeviceData(deviceSn,
                vn, 2, Constants.Lon, Constants.Lat);
    }

    @Override
    public void onSucc(BaseBean result) {
        LogUtil.i(TAG, "bindSuc " + new Gson().toJson(result));
        if (result != null) {
            int code = result.getCode();
            if (code == 2000) {
                //添加设备
                Constants.sn = deviceSn;
                startActivity(new Intent(this, AddDeviceSucActivity.class));
            } else if (code == 5001) {
                //绑定中
                startActivity(new Intent(this, AddDeviceExclamationActivity.class));
            } else if (code == 3000) {
                Intent intent = new Intent(this, AddDeviceOtherFailedActivity.class);
                intent.putExtra("code", "bindState code:" + bindState + "code:" + code);
                intent.putExtra("codeTip", code);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, AddDeviceOtherFailedActivity.class);
                intent.putExtra("code", "bindState code:" + bindState + "code:" + code);
                intent.putExtra("codeTip", code);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onSucc(UserInfoBean result) {
        if (result != null) {
            UserInfoBean.UserBean user = result.getUser();
            if (user != null) {
                Constants.infoImageUrl = user.getAvatar();
                GlideUtil.getInstance().loadHeadView(this, circleImageView, user.getAvatar());
                if(user.getNickname() !=null) {
                    SharedPreferUtils.write("Info_Login", Constants.USER_ID+"nickname", user.getNickname());
                }
                if(user.getEmail() !=null) {
                    SharedPreferUtils.write("Info_Login", Constants.USER_ID +"email", user.getEmail());
                }
                if(user.getPhone() !=null) {
                    SharedPreferUtils.write("Info_Login", Constants.USER_ID +"phone", user.getPhone());
                }
            }
        }
    }

    @Override
    public void onInfoError(String msg) {
    }

    @Override
    public void onError(String msg) {
        ToastUtils.MyToast(getString(R.string.add_addfaiue));
        Intent intent = new Intent(this, AddDeviceOtherFailedActivity.class);
        intent.putExtra("code", "bindState code:" + bindState + "code:404");
        intent.putExtra("codeTip", 404);
        startActivity(intent);
    }


    public void refreshUserPushEnable() {
        if (cameraFragment != null) {
            cameraFragment.onRefreshPushEnable();
        }
    }


    /**
     * Copies the "mp4" asset folder to Constants.bindMp4Path and records the outcome as the
     * copy_suc flag in preferences.
     */
    public void copyBindMp4() {
        AssetCopyer.getInstance(this).copyAssetsToSD("mp4", Constants.bindMp4Path)
                .setFileOperateCallback(new AssetCopyer.FileOperateCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, "复制完成");
                        SharedPreferUtils.write_bool("asset_mp4_copy", "copy_suc", true);
                        //复制成功
                    }

                    @Override
                    public void onFailed(String error) {
                        LogUtil.i(TAG, "复制失败");
                        SharedPreferUtils.write_bool("asset_mp4_copy", "copy_suc", false);
                    }
                });
    }

    @Override
    public void callbackOnSucc(UpdateAppBean updateAppBean) {
        if (updateAppBean != null && updateAppBean.getApp() != null) {
            mUpdateAppBean = updateAppBean;
            upDateTipDialog.setVersionName(updateAppBean.getApp().getForce_version());
            upDateTipDialog.setLogInfo(updateAppBean.getApp().getDesc());
            upDateTipDialog.show();
        }
    }

    @Override
    public void callbackError(String msg) {
        mUpdateAppBean = null;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onUploadOk() {
        if (mUpdateAppBean != null && mUpdateAppBean.getApp() != null) {
            ToastUtils.MyToastBottom(getString(R.string.downloading_background));
            Constants.isUpdateApk = true;
            String apkName = getString(R.string.app_name) + mUpdateAppBean.getApp().getForce_version() + ".apk";
            String fileName = Constants.updateApk + "/" + apkName;
            File apkFile = new File(fileName);
            if (apkFile.exists()) {
                LogUtil.i("onUploadOk", "apkFile.exists()");
                FileUtil.deleteFile(fileName);
            }
            File updateApkDir = new File(Constants.updateApk);
            if (!updateApkDir.exists()) {
                updateApkDir.mkdirs();
            }
            notificationTools.showSysProgressNotify(getString(R.string.ready_to_download), 0);
            OkHttpUtils.getInstance().download(mUpdateAppBean.getApp().getUrl(), Constants.updateApk, apkName, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    notificationTools.cacelNotify();
                    // The installer starts before the flag is cleared; the progress notification
                    // is removed first.
                    installApk(file);
                    Constants.isUpdateApk = false;
                }

                @Override
                public void onDownloading(int progress) {
                    notificationTools.showSysProgressNotify(getString(R.string.st_download_data2), progress);
                }

                @Override
                public void onDownloadFailed() {
                    notificationTools.cacelNotify();
                    Constants.isUpdateApk = false;
                }
            });
        }
    }

    /**
     * 安装下载的apk文件
     *
     * @param file apk文件
     */
    public void installApk(File file) {
        // Does nothing if the file is missing. It clears the whole "Info_Login" preferences,
        // including the stored credentials and profile keys, before launching the package
        // installer in a new task.
        if (file.exists()) {
            BaseApplication.getInstance().
                    getSharedPreferences("Info_Login", MODE_PRIVATE).edit().clear().apply();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);

        }
    }

    @Override
    public void OnDevOnline(String data, int length) {
        LogUtil.i(TAG, "=== 唤醒上线 ETS ===" + data);
    }

    @Override
    public void OnRingCall(String data, int length) {
        LogUtil.i(TAG, "=== 门铃呼叫 ETS ===" + data);
        if (data.contains("alarmId") && data.contains("alarmTime") && data.contains("deviceSn")) {
            RingEtsResponse response = new Gson().fromJson(data, RingEtsResponse.class);
            if (response.getType() == 1) {
                PushInfoBean bean = new PushInfoBean();
                bean.setTitle("");
                bean.setContent("");
                bean.setDeviceType("2");
                bean.setDeviceSn(response.getDeviceSn());
                bean.setAlarmId(response.getAlarmId());
                bean.setAlarmTime(response.getAlarmTime());

                Intent intent = new Intent(getApplicationContext(), RingActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("description", "");
                intent.putExtra("customContentString", new Gson().toJson(bean));
                intent.putExtra("alarmTime", response.getAlarmTime());
                // Started from the application context, so NEW_TASK is required;
                // EXCLUDE_FROM_RECENTS keeps the ring screen out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * Asks whether unread alarms exist for the given serials, from 31 days before now up to
     * getDateBeforeNight's value for offset 0. A null or empty list hides the dot instead, through
     * Instance.
     */
    public void getMathAlarms(ArrayList<String> sns) {
        LogUtil.i(TAG, "-- 获取月信息 --");
        if (null != sns && sns.size() != 0) {
            //1个月 31天
            long startTime = LocalVariable.getDateBefore(new Date(), 31).getTime();
            long endTime = LocalVariable.getDateBeforeNight(new Date(), 0).getTime();
            if(null != alarmStatusHelper) {
                alarmStatusHelper.getAlarmStatus(sns, startTime, endTime, 0);
            }
        }else{
            if(null != Instance){
                Instance.setTabMsgPointShow(false);
            }
        }
    }

    @Override
    public void onAlarmExistByStatusSuc(AlarmExistStatusBean response) {
        LogUtil.i(TAG, "===== 获取是否有未读信息返回信息 ===== Unread : " + response.getUnreadAlarmExist());
        if (response.getUnreadAlarmExist() == 1) {
            setTabMsgPointShow(true);
        } else {
            setTabMsgPointShow(false);
        }
    }

    @Override
    public void onAlarmExistByStatusFailed(String msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoverPageEventBus(GetCoverPageEvent event) {
        LogUtil.i(TAG, "==== onGetCoverPageEventBus ===");
        new Thread(() -> {
            String sn = event.getSn();
            String coverJson = MNJni.SdkCapturePicture(sn);
            LogUtil.i(TAG, "==== CoverPage ===" + coverJson);
            if (!TextUtils.isEmpty(coverJson)) {
                try {
                CoverBean coverBean = new Gson().fromJson(coverJson, CoverBean.class);
                if (coverBean != null) {
                    String authorizeSn = coverBean.getDeviceSn();
                    int mChannelId = 0;
                    int callId = CoverPageTools.getId();
                    String imgUrl = coverBean.getImgUrl();
                    if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
                        LogUtil.i(TAG, "CoverPageTools authorizeSn :" + authorizeSn + " , mChannelId :" + mChannelId);
                        CoverPageTools.getInstance().add(callId, mChannelId, authorizeSn);
                        authorizeUrlsHelper.getAuthorize(imgUrl, callId);
                    }

                    List<CoverBean.ImgUrlsBean> imgUrlsBean = coverBean.getImgUrls();
                    if (null != imgUrlsBean && imgUrlsBean.size() != 0) {
                        for (CoverBean.ImgUrlsBean urlsBean : imgUrlsBean) {
                            if (!TextUtils.isEmpty(urlsBean.getUrl()) && !"null".equals(urlsBean.getUrl())) {
                                LogUtil.i(TAG, "==== CoverPage ===" + urlsBean.getUrl() + "  , Channel : " + urlsBean.getChannel());
                                callId = CoverPageTools.getId();
                                LogUtil.i(TAG, "CoverPageTools authorizeSn :" + authorizeSn + " , mChannelId :" + urlsBean.getChannel());
                                CoverPageTools.getInstance().add(callId, urlsBean.getChannel(), authorizeSn);
                                authorizeUrlsHelper.getAuthorize(urlsBean.getUrl(), callId);
                            }

                        }
                    }
                }
                }catch (Exception e){
                    // A parse failure is only logged with the raw JSON, so no cover is requested
                    // for that event.
                    LogUtil.i("imgUrl", "null:"+Constants.sn+":333333:" +coverJson);
                }
            }
        }).start();
    }

    @Override
    public void onGetVideoErr(String msg) {

    }

    @Override
    public void onGetVideoSuc(PresignedVedioBean response, int id) {
        if (null != response.getUrls() && response.getUrls().size() != 0) {
            PresignedVedioBean.UrlsBean urlsBean = response.getUrls().get(0);
            String presignedurl = urlsBean.getPresignedurl();
            if (!TextUtils.isEmpty(presignedurl)) {
                if (coverAutoHelper == null) {
                    coverAutoHelper = new CoverAutoHelper();
                }
                int mChannelId = CoverPageTools.getInstance().getChannelId(id);
                String mSn = CoverPageTools.getInstance().getSn(id);
                LogUtil.i(TAG, "CoverPageTools mSn :" + mSn + " , mChannelId :" + mChannelId);
                coverAutoHelper.sentPictoSever(mSn, presignedurl, mChannelId);
            }
        }
    }
}
