/*
 * Shows up to four live camera streams in four windows and lets the user swap devices in and out
 * from a horizontal device bar. initData, run from onCreate, builds cloudDevList from the cached
 * device list, splitting each type 4 device into four channel entries. It also starts P2P links on
 * a thread pool and asks the NVRs for their channels' state. initView, run on the first onResume,
 * sizes the bar and starts the saved devices or the first four. mAreaId is the selected window: a
 * bar tap loads the tapped device into it, or swaps it with the window already showing that
 * device, then moves the selection on. Double taps toggle one window to full screen, back steps
 * out of full screen before releasing all four play tasks, and MyHandler brings pool results and
 * delayed follow-ups back to the main thread.
 */
package com.pelrolix.camera.activity.homepage;

import MNSDK.MNJni;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.config.bean.NVRIPCInfoBean;
import com.google.gson.Gson;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.R;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.adapter.MultiDevAdapter;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.MultiScreenSortDevBean;
import com.pelrolix.camera.fragment.CameraFragment;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.DensityUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.StatusBarUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.utils.TranslateUtil;
import com.prilalix.player.MNControlAction;
import com.prilalix.player.MNNvrControlLinstener;
import com.prilalix.player.MNPlayControlLinstener;
import com.prilalix.player.PrilaLixPlayControl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description: 多屏幕
 */
public class MultiScreenVActivity extends AppCompatActivity implements MNNvrControlLinstener, MultiDevAdapter.OnItemClickListener {

