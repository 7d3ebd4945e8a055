/*
 * Shows a camera device's network details: link type, signal strength, IP address, a quality
 * suggestion and a masked server address. onCreate adjusts labels by device type. It then either
 * draws a WifiSignBean handed in through the intent, or calls refreshWifiState to fetch fresh
 * data. That fetch starts a background server-info lookup and a DeviceBaseInfoManager request,
 * whose callback hides the loading dialog, caches the result as JSON and redraws it. A per-device
 * on/off preference for WiFi breathing is kept in SharedPreferUtils and mirrored in the switch
 * image's tag.
 */
package com.pelrolix.camera.activity.devconfiguration;

import MNSDK.MNJni;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dev.config.DevSetInterface;
import com.dev.config.DeviceBaseInfoManager;
import com.google.gson.Gson;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.WifiSignBean;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.PatternVerify;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.LoadingDialog;
import com.pelrolix.camera.views.StartdevLive;

/**
 * Registers itself as the base-info callback by passing itself to DeviceBaseInfoManager in
 * onCreate.
 */
public class DevWifiInfoActivity extends BaseActivity implements DevSetInterface.DeviceBaseInfoCallBack {


    @Bind(R.id.breathing_wifi)
    ImageView breathingWifi;

    @Bind(R.id.net_type)
    TextView netType;
    @Bind(R.id.net_tips)
    TextView netTips;
    @Bind(R.id.textView1s)
    TextView textView1s;
    @Bind(R.id.tip_wifi_type)
    LinearLayout tipWifiType;
    @Bind(R.id.net_swtch)
    RelativeLayout netSwtch;
    @Bind(R.id.wifi_singal)
    TextView wifiSingal;
    @Bind(R.id.tv_wifi)
    TextView tvWifi;
    @Bind(R.id.bt_save_album)
    Button btSaveAlbum;
    @Bind(R.id.tv_network_delay_view)
    TextView tvNetworkDelayView;
    @Bind(R.id.tv_connect_server_view)
    TextView tvConnectServerView;
    @Bind(R.id.tv_suggest_view)
    TextView tvSuggestView;
    @Bind(R.id.tv_network_type_view)
    TextView tvNetworkTypeView;
    @Bind(R.id.ll_singnal_lay)
    LinearLayout llSingnalLay;
    @Bind(R.id.ll_other_info)
    LinearLayout llOtherInfo;

    /**
     * Shown only by refreshWifiState and dismissed by either base-info callback or by onDestroy.
     */
    private LoadingDialog loadingDialog;

    private DeviceBaseInfoManager baseInfoManager;

    /**
     * Read from the intent and required: every path below dereferences it without a null check.
     */
    private DevicesBean mDevicesBean;

    /**
     * Optional; when present it supplies the signal data without a device request.
     */
    private WifiSignBean mWifiSignBean;
    private String TAG = DevWifiInfoActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setView must come before any use of the bound view fields below.
        setView(R.layout.activity_dev_wifi_info);
        setTvTitle(getString(R.string.tv_internet_Information));
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingAVColor(R.color.title_start);
        baseInfoManager = new DeviceBaseInfoManager(this);
        mDevicesBean = (DevicesBean) getIntent().getSerializableExtra("devicesBean");
        mDevicesBean.useCttInterface();


        // Types 5 and 13 swap in the mobile-network wording and hide the tips and switch rows;
        // type 4 hides only those two rows.
        if (mDevicesBean.getType() == 5 || mDevicesBean.getType() == 13) {
            tvWifi.setText(getString(R.string.net_sign));
            netType.setText(getString(R.string.net_connect));
            netTips.setText(getString(R.string.net_tip));
            textView1s.setText(getString(R.string.net_4g_tip));
            netTips.setVisibility(View.GONE);
            netSwtch.setVisibility(View.GONE);
        }
        if (mDevicesBean.getType() == 4) {
            netTips.setVisibility(View.GONE);
            netSwtch.setVisibility(View.GONE);
        }
        // Type 11 is checked separately, so its hiding of the type tip adds to nothing above.
        if (mDevicesBean.getType() == 11) {
            tipWifiType.setVisibility(View.GONE);//网络类型提示隐藏
        }

