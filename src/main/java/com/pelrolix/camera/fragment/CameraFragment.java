/*
 * Shows the user's devices from the cloud in a pull-to-refresh list and opens their settings and
 * multi-screen views. loadDevList posts the device list request and, on code 2000, refills devList
 * in place, copies the serial numbers into Constants.DEVLIST, redraws the list and passes the
 * serial numbers to HomeActivity. initData registers devList with CloudDateHolder, and a tapped
 * row opens the multi-screen, which reads the list from there. Each row's settings button offers
 * four screens. The cover screen is started for a result so that the chosen cover kind can be
 * written back into coverDevice.
 */
package com.pelrolix.camera.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.activity.devconfig_old.Old_RtspSetActivity;
import com.pelrolix.camera.activity.devconfiguration.DevSetCloudActivity;
import com.pelrolix.camera.activity.devconfiguration.DevSetCoverActivity;
import com.pelrolix.camera.activity.devconfiguration.DevWifiInfoActivity;
import com.pelrolix.camera.activity.homepage.MultiScreenSortActivity;
import com.pelrolix.camera.activity.homepage.MultiScreenVActivity;
import com.pelrolix.camera.adapter.CloudDateHolder;
import com.pelrolix.camera.base.BaseFragment;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.LogUtil;
import com.prilalix.okhttp.JsonGenericsSerializator;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * 设备列表: the signed-in user's devices from the cloud
 */
public class CameraFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private String TAG = CameraFragment.class.getSimpleName();
    /**
     * Static, so every instance shares one map; ConcurrentHashMap rejects null keys and values.
     */
    public static Map<String, Boolean> mNvrChannelsInfo = new ConcurrentHashMap<>();
    /**
     * The one list object that is shown by the adapter and registered with CloudDateHolder; it is
     * cleared and refilled, never replaced, so the reference handed to both stays current.
     */
    private final CopyOnWriteArrayList<DevicesBean> devList = new CopyOnWriteArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<DevicesBean> mAdapter;
    private static final int REQUEST_COVER = 20;
    /** The device whose cover screen is open */
    private DevicesBean coverDevice;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_camera;
    }

    @Override
    protected void initView() {
        refreshLayout = thisView.findViewById(R.id.camera_refresh);
        RecyclerView recycler = thisView.findViewById(R.id.camera_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseRecyclerAdapter<DevicesBean>(getContext(), devList, R.layout.item_camera_dev) {
            @Override
            protected void convert(BaseViewHolder holder, DevicesBean item) {
                holder.setText(R.id.tv_dev_name, item.getDev_name());
                holder.setText(R.id.tv_dev_state, item.getSn());
                // The listener is set on each bind, so a recycled row opens the settings of the
                // device it now shows.
                holder.getView(R.id.iv_dev_set).setOnClickListener(v -> showDevSettings(item));
            }
        };
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        // A tapped device is watched in the multi-screen, which takes the list from CloudDateHolder.
        mAdapter.setOnRecyclerItemClickListener((view, position) -> startActivity(new Intent(getContext(), MultiScreenVActivity.class)));
        thisView.findViewById(R.id.tv_multi_sort).setOnClickListener(v ->
                startActivity(new Intent(getContext(), MultiScreenSortActivity.class)));
    }

    @Override
    protected void initData() {
        // Hands over the list object itself, so later refills go into the same object that was
        // registered.
        CloudDateHolder.getInstance().setData("DevLists", devList);
    }

    @Override
    protected void initLoadDate() {
        loadDevList();
    }

    @Override
    protected void onViewResume() {
    }

    @Override
    public void onRefresh() {
        loadDevList();
    }

    public void loadDevList() {
        // The empty JSON body asks for all of the signed-in user's devices.
        OkHttpUtils.postString().mediaType(ServerApi.jsonType).url(ServerApi.HOST + "/api/v3/devices/list")
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .addHeader("access_token", Constants.access_token)
                .content("{}").build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.i(TAG, e.getMessage());
                // The spinner is stopped on failure too, and the list keeps its old rows.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The spinner is stopped before the code check, so a refusal also ends it.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                JSONObject json = JSON.parseObject(response);
                // A missing or non-2000 reply leaves devList and Constants.DEVLIST as they were.
                if (json == null || json.getIntValue("code") != 2000) {
                    return;
                }
                JSONArray devices = json.getJSONArray("devices");
                devList.clear();
                // Gson maps the devices array onto DevicesBean objects; the old rows were dropped
                // first, so a reply of three devices leaves exactly three.
                devList.addAll(Arrays.asList(new Gson().fromJson(devices.toJSONString(), DevicesBean[].class)));
                // Serial numbers in list order, used both for the shared DEVLIST and for
                // HomeActivity.
                ArrayList<String> sns = new ArrayList<>();
                for (DevicesBean bean : devList) {
                    sns.add(bean.getSn());
                }
                // DEVLIST is replaced as a whole, so after each successful load it holds only that
                // load's serial numbers.
                Constants.DEVLIST.clear();
                Constants.DEVLIST.addAll(sns);
                notifyDataChanged();
                // When HomeActivity is gone, the alarm lookup for these devices does not run.
                if (HomeActivity.getInstance() != null) {
                    HomeActivity.getInstance().getMathAlarms(sns);
                }
            }
        });
    }

    /** The device's settings screens, each given the device under the extra key it reads */
    private void showDevSettings(DevicesBean device) {
        // The order of the items sets the index handled below: 0 cloud storage, 1 network info, 2
        // cover, 3 RTSP.
        String[] items = {getString(R.string.set_cloud_story), getString(R.string.tv_internet_Information),
                getString(R.string.cloud_cover), getString(R.string.tv_rtsp_information)};
        new AlertDialog.Builder(getContext()).setTitle(device.getDev_name()).setItems(items, (dialog, which) -> {
            if (which == 0) {
                // Each screen reads the device under its own extra key (deviceData, devicesBean,
                // sn/url/logotype, device), so a key must match the one its screen reads.
                startActivity(new Intent(getContext(), DevSetCloudActivity.class).putExtra("deviceData", device));
            } else if (which == 1) {
                startActivity(new Intent(getContext(), DevWifiInfoActivity.class).putExtra("devicesBean", device));
            } else if (which == 2) {
                // The device is stored before the cover screen starts, because that screen's
                // result does not name a device.
                coverDevice = device;
                startActivityForResult(new Intent(getContext(), DevSetCoverActivity.class).putExtra("sn", device.getSn())
                        .putExtra("url", device.getLogo()).putExtra("logotype", device.getLogo_type()), REQUEST_COVER);
            } else {
                // Every other index, which here can only be 3, opens the RTSP screen.
                startActivity(new Intent(getContext(), Old_RtspSetActivity.class).putExtra("device", device));
            }
        }).show();
    }

    /** The cover screen answers 21 with the cover kind chosen ("posion": 0 automatic, 1 own picture) */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 21 for the cover request, with data and a stored device, is acted on; a
        // cancelled screen changes nothing.
        if (requestCode == REQUEST_COVER && resultCode == 21 && data != null && coverDevice != null) {
            // A missing posion keeps the current logo type; for example, posion 1 sets logo_type
            // to 1 and the list is redrawn.
            coverDevice.setLogo_type(data.getIntExtra("posion", coverDevice.getLogo_type()));
            notifyDataChanged();
        }
    }

    public void notifyDataChanged() {
        // Callable before initView; without an adapter it does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The user's push setting changed: the list shows it again. */
    public void onRefreshPushEnable() {
        // It only redraws the list and loads nothing from the server.
        notifyDataChanged();
    }
}