    @Bind(R.id.parent_lay )
    RelativeLayout parentLay;
    @Bind(R.id.rl_channel_1)
    RelativeLayout rlChannel1;
    @Bind(R.id.rl_channel_2 )
    RelativeLayout rlChannel2;
    @Bind(R.id.rl_channel_3)
    RelativeLayout rlChannel3;
    @Bind(R.id.rl_channel_4)
    RelativeLayout rlChannel4;
    @Bind(R.id.mn_play_control_1)
    PrilaLixPlayControl mnPlayControl1;
    @Bind(R.id.mn_play_control_2)
    PrilaLixPlayControl mnPlayControl2;
    @Bind(R.id.mn_play_control_3)
    PrilaLixPlayControl mnPlayControl3;
    @Bind(R.id.mn_play_control_4)
    PrilaLixPlayControl mnPlayControl4;
    @Bind(R.id.rl_more_dev_lay)
    RelativeLayout rlMoreDevLay;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.h_view_line )
    View hViewLine;
    @Bind(R.id.v_view_line)
    View vViewLine;
    @Bind(R.id.iv_expand)
    ImageView ivExpand;
    @Bind(R.id.m_recycler)
    RecyclerView mRecycler;
    @Bind(R.id.tv_dev_name_1 )
    TextView tvDevName1;
    @Bind(R.id.tv_dev_name_2 )
    TextView tvDevName2;
    @Bind(R.id.tv_dev_name_3)
    TextView tvDevName3;
    @Bind(R.id.tv_dev_name_4)
    TextView tvDevName4;

    private String TAG = MultiScreenVActivity.class.getSimpleName();
    private MultiDevAdapter devAdapter; //设备切换的适配器
    /**
     * One entry per selectable stream: an NVR (type 4) appears four times with channels 0..3, and
     * every other kept device appears once with channel 0. Its size also caps which windows
     * onDoubleClick can put into full screen.
     */
    private ArrayList<DevicesBean> cloudDevList = new ArrayList<>();
    /**
     * Devices for windows 1..4 in order, built once in initView. Its size bounds how far
     * onCickedDevItem advances mAreaId before wrapping to 1.
     */
    private List<MultiScreenSortDevBean.SortlistBean> sortPlayDevlist = new ArrayList<>(); //正在播放的设备
    /**
     * Runs the link, NVR-info and release tasks off the main thread. It is shut down in onDestroy;
     * after that, execute throws, and the catch blocks around each call print the error.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();  //连接设备的线程池子
    /**
     * Created on the main thread together with the activity, so messages sent from pool threads
     * are handled on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    private int screenWidth = 0; //屏幕宽度;
    private int screenHeight = 0; //屏幕高度;
    /**
     * Width in pixels of the widened device bar, set in initView. lastWidth is its narrowed width
     * (30 dp), and defHeight is its height (66 dp).
     */
    private int defWidth = 0; // 布局总长度
    private int lastWidth = 0;
    private int defHeight = 0; // 布局高度
    /**
     * Selected window, 1..4; the next bar tap loads into this window.
     */
    private int mAreaId = 1; // 当前选中的窗口
    private boolean isFullScreen = false; // 是否是全屏幕，默认标准屏幕
    /**
     * Held by onCickedDevItem for a whole switch. Because tryLock has a timeout, a tap that cannot
     * get the lock within 100 ms is dropped.
     */
    private Lock mSwitchTaskLock = new ReentrantLock();
    /**
     * False while the bar animates. Bar taps and ivExpand clicks are ignored until the animation's
     * end listener sets it back to true.
     */
    private boolean showDevBarFinished = true; //设备的切换对话框刚显示结束
    private boolean audioIsOpen = false; //音频是否开启
    private boolean talkIsOpen = false; //对讲是否开启
    private boolean recordIsOpen = false; //是否在录像
    /**
     * "expand" means the next ivExpand click widens the bar to defWidth; "shrink" means the next
     * click narrows it to lastWidth.
     */
    private String toolState = "expand"; //更多设备栏的状态
    private ViewTreeObserver mVto;
    /**
     * Lets onResume run initView only once; later resumes keep the streams already running.
     */
    private boolean isFristInto = true;
    /**
     * False from the start of a switch until message 100 or a bar animation end. A bar tap while
     * it is false only shows a toast.
     */
    private boolean isSwitchFinished = true; //是否可以切换数据
    public ShrinkMainLay shrinkLay = new ShrinkMainLay();
    public ExpandMainLay expandLay = new ExpandMainLay();
    private LPlayControlLinstener lPlayControlLinstener = new LPlayControlLinstener();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_screen_new);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        BaseApplication.getInstance().mCropActivityStack.addActivity(this);
        // initData only fills lists and starts background work. View setup waits for initView on
        // the first onResume, after binding is done.
        initData();
    }

    /**
     * Starts a P2P link for sn on the pool without blocking the caller. A device with no session
     * is linked, one already linking or linked is left alone, and a failed session is destroyed
     * and linked again. Any other status does nothing. authority is passed to LinkToDevice
     * unchanged; callers derive it as authority != 0.
     */
    public void linkToStartTask(String sn, boolean authority){
        LogUtil.i(TAG , "linkToStartTask : "+ sn + " , "+authority);
        try {
            cachedThreadPool.execute( () -> {
                //设备在P2P系统中的状态
                if ( MNJni.GetDeviceLinkStatus(sn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_UNEXIST.ordinal() ) {
                    MNJni.LinkToDevice(sn,authority);
                }else if ( MNJni.GetDeviceLinkStatus(sn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKING.ordinal() ||
                        MNJni.GetDeviceLinkStatus(sn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_LINKED.ordinal() ){
                }else if ( MNJni.GetDeviceLinkStatus(sn) == MNJni.MNDeviceLinkStatusCode.MNDEVICE_LINK_STATUS_CODE_t.MNP2P_SESSION_STATUS_FAILED.ordinal() ){
                    MNJni.DestroyLink(sn);
                    MNJni.LinkToDevice(sn,authority);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills cloudDevList from the cached "DevLists". A type 4 entry becomes four entries, channels
     * 0..3, sharing the serial, with names suffixed 1..4, so "Hall" gives "Hall1".."Hall4". Types
     * 3 and 11 are skipped. Every other type gives one entry on channel 0. Each serial is linked
     * once however many entries it produces. A null cache leaves the list empty. The NVRs are then
     * asked for their channels' state.
     */
    private void initData() {
        // Cleared first so that the NVR serials come only from this pass over the cache.
        mNvrSns.clear();
        //获取缓存内的设备信息
        CopyOnWriteArrayList<DevicesBean> devLists =  (CopyOnWriteArrayList<DevicesBean>) CloudDateHolder.getInstance().getData("DevLists");
        if ( devLists != null ){
            for (DevicesBean devicesBean : devLists){
                List<DevicesBean.ChannelImagesBean> channelImagesBeans = devicesBean.getChannel_images();
                if ( devicesBean.getType() == 4 ){
                    // Only NVR serials are collected; getNVRIPCInfo queries exactly these.
                    mNvrSns.add(devicesBean.getSn());
                    linkToStartTask(devicesBean.getSn(), devicesBean.getAuthority() != 0); //连接设备
                    for (int i = 0; i < 4; i++) {
                        DevicesBean channelDev = new DevicesBean();
                        channelDev.setType(devicesBean.getType());
                        // The name suffix is 1-based while the channel set below is 0-based, so
                        // channel 0 is shown as the name plus "1".
                        channelDev.setDev_name(devicesBean.getDev_name()+(i+1));
                        channelDev.setAuthority(devicesBean.getAuthority());
                        channelDev.setSn(devicesBean.getSn());
                        channelDev.setChannels(i);
                        channelDev.setLogo_type(devicesBean.getLogo_type());
                        // Stays empty when no channel image has this channel number; if several
                        // match, the last one wins.
                        String imageUrl = "";
                        //子设备封面的添加
                        for (DevicesBean.ChannelImagesBean imagesBean : channelImagesBeans) {
                            if ( imagesBean.getChannel_no() == i ){
                                imageUrl = imagesBean.getImage_url();
                            }
                        }
                        channelDev.setLogo(imageUrl);
                        cloudDevList.add(channelDev);
                    }
                }else if ( devicesBean.getType() == 3 || devicesBean.getType() == 11){
                    // Types 3 and 11 get neither a list entry nor a link.
                    continue;
                }else {
                    // Sets channel 0 on the cached bean itself rather than on a copy, so the cache
                    // entry changes too.
                    devicesBean.setChannels(0);
                    cloudDevList.add(devicesBean);
                    linkToStartTask(devicesBean.getSn(), devicesBean.getAuthority() != 0); //连接设备
                }
            }
        }
        // Runs even when mNvrSns is empty; the task then only sends message 300.
        getNVRIPCInfo(mNvrSns);
    }

    /**
     * Filled by initData. Although it is declared after initData, it is initialised with the other
     * fields before onCreate runs, so it is never null there.
     */
    private ArrayList<String> mNvrSns = new ArrayList<>();
    /**
     * Runs on the pool. For each serial it asks the NVR for its channels and records each
     * channel's online flag in CameraFragment.mNvrChannelsInfo under the key sn + channel; for
     * example, serial "AB12" and channel 3 give "AB123". The parameter shadows the field of the
     * same name, and the loop reads the list passed in.
     */
    private void getNVRIPCInfo(ArrayList<String> mNvrSns) {
        cachedThreadPool.execute(() -> {
            try {
                //请求前端返回NVR下面的通道的名字和离线状态
                for (String sn : mNvrSns){
                    NVRIPCInfoBean option = null;
                    String optionsResult = MNJni.GetNVRIPCInfo(sn, 10);
                    // A null or empty reply leaves option null, and that serial is skipped.
                    if ( !TextUtils.isEmpty(optionsResult)){
                        LogUtil.i(TAG, "获取NVR前端设备名字和在线状态 : " +sn+ " | " + optionsResult.trim());
                        // The trimmed reply is parsed as JSON. Malformed text throws, which ends
                        // the whole loop in the catch below, so later serials are not queried and
                        // message 300 is not sent.
                        option = new Gson().fromJson(optionsResult.trim(), NVRIPCInfoBean.class);
                    }
                    //获取前端设备名字和在线状态
                    if ( option != null ) {
                        if ( option.isResult() ){
                            for (NVRIPCInfoBean.ChannelBean channelBean : option.getParams()){
                                if ( channelBean.isResult() ){
                                    CameraFragment.mNvrChannelsInfo.put(sn + channelBean.getChannel(), true);
                                }else {
                                    CameraFragment.mNvrChannelsInfo.put(sn + channelBean.getChannel(), false);
                                }
                            }
                        }else {
                            // Code 415 marks channels 0..3 of this NVR offline. Any other failure
                            // code leaves the existing entries for it unchanged.
                            if ( option.getCode() == 415 ){
                                for (int i = 0; i < 4; i++) {
                                    CameraFragment.mNvrChannelsInfo.put(sn+i, false);
                                }
                            }
                        }
                    }
                }
                // Sent after every serial has been handled, so the adapter redraws once, on the
                // main thread.
                if (myHandler != null ) myHandler.sendEmptyMessage(300);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Sizes the bar, wires the four play controls to this activity, chooses up to four devices and
     * starts them in windows 1..4. It needs cloudDevList filled by initData and the views bound,
     * which is why it runs on the first onResume.
     */
    private void initView() {
        int[] screen = getScreenSize();
        // The larger side is taken as the width whatever the current orientation, so a 1080x1920
        // reading gives screenWidth 1920 and screenHeight 1080.
        screenWidth = screen[0] > screen[1] ? screen[0] : screen[1];
        screenHeight = screen[0] < screen[1] ? screen[0] : screen[1];
        int len = cloudDevList.size();
        // The bar is 66 dp per device plus 50 dp, capped at screenWidth - 300 px. For example, 5
        // devices give 380 dp, which is 1140 px at density 3; that is kept when screenWidth is
        // 1920, since the limit is 1620.
        int width = DensityUtil.dip2px(this, len * 66 + 50) ;
        if ( width < screenWidth - 300) defWidth = width;
        else defWidth = screenWidth - 300;
        defHeight = DensityUtil.dip2px(this, 66);
        lastWidth = DensityUtil.dip2px(this , 30);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(layoutManager);
        devAdapter = new MultiDevAdapter(this, cloudDevList);
        devAdapter.setOnItemClickListener(this);
        devAdapter.openLoadAnimation(false);
        mRecycler.setAdapter(devAdapter);
        //播放控件
        mnPlayControl1.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        mnPlayControl2.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        mnPlayControl3.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        mnPlayControl4.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        //监听位置回调
        mnPlayControl1.setMNNvrControlLinstener(this, 1);
        mnPlayControl2.setMNNvrControlLinstener(this, 2);
        mnPlayControl3.setMNNvrControlLinstener(this, 3);
        mnPlayControl4.setMNNvrControlLinstener(this, 4);
        //播放控件回调
        mnPlayControl1.setPlayControlLinstener(lPlayControlLinstener);
        mnPlayControl2.setPlayControlLinstener(lPlayControlLinstener);
        mnPlayControl3.setPlayControlLinstener(lPlayControlLinstener);
        mnPlayControl4.setPlayControlLinstener(lPlayControlLinstener);
        // 获取排序之后的list
        int initLen;
        // At most four devices can start because there are four windows.
        if ( cloudDevList.size() > 4 ){
            initLen = 4;
        }else {
            initLen = cloudDevList.size();
        }
        MultiScreenSortDevBean sortDevBean = MultiScreenSortDevBean.getSortDevBean();
        // A saved order with at least one entry is preferred. Otherwise the first initLen devices
        // of cloudDevList are used.
        if (sortDevBean != null && sortDevBean.getSortlist() != null && sortDevBean.getSortlist().size() != 0) {
            sortPlayDevlist.addAll(sortDevBean.getSortlist());
            for (int i = 0; i < sortPlayDevlist.size(); i++) {
                MultiScreenSortDevBean.SortlistBean sortlistBean = sortPlayDevlist.get(i);
                // Drops saved entries whose serial and channel are no longer in cloudDevList. The
                // i -= 1 makes the loop re-check the element that shifted into slot i. For kept
                // entries, isHadDev also refreshes the name and authority.
                if ( !isHadDev(sortlistBean ,i)) {
                    sortPlayDevlist.remove(i);
                    i -= 1;
                }
            }
            // Tops the list up to four with devices not already chosen, in cloudDevList order. For
            // example, saved [A/0, B/0] with devices A/0..E/0 adds C/0 and D/0, then stops.
            if ( sortPlayDevlist.size() < 4 ){
                if ( cloudDevList.size() > sortPlayDevlist.size() ){
                    for (DevicesBean device : cloudDevList) {
                        boolean lHadSortDev = false;
                        for (MultiScreenSortDevBean.SortlistBean bean : sortPlayDevlist) {
                            DevicesBean devicesBean = bean.getDeviceBean();
                            // A match needs both serial and channel, so the four channels of one
                            // NVR count as four separate devices.
                            if ( device.getSn().equals(devicesBean.getSn()) && device.getChannels() == devicesBean.getChannels() ){
                                lHadSortDev = true;
                            }
                        }
                        if (!lHadSortDev) {
                            MultiScreenSortDevBean.SortlistBean lSortBean = new MultiScreenSortDevBean.SortlistBean();
                            lSortBean.setDeviceBean(device);
                            sortPlayDevlist.add(lSortBean);
                            if ( sortPlayDevlist.size() == 4 ) break;
                        }
                    }
                }
            }
        }else {
            for (int j = 0; j < initLen; j++) {
                DevicesBean devices = cloudDevList.get(j);
                MultiScreenSortDevBean.SortlistBean sortlistBean = new MultiScreenSortDevBean.SortlistBean();
                sortlistBean.setDeviceBean(devices);
                sortPlayDevlist.add(sortlistBean);
            }
        }
        //当前正在播放的设备位置集合
        devAdapter.setSelectedDev(sortPlayDevlist);
        //开始执行播放任务
        for ( int i = 0; i < sortPlayDevlist.size(); i++ ) {
            DevicesBean devices = sortPlayDevlist.get(i).getDeviceBean();
            int videoId = i + 1;
            int channelId = devices.getChannels();
            LogUtil.i(TAG , "deviceName : "+devices.getDev_name()+ " , channelId : "+channelId );
            if ( videoId == 1 ) {
                mnPlayControl1.setDeviceInfo(devices, channelId);
                mnPlayControl1.showPerPic(devices);
                mnPlayControl1.setSufferViewState(true, true);
                mnPlayControl1.startLive(channelId, 1);
                tvDevName1.setText(devices.getDev_name());
            }else if ( videoId == 2 ) {
                mnPlayControl2.setDeviceInfo(devices, channelId);
                mnPlayControl2.showPerPic(devices);
                mnPlayControl2.setSufferViewState(true, true);
                mnPlayControl2.startLive(channelId, 1);
                tvDevName2.setText(devices.getDev_name());
            }else if ( videoId == 3 ) {
                mnPlayControl3.setDeviceInfo(devices, channelId);
                mnPlayControl3.showPerPic(devices);
                mnPlayControl3.setSufferViewState(true, true);
                mnPlayControl3.startLive(channelId, 1);
                tvDevName3.setText(devices.getDev_name());
            }else if ( videoId == 4 ) {
                mnPlayControl4.setDeviceInfo(devices, channelId);
                mnPlayControl4.showPerPic(devices);
                mnPlayControl4.setSufferViewState(true, true);
                mnPlayControl4.startLive(channelId, 1);
                tvDevName4.setText(devices.getDev_name());
            }
        }
        // After 100 ms, message 100 marks the switch finished and passes the four windows' devices
        // to MultiScreenSortDevBean.setSortDevList.
        myHandler.sendEmptyMessageDelayed(100, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs here, after the first onResume, rather than in onCreate. Later resumes
        // skip it so the streams are not started a second time.
        if ( isFristInto ){
            initView();
            isFristInto = false;
        }
    }

    /**
     * True when an entry in cloudDevList has the same serial and channel. On a match it copies
     * authority and name from that entry into the saved bean at index i, then stops.
     */
    public boolean isHadDev(MultiScreenSortDevBean.SortlistBean sortlistBean, int i ){
        String sortSn = sortlistBean.getDeviceBean().getSn();
        int sortChannel = sortlistBean.getDeviceBean().getChannels();
        for (DevicesBean devicesBean : cloudDevList) {
            if ( sortSn.equals(devicesBean.getSn()) && sortChannel == devicesBean.getChannels() ) {
                // If i is outside sortPlayDevlist, only the copy is skipped; the result is still
                // true.
                if ( sortPlayDevlist.size() > i){
                    if (sortPlayDevlist.get(i).getDeviceBean() != null ) {
                        sortPlayDevlist.get(i).getDeviceBean().setAuthority(devicesBean.getAuthority());
                        sortPlayDevlist.get(i).getDeviceBean().setDev_name(devicesBean.getDev_name());
                    }
                }
                return true; //设备在集合里面
            }
        }
        return false; //设备不在集合
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets the shared flag back to true. backFinish only closes the screen while the flag is
        // true, and it clears the flag as it starts.
        Constants.ISCLICK = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The four windows leave the SDK's video processor, which would go on calling them.
        mnPlayControl1.finishControl();
        mnPlayControl2.finishControl();
        mnPlayControl3.finishControl();
        mnPlayControl4.finishControl();
        // shutdown lets queued tasks, such as the releaseTask calls from backFinish, run to the
        // end, but any later execute is rejected.
        if (cachedThreadPool != null ) cachedThreadPool.shutdown();
    }

    /**
     * Returns {width, height} in pixels with the navigation bar height added to the longer side,
     * so a 1080x1794 reading with a 126 px bar becomes 1080x1920. On a square screen the bar
     * height is added to the height.
     */
    public int[] getScreenSize(){
        //获取屏幕宽高的方法
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int navHeight = StatusBarUtil.getNavigationBarHeight(this);
        int[] pixels = { dm.widthPixels, dm.heightPixels };
        if (pixels[0] > pixels[1]){
            pixels[0] = pixels[0] + navHeight;
        } else {
            pixels[1] = pixels[1] + navHeight;
        }
        return pixels;
    }

    @OnClick({R.id.iv_back, R.id.iv_expand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: //返回
                backFinish();
                break;
            case R.id.iv_expand: //展开收起
                // In the "expand" state the bar is first laid out at defWidth by defHeight, then
                // animated by TranslateUtil. expandLay fixes the final size when the animation
                // ends.
                if ( "expand".equals(toolState)) { //关闭
                    // Clicks that arrive while a previous bar animation is still running are
                    // ignored.
                    if (showDevBarFinished) {
                        showDevBarFinished = false;
                        ivExpand.setImageResource(R.mipmap.multi_btn_close);
                        toolState = "shrink";
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlMoreDevLay.getLayoutParams();
                        layoutParams.width = defWidth;
                        layoutParams.height = defHeight;
                        rlMoreDevLay.setLayoutParams(layoutParams);
                        TranslateUtil.setTranslateView(rlMoreDevLay, defWidth-lastWidth, 0, 0, 0, 800, true, expandLay);
                    }
                }else {
                    if (showDevBarFinished) {
                        showDevBarFinished = false;
                        toolState = "expand";
                        ivExpand.setImageResource(R.mipmap.multi_btn_unfold);
                        // The bar keeps its full width while it moves; shrinkLay narrows it to
                        // lastWidth only when the animation ends.
                        TranslateUtil.setTranslateView(rlMoreDevLay, 0,defWidth-lastWidth, 0, 0, 800, true, shrinkLay);
                    }
                }
                break;
        }
    }

    /**
     * End listener for the widening animation. It clears the animation and fixes the bar at
     * defWidth by defHeight, then allows bar taps and switches again by setting showDevBarFinished
     * and isSwitchFinished.
     */
    public class ExpandMainLay implements Animation.AnimationListener {
        @Override public void onAnimationStart(Animation animation) {
        }
        @Override public void onAnimationEnd(Animation animation) {
            LogUtil.i(TAG ,"ExpandMainLay onAnimationEnd | lastWidth: "+lastWidth+" , defWidth : "+defWidth);
            rlMoreDevLay.setAnimation(null);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlMoreDevLay.getLayoutParams();
            layoutParams.width = defWidth;
            layoutParams.height = defHeight;
            rlMoreDevLay.setLayoutParams(layoutParams);
            showDevBarFinished = true;
            isSwitchFinished = true;
        }
        @Override public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Same as ExpandMainLay, except that it leaves the bar lastWidth wide, which is the narrowed
     * size.
     */
    public class ShrinkMainLay implements Animation.AnimationListener {
        @Override public void onAnimationStart(Animation animation) {
        }
        @Override public void onAnimationEnd(Animation animation) {
            LogUtil.i(TAG ,"ShrinkMainLay onAnimationEnd | lastWidth: "+lastWidth+" , defWidth : "+defWidth);
            rlMoreDevLay.setAnimation(null);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlMoreDevLay.getLayoutParams();
            layoutParams.width = lastWidth;
            layoutParams.height = defHeight;
            rlMoreDevLay.setLayoutParams(layoutParams);
            showDevBarFinished = true;
            isSwitchFinished = true;
        }
        @Override public void onAnimationRepeat(Animation animation) {
        }
    }


    ////////////////////     继承的一些方法      ////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through backFinish and is always consumed, even when backFinish decides
        // to stay, for example while talking or recording.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves the screen in steps. Talking or recording only shows a toast, and full screen returns
     * to the grid. Only otherwise, and only while Constants.ISCLICK is true, the play tasks are
     * released and the activity finishes. ISCLICK is cleared first, so a second back press during
     * the 200 ms wait does nothing.
     */
    private void backFinish(){
        if ( talkIsOpen ){
            ToastUtils.MyToastBottom(getString(R.string.task_tolking));
        }else if ( recordIsOpen ){
            ToastUtils.MyToastBottom(getString(R.string.task_revideoing));
        }else if (isFullScreen) {
            gotoMultiScreen();
        }else if ( Constants.ISCLICK ){
            Constants.ISCLICK = false;
            DevicesBean oldDv1 = mnPlayControl1.getCurrentDevice();
            DevicesBean oldDv2 = mnPlayControl2.getCurrentDevice();
            DevicesBean oldDv3 = mnPlayControl3.getCurrentDevice();
            DevicesBean oldDv4 = mnPlayControl4.getCurrentDevice();
            // Only a running task whose device has logo_type 0 gets setDevPic. Stopped windows and
            // other logo types are skipped, while releaseTask runs for all four windows
            // regardless.
            if ( oldDv1 != null && oldDv1.getLogo_type() == 0 && mnPlayControl1 != null ) {
                if ( mnPlayControl1.getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal() ){
                    mnPlayControl1.setDevPic();
                }
            }
            if ( oldDv2 != null && oldDv2.getLogo_type() == 0 && mnPlayControl2 != null ) {
                if ( mnPlayControl2.getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal() ){
                    mnPlayControl2.setDevPic();
                }
            }
            if ( oldDv3 != null && oldDv3.getLogo_type() == 0 && mnPlayControl3 != null ) {
                if ( mnPlayControl3.getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal() ){
                    mnPlayControl3.setDevPic();
                }
            }
            if ( oldDv4 != null && oldDv4.getLogo_type() == 0 && mnPlayControl4 != null ) {
                if ( mnPlayControl4.getTaskStatus() == MNJni.MNTaskStatusCode.MNTASK_STATUS_CODE_t.MNTS_RUNNING.ordinal() ){
                    mnPlayControl4.setDevPic();
                }
            }
            try {
                // releaseTask runs on the pool, off the main thread. finish is only delayed by 200
                // ms; it does not wait for these tasks to end.
                cachedThreadPool.execute( () -> mnPlayControl1.releaseTask() );
                cachedThreadPool.execute( () -> mnPlayControl2.releaseTask() );
                cachedThreadPool.execute( () -> mnPlayControl3.releaseTask() );
                cachedThreadPool.execute( () -> mnPlayControl4.releaseTask() );
            }catch (Exception e){
                e.printStackTrace();
            }
            myHandler.postDelayed(() -> finish() ,200);
        }
    }

    /**
     * Loads the tapped bar device into the selected window mAreaId. If no window shows it, it
     * replaces the selected window's device. If the selected window already shows it, nothing
     * changes. If another window shows it, the two windows swap devices. The selection then moves
     * on to the next window. Taps are ignored while the bar animates, refused with a toast while a
     * switch is pending, and dropped if the lock is not free within 100 ms.
     */
    @Override
    public void onCickedDevItem(DevicesBean item) {
        if (showDevBarFinished) {
            if ( !isSwitchFinished ){
                ToastUtils.MyToastBottom(getString(R.string.tv_switching_task));
            }else {
                try {
                    boolean bGetLock = mSwitchTaskLock.tryLock(100, TimeUnit.MILLISECONDS);
                    if ( bGetLock ) {
                        isSwitchFinished = false;
                        int channelId = item.getChannels();
                        DevicesBean oldDv1 = mnPlayControl1.getCurrentDevice();
                        DevicesBean oldDv2 = mnPlayControl2.getCurrentDevice();
                        DevicesBean oldDv3 = mnPlayControl3.getCurrentDevice();
                        DevicesBean oldDv4 = mnPlayControl4.getCurrentDevice();
                        PrilaLixPlayControl clickControl = null;
                        PrilaLixPlayControl selectControl;
                        TextView clickTView = null;
                        TextView selectTView;
                        // Any mAreaId other than 1, 2 or 3 selects window 4.
                        if (mAreaId == 1){
                            selectControl = mnPlayControl1;
                            selectTView = tvDevName1;
                        }else if (mAreaId == 2){
                            selectControl = mnPlayControl2;
                            selectTView = tvDevName2;
                        }else if (mAreaId == 3){
                            selectControl = mnPlayControl3;
                            selectTView = tvDevName3;
                        }else {
                            selectControl = mnPlayControl4;
                            selectTView = tvDevName4;
                        }
                        // Finds the window already showing the tapped serial and channel. If
                        // several do, the highest-numbered one wins because later checks overwrite
                        // earlier ones.
                        if ( item != null && oldDv1 != null && item.getChannels() == oldDv1.getChannels() && item.getSn().equals(oldDv1.getSn())){
                            clickControl = mnPlayControl1;
                            clickTView = tvDevName1;
                        }
                        if ( item != null && oldDv2 != null && item.getChannels() == oldDv2.getChannels() && item.getSn().equals(oldDv2.getSn())){
                            clickControl = mnPlayControl2;
                            clickTView = tvDevName2;
                        }
                        if ( item != null && oldDv3 != null && item.getChannels() == oldDv3.getChannels() && item.getSn().equals(oldDv3.getSn())){
                            clickControl = mnPlayControl3;
                            clickTView = tvDevName3;
                        }
                        if ( item != null && oldDv4 != null && item.getChannels() == oldDv4.getChannels() && item.getSn().equals(oldDv4.getSn())){
                            clickControl = mnPlayControl4;
                            clickTView = tvDevName4;
                        }
                        if (clickControl == null){ //表示点击设备和正在播放的设备都不是重复的,所以直接切换到指定的窗口进行播放即可
                            if (mAreaId == 1){
                                mnPlayControl1.setDeviceInfo(item, channelId);
                                mnPlayControl1.showPerPic(item);
                                mnPlayControl1.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                                mnPlayControl1.setSufferViewState(true, true);
                                mnPlayControl1.startLive(channelId, 1);
                                tvDevName1.setText(item.getDev_name());
                                myHandler.sendEmptyMessageDelayed(100, 100);
                                // Tells the adapter which device replaced which. oldDv1 is null
                                // when window 1 had no device.
                                devAdapter.replaceDevice(oldDv1, item);
                            }else if (mAreaId == 2) {
                                mnPlayControl2.setDeviceInfo(item, channelId);
                                mnPlayControl2.showPerPic(item);
                                mnPlayControl2.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                                mnPlayControl2.setSufferViewState(true, true);
                                mnPlayControl2.startLive(channelId, 1);
                                tvDevName2.setText(item.getDev_name());
                                myHandler.sendEmptyMessageDelayed(100, 100);
                                devAdapter.replaceDevice(oldDv2, item);
                            }else if (mAreaId == 3) {
                                mnPlayControl3.setDeviceInfo(item, channelId);
                                mnPlayControl3.showPerPic(item);
                                mnPlayControl3.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                                mnPlayControl3.setSufferViewState(true, true);
                                mnPlayControl3.startLive(channelId, 1);
                                tvDevName3.setText(item.getDev_name());
                                myHandler.sendEmptyMessageDelayed(100, 100);
                                devAdapter.replaceDevice(oldDv3, item);
                            }else {
                                mnPlayControl4.setDeviceInfo(item, channelId);
                                mnPlayControl4.showPerPic(item);
                                mnPlayControl4.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                                mnPlayControl4.setSufferViewState(true, true);
                                mnPlayControl4.startLive(channelId, 1);
                                tvDevName4.setText(item.getDev_name());
                                myHandler.sendEmptyMessageDelayed(100, 100);
                                devAdapter.replaceDevice(oldDv4, item);
                            }
                        }else {
                            // The tapped device is already in the selected window, so only the
                            // follow-up message is scheduled.
                            if (selectControl == clickControl){
                                myHandler.sendEmptyMessageDelayed(100, 100);
                            }else{
                                DevicesBean oldDev = selectControl.getCurrentDevice();
                                // The selected window is empty, so there is nothing to swap. The
                                // method unlocks and returns early, so mAreaId is not advanced in
                                // this case; message 100 still resets isSwitchFinished.
                                if ( oldDev == null ){
                                    myHandler.sendEmptyMessageDelayed(100, 100);
                                    mSwitchTaskLock.unlock();
                                    return;
                                }
                                // Swap: the selected window's old device moves into the window
                                // that showed the tapped one, each keeping its own channel. With A
                                // in window 1, C in window 3, window 1 selected and C tapped,
                                // window 3 ends up showing A and window 1 showing C.
                                clickControl.setDeviceInfo(oldDev, oldDev.getChannels());
                                clickControl.showPerPic(oldDev); //显示设备封面
                                clickControl.startLive(oldDev.getChannels(), 1);
                                clickTView.setText(oldDev.getDev_name());

                                selectControl.setDeviceInfo(item, channelId);
                                selectControl.showPerPic(item); //显示设备封面
                                selectControl.startLive(channelId, 1);
                                selectTView.setText(item.getDev_name());
                                myHandler.sendEmptyMessageDelayed(100, 100);
                            }
                        }
                        // Advances the selection and wraps by the number of windows in use. From 2
                        // with four devices playing it goes to 3; from 2 with two playing it goes
                        // back to 1; from 4 it always goes to 1.
                        if ( mAreaId < 4) {
                            if ( mAreaId < sortPlayDevlist.size())mAreaId += 1;
                            else mAreaId = 1;
                        }else mAreaId = 1;
                        onSingleClick(mAreaId);
                        mSwitchTaskLock.unlock(); //释放锁让其他线程执行权利
                    }
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Selects a window: it stores areaId, draws that window with the blue border and the other
     * three with the dark one. Ids outside 1..4 change mAreaId but leave the borders as they were.
     */
    @Override
    public void onSingleClick(int areaId) {
        mAreaId = areaId;
        if (areaId == 1){
            rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_blue_normal));
            rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
        }else if (areaId == 2) {
            rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_blue_normal));
            rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
        }else if (areaId == 3) {
            rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_blue_normal));
            rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
        }else if (areaId == 4) {
            rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_blue_normal));
        }
    }

    /**
     * Returns from full screen to four windows. Every control goes back to the NVR model, is
     * resumed whether or not it was paused, switches to stream 1 and shows its surface. The
     * selected window is highlighted, and the divider lines, all four windows and the device bar
     * reappear.
     */
    private void gotoMultiScreen(){
        LogUtil.i(TAG ,"onDoubleClick gotoMultiScreen");
        isFullScreen = false;
        mnPlayControl1.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        mnPlayControl2.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        mnPlayControl3.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        mnPlayControl4.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
        mnPlayControl1.setSufferViewState(true, true);
        mnPlayControl2.setSufferViewState(true, true);
        mnPlayControl3.setSufferViewState(true, true);
        mnPlayControl4.setSufferViewState(true, true);
        mnPlayControl1.setToolActions();
        mnPlayControl2.setToolActions();
        mnPlayControl3.setToolActions();
        mnPlayControl4.setToolActions();
        mnPlayControl1.mnts_Resume();
        mnPlayControl2.mnts_Resume();
        mnPlayControl3.mnts_Resume();
        mnPlayControl4.mnts_Resume();
        mnPlayControl1.setStream(1);
        mnPlayControl2.setStream(1);
        mnPlayControl3.setStream(1);
        mnPlayControl4.setStream(1);
        mnPlayControl1.setVisibleGlsfView(View.VISIBLE);
        mnPlayControl2.setVisibleGlsfView(View.VISIBLE);
        mnPlayControl3.setVisibleGlsfView(View.VISIBLE);
        mnPlayControl4.setVisibleGlsfView(View.VISIBLE);

        if (mAreaId == 1){
            rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_blue_normal));
            rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
        }else if (mAreaId == 2) {
            rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_blue_normal));
            rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
        }else if (mAreaId == 3) {
            rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_blue_normal));
            rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
        }else if (mAreaId == 4) {
            rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
            rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_blue_normal));
        }

        hViewLine.setVisibility(View.VISIBLE);
        vViewLine.setVisibility(View.VISIBLE);
        rlChannel1.setVisibility(View.VISIBLE);
        rlChannel2.setVisibility(View.VISIBLE);
        rlChannel3.setVisibility(View.VISIBLE);
        rlChannel4.setVisibility(View.VISIBLE);
        rlMoreDevLay.setVisibility(View.VISIBLE);
        parentLay.invalidate();
    }

    /**
     * Toggles full screen for the double-tapped window. From full screen it returns to the grid,
     * unless Constants.isVideo is set, in which case it stays in full screen and shows a toast.
     * From the grid it goes to full screen only if areaId is at most cloudDevList.size(). With two
     * devices, a double tap on window 3 leaves isFullScreen false and changes nothing but mAreaId.
     */
    @Override
    public void onDoubleClick(int areaId) {
        LogUtil.i(TAG ,"onDoubleClick id :"+areaId);
        mAreaId = areaId;
        if (isFullScreen){
            if ( Constants.isVideo ) ToastUtils.MyToast( getString(R.string.task_revideoing));
            else {
                gotoMultiScreen();
            }
        }else {
            isFullScreen = mAreaId <= cloudDevList.size();
            if (mAreaId <= cloudDevList.size()){
                if (mAreaId == 1){
                    // The other three windows are paused and their surfaces hidden, so only window
                    // 1 keeps playing and is shown.
                    mnPlayControl2.mnts_Paused();
                    mnPlayControl3.mnts_Paused();
                    mnPlayControl4.mnts_Paused();
                    mnPlayControl1.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL);
                    mnPlayControl2.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl3.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl4.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    // The full-screen window gets (false, true) and the rest get (false, false);
                    // gotoMultiScreen sets all four back to (true, true).
                    mnPlayControl1.setSufferViewState(false, true);
                    mnPlayControl2.setSufferViewState(false, false);
                    mnPlayControl3.setSufferViewState(false, false);
                    mnPlayControl4.setSufferViewState(false, false);
                    mnPlayControl1.setVisibleGlsfView(View.VISIBLE);
                    mnPlayControl2.setVisibleGlsfView(View.GONE);
                    mnPlayControl3.setVisibleGlsfView(View.GONE);
                    mnPlayControl4.setVisibleGlsfView(View.GONE);
                    mnPlayControl1.showScreenshotAnimation(false);
                    if ( mnPlayControl1.getCurrentDevice() != null ){
                        int type = mnPlayControl1.getCurrentDevice().getType();
                        // A window whose device is of type 5 or 13 keeps its current stream; every
                        // other type switches to stream 0 in full screen.
                        if ( type != 5 && type != 13 ){
                            mnPlayControl1.setStream(0);
                        }
                    }
                    // The full-screen window gets the dark border, so no window looks selected in
                    // full screen. gotoMultiScreen restores the highlight from mAreaId.
                    rlChannel1.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
                    hViewLine.setVisibility(View.GONE);
                    vViewLine.setVisibility(View.GONE);
                    rlChannel1.setVisibility(View.VISIBLE);
                    rlChannel2.setVisibility(View.GONE);
                    rlChannel3.setVisibility(View.GONE);
                    rlChannel4.setVisibility(View.GONE);
                }else if (mAreaId == 2) {
                    mnPlayControl1.mnts_Paused();
                    mnPlayControl3.mnts_Paused();
                    mnPlayControl4.mnts_Paused();
                    mnPlayControl1.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl2.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL);
                    mnPlayControl3.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl4.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl1.setSufferViewState(false, false);
                    mnPlayControl2.setSufferViewState(false, true);
                    mnPlayControl3.setSufferViewState(false, false);
                    mnPlayControl4.setSufferViewState(false, false);
                    mnPlayControl1.setVisibleGlsfView(View.GONE);
                    mnPlayControl2.setVisibleGlsfView(View.VISIBLE);
                    mnPlayControl3.setVisibleGlsfView(View.GONE);
                    mnPlayControl4.setVisibleGlsfView(View.GONE);
                    mnPlayControl2.showScreenshotAnimation(false);
                    if ( mnPlayControl2.getCurrentDevice() != null ){
                        int type = mnPlayControl2.getCurrentDevice().getType();
                        if ( type != 5 && type != 13 ){
                            mnPlayControl2.setStream(0);
                        }
                    }
                    rlChannel2.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
                    hViewLine.setVisibility(View.GONE);
                    vViewLine.setVisibility(View.GONE);
                    rlChannel1.setVisibility(View.GONE);
                    rlChannel3.setVisibility(View.GONE);
                    rlChannel4.setVisibility(View.GONE);
                    rlChannel2.setVisibility(View.VISIBLE);
                }else if (mAreaId == 3) {
                    mnPlayControl1.mnts_Paused();
                    mnPlayControl2.mnts_Paused();
                    mnPlayControl4.mnts_Paused();
                    mnPlayControl1.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl2.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl3.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL);
                    mnPlayControl4.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl1.setSufferViewState(false, false);
                    mnPlayControl2.setSufferViewState(false, false);
                    mnPlayControl3.setSufferViewState(false, true);
                    mnPlayControl4.setSufferViewState(false, false);
                    mnPlayControl1.setVisibleGlsfView(View.GONE);
                    mnPlayControl2.setVisibleGlsfView(View.GONE);
                    mnPlayControl3.setVisibleGlsfView(View.VISIBLE);
                    mnPlayControl4.setVisibleGlsfView(View.GONE);
                    mnPlayControl3.showScreenshotAnimation(false);
                    if ( mnPlayControl3.getCurrentDevice() != null ){
                        int type = mnPlayControl3.getCurrentDevice().getType();
                        if ( type != 5 && type != 13 ){
                            mnPlayControl3.setStream(0);
                        }
                    }
                    rlChannel3.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
                    hViewLine.setVisibility(View.GONE);
                    vViewLine.setVisibility(View.GONE);
                    rlChannel1.setVisibility(View.GONE);
                    rlChannel2.setVisibility(View.GONE);
                    rlChannel4.setVisibility(View.GONE);
                    rlChannel3.setVisibility(View.VISIBLE);
                }else if (mAreaId == 4) {
                    mnPlayControl1.mnts_Paused();
                    mnPlayControl2.mnts_Paused();
                    mnPlayControl3.mnts_Paused();
                    mnPlayControl1.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl2.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl3.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR);
                    mnPlayControl4.setVideoModel(MNControlAction.MN_VIDEO.MN_VIDEO_MODEL_NVR_LIVE_FULL);
                    mnPlayControl1.setSufferViewState(false, false);
                    mnPlayControl2.setSufferViewState(false, false);
                    mnPlayControl3.setSufferViewState(false, false);
                    mnPlayControl4.setSufferViewState(false, true);
                    mnPlayControl1.setVisibleGlsfView(View.GONE);
                    mnPlayControl2.setVisibleGlsfView(View.GONE);
                    mnPlayControl3.setVisibleGlsfView(View.GONE);
                    mnPlayControl4.setVisibleGlsfView(View.VISIBLE);
                    mnPlayControl4.showScreenshotAnimation(false);
                    if ( mnPlayControl4.getCurrentDevice() != null ){
                        int type = mnPlayControl4.getCurrentDevice().getType();
                        if ( type != 5 && type != 13 ){
                            mnPlayControl4.setStream(0);
                        }
                    }
                    rlChannel4.setBackground(ContextCompat.getDrawable(this, R.drawable.bd_dark_normal));
                    hViewLine.setVisibility(View.GONE );
                    vViewLine.setVisibility(View.GONE);
                    rlChannel1.setVisibility(View.GONE);
                    rlChannel2.setVisibility(View.GONE);
                    rlChannel3.setVisibility(View.GONE);
                    rlChannel4.setVisibility(View.VISIBLE);
                }
                // The device bar is hidden in full screen, so bar taps cannot switch devices until
                // gotoMultiScreen shows it again.
                rlMoreDevLay.setVisibility(View.GONE);
                rlChannel1.invalidate();
                rlChannel2.invalidate();
                rlChannel3.invalidate();
                rlChannel4.invalidate();
                parentLay.invalidate();
            }
        }
    }

    @Override
    public void onLongClick(int id) {

    }

    /**
     * Keeps the activity's record, talk and audio flags in step with events from all four
     * controls. backFinish reads recordIsOpen and talkIsOpen to refuse leaving; the other events
     * are ignored here.
     */
    public class LPlayControlLinstener implements MNPlayControlLinstener {
        @Override public void onSceenExpand() {
        }
        @Override public void onSceenShrink() {
        }
        @Override public void screenOrientation(int screenOrientation) {
        }
        @Override public void onRecordStat() {
            recordIsOpen = true;
        }
        @Override public void onRecordEnd(String url) {
            recordIsOpen = false;
        }
        @Override public void onCaptureEnd(File images) {
        }
        @Override public void onDownloadTaskStatus(boolean isTrue, int status, float downloadTime, String videoUrl) {
        }
        @Override public void onSetSessionCtrl(String sn, int nType, String pointIndex, boolean result, String pointPreview) {
        }
        @Override public void onDelSessionCtrl(String sn, int nType, String presetIndex, boolean result) {
        }
        @Override public void onGotoSessionCtrl(String ssid, int nType, String presetIndex, boolean result) {
        }
        @Override public void onSdCardVideos(String ssid, String videoResults) {
        }
        @Override public void onHadTfCard(boolean userTfCard) {
        }
        @Override public void runSpeed(int nYear, int nMonth, int nDay, int nHour, int nMinute, int nSecond, long tempFlow) {
        }
        @Override public void playFinished(int typeModel) {
        }
        @Override public void onCloudAlarmTaskStart() {
        }
        @Override public void onCardAlarmTaskStart() {
        }
        @Override public void onStreamModeChanged(int nStreamMode) {
        }
        @Override public void onAudioSwitchChanged(boolean isOpen) {
            audioIsOpen = isOpen;
        }
        //按住对讲
        @Override public void onHoldTalkSwitchChanged(boolean isOpen) {
            // Hold-to-talk and phone talk write the same flag, so ending either one clears it even
            // if the other is still on.
            talkIsOpen = isOpen;
        }
        //进入电话对讲
        @Override public void onPhoneTalkSwitchChanged(boolean isOpen) {
            talkIsOpen = isOpen;
        }
        @Override public void onClickScreenshot(String localPath) {
        }
        @Override public void onToborder() {
        }
    }



    /**
     * Holds the activity weakly, so delayed messages and the pool's message 300 do not keep a
     * finished activity alive. A message that arrives after the activity has been collected is
     * dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MultiScreenVActivity> mActivity;

        public MyHandler(MultiScreenVActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiScreenVActivity multiScreenVActivity = mActivity.get();
            if ( multiScreenVActivity != null) {
                // Message 100 ends a switch. It re-enables bar taps and hands the four windows'
                // current devices, any of which may be null, to
                // MultiScreenSortDevBean.setSortDevList.
                if (msg.what == 100) {
                    if (multiScreenVActivity != null) {
                        multiScreenVActivity.isSwitchFinished = true;
                        DevicesBean oldDv1 = multiScreenVActivity.mnPlayControl1.getCurrentDevice();
                        DevicesBean oldDv2 = multiScreenVActivity.mnPlayControl2.getCurrentDevice();
                        DevicesBean oldDv3 = multiScreenVActivity.mnPlayControl3.getCurrentDevice();
                        DevicesBean oldDv4 = multiScreenVActivity.mnPlayControl4.getCurrentDevice();
                        MultiScreenSortDevBean.setSortDevList(oldDv1, oldDv2, oldDv3, oldDv4);
                    }
                }else if(msg.what == 300 ){
                    if ( multiScreenVActivity != null ){
                        if( multiScreenVActivity.devAdapter != null )
                            multiScreenVActivity.devAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }
}