        mWifiSignBean = (WifiSignBean) getIntent().getSerializableExtra("wifiSignBean");
        // A passed-in bean is drawn at once, but the server address still needs getDevEts.
        // Otherwise refreshWifiState fetches both and shows the loading dialog.
        if (mWifiSignBean != null) {
            getDevEts();
            setWifiSingal(mWifiSignBean);
        } else {
            refreshWifiState();
        }
        // A device with no stored value defaults to "on". The tag set here is what onClick reads
        // to decide the next state.
        String wifiSignalState = SharedPreferUtils.read("devWifiSignal", mDevicesBean.getSn(), "on");
        if ("on".equals(wifiSignalState)) {
            breathingWifi.setImageResource(R.mipmap.st_switch_on);
            breathingWifi.setTag("on");
        } else {
            breathingWifi.setImageResource(R.mipmap.st_switch_off);
            breathingWifi.setTag("off");
        }
    }

    /**
     * Runs goLink off the main thread, then reads server info and updates the view on the UI
     * thread, since view calls must happen there.
     */
    private void getDevEts() {
        new Thread(() -> {
            StartdevLive.goLink(mDevicesBean.getSn());
            try {
                // Waits 400 ms after goLink before the server-info query. An interruption is only
                // logged, and the query still runs.
                Thread.sleep(400L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                // Type 3 devices never get a server address, so the view keeps its layout text.
                if (mDevicesBean.getType() == 3) {//不显示连接的服务器地址

                } else {
                    MNJni.MNServerInfo serverInfo = MNJni.GetDeviceServerInfo(mDevicesBean.getSn(), new MNJni.MNServerInfo());
                    LogUtil.i(TAG, "MNServerInfo dev EtsIP:" + serverInfo.EtsIP);
                    LogUtil.i(TAG, "MNServerInfo dev IdmIP:" + serverInfo.IdmIP);
                    LogUtil.i(TAG, "MNServerInfo dev p2p type:" + serverInfo.P2pType);
                    String idmDomain = serverInfo.IdmDomain;
                    String etsDomain = serverInfo.EtsDomain;
                    LogUtil.i(TAG, "MNServerInfo dev ets domain:" + etsDomain);
                    LogUtil.i(TAG, "MNServerInfo dev idm domain:" + idmDomain);
                    // A null IP becomes the literal "null" so the legality check always gets a
                    // string.
                    String etsIp = serverInfo.EtsIP == null ? "null" : serverInfo.EtsIP;
                    if (PatternVerify.isLegalIp(etsIp)) {
                        String[] ipParts = etsIp.split("\\.");
                        // 隐藏中间两段
                        etsIp = ipParts[0] + ".*.*." + ipParts[3];
                        tvConnectServerView.setText(etsIp);
                    } else {
                        tvConnectServerView.setText(getString(R.string.net_not_get));
                    }
                }
            });
        }).start();
    }

    /**
     * Does nothing when the bean reports no result. Any exception while reading params is logged
     * and leaves the views partly updated.
     */
    private void setWifiSingal(WifiSignBean wifiBean) {
        if (wifiBean.isResult()) {
            try {
                if (wifiBean.getParams() != null) {
                    String ipAddr = wifiBean.getParams().getIpAddr();
                    int signal = wifiBean.getParams().getWifiSignal();
                    String wifiId = wifiBean.getParams().getWifiId();//当前连接的wifi名

                    // SSID, percentage and IP are written for any device, before the serial-number
                    // check below.
                    tvNetworkTypeView.setText(wifiId);
                    wifiSingal.setText(signal + "%");
                    tvNetworkDelayView.setText(ipAddr);
                    LogUtil.i("tttt", ipAddr + ",," + signal);
                    // Only a bean whose serial matches this device may override the type text and
                    // set a suggestion; otherwise those two views keep their earlier text.
                    if (mDevicesBean.getSn().equals(wifiBean.getParams().getDeviceSn())) {
                        if (mDevicesBean.getType() == 5) {
                            // For type 5, link mode 2 means cable and 1 means WiFi; any other
                            // value shows mobile. The suggestion uses lower thresholds, e.g. a
                            // signal of 38 falls in 33–41 and shows network2, while 42 or more
                            // shows network3.
                            int linkMode = wifiBean.getParams().getLinkMode();
                            if (linkMode == 2) {
                                tvNetworkTypeView.setText(getString(R.string.net_type_Cable));
                            } else if (linkMode == 1) {
                                tvNetworkTypeView.setText(getString(R.string.net_type_wifi));
                            } else {
                                tvNetworkTypeView.setText(getString(R.string.net_type_mobile));
                            }
                            //G和WIFI的规则不同
                            if (signal >= 42) {
                                tvSuggestView.setText(R.string.tv_current_wifi_network3);
                            } else if (33 <= signal && signal < 42) {
                                tvSuggestView.setText(R.string.tv_current_wifi_network2);
                            } else if (24 <= signal && signal < 33) {
                                tvSuggestView.setText(R.string.tv_current_g_network1);
                            } else if (signal < 24) {
                                tvSuggestView.setText(R.string.tv_current_g_network1);
                            }
                        } else if (mDevicesBean.getType() == 4) {

                            // Type 4 replaces the SSID only for cable mode 2; other modes keep the
                            // SSID text.
                            if (wifiBean.getParams().getLinkMode() == 2) {
                                tvNetworkTypeView.setText(getString(R.string.st_camera_cable_net));
                            }
                            // Example: 70 is not below 67 but is below 75, so it shows network2.
                            // Every value of 75 or more shows network3.
                            if (signal < 67) {
                                tvSuggestView.setText(R.string.tv_current_wifi_network1);
                            } else if (signal < 75) {
                                tvSuggestView.setText(R.string.tv_current_wifi_network2);
                            } else if (signal < 80) {
                                tvSuggestView.setText(R.string.tv_current_wifi_network3);
                            } else {
                                tvSuggestView.setText(R.string.tv_current_wifi_network3);
                            }
                        } else {
                            // All other types use the same 67/75 thresholds but never replace the
                            // SSID text.
                            if (signal < 67) {
                                tvSuggestView.setText(R.string.tv_current_wifi_network1);
                            } else if (signal < 75) {
                                tvSuggestView.setText(R.string.tv_current_wifi_network2);
                            } else if (signal < 80) {
                                tvSuggestView.setText(R.string.tv_current_wifi_network3);
                            } else {
                                tvSuggestView.setText(R.string.tv_current_wifi_network3);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clicks reach this method through the binder's debouncing listeners, one per id.
     */
    @OnClick({R.id.bt_save_album, R.id.breathing_wifi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.breathing_wifi://WiFi 呼吸
                // The tag, not the stored preference, decides the toggle; both are then set to the
                // opposite value together so they stay equal.
                String wifiTag = (String) breathingWifi.getTag();
                if ("on".equals(wifiTag)) {
                    SharedPreferUtils.write("devWifiSignal", mDevicesBean.getSn(), "off");
                    breathingWifi.setImageResource(R.mipmap.st_switch_off);
                    breathingWifi.setTag("off");
                } else {
                    SharedPreferUtils.write("devWifiSignal", mDevicesBean.getSn(), "on");
                    breathingWifi.setImageResource(R.mipmap.st_switch_on);
                    breathingWifi.setTag("on");
                }
                break;
            case R.id.bt_save_album://刷新
                // Reuses the same fetch path as a first load without a passed-in bean.
                refreshWifiState();
                break;
        }
    }

    /**
     * Shows the dialog first so it is up before either async request can finish and dismiss it.
     */
    private void refreshWifiState() {
        loadingDialog.show();
        getDevEts();
        baseInfoManager.GetDeviceBaseInfo(mDevicesBean.getSn());
    }

    /**
     * Dismisses and releases after super.onDestroy, and nulls the fields so dimiss later does
     * nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (baseInfoManager != null) {
            baseInfoManager.onRelease();
            baseInfoManager = null;
        }
        // Asks the home screen to refresh, if it exists, each time this screen closes.
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().refreshNotify();
        }
    }

    public void dimiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Caches the whole bean as JSON under "device_wifi_signal" keyed by serial before drawing it.
     */
    @Override
    public void onGetDeviceBaseInfoCallBack(WifiSignBean bean) {
        dimiss();
        SharedPreferUtils.write("device_wifi_signal", mDevicesBean.getSn(), new Gson().toJson(bean));
        setWifiSingal(bean);
    }

    /**
     * On failure the dialog closes and a toast asks the user to retry; the views keep their
     * current text.
     */
    @Override
    public void onGetDeviceBaseInfoCallBackErr() {
        dimiss();
        ToastUtils.MyToastBottom(getString(R.string.net_err_and_try));
    }
}
