/*
 * Shows the add-device menu as a three-column grid and, on a tap, routes to an add flow chosen by
 * the item's numeric type code. One instance is cached in a static field and reused. The chosen
 * type string is stored in the static ADD_DEV_TYPE and passed to the next screen as the "devtype"
 * extra. Types that go through goSmartBind first check connectivity and open the Wi-Fi picker when
 * there is none. On API 23 and above, the scanner route for NVR and 4G first requests the camera
 * permission.
 */
package com.pelrolix.camera.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.adddev.AddCheckDevActivity;
import com.pelrolix.camera.activity.adddev.AddQRcodeActivity;
import com.pelrolix.camera.activity.adddev.AddSensorStep1Activity;
import com.pelrolix.camera.activity.adddev.n2.Step1CameraPowrtOnActivity;
import com.pelrolix.camera.activity.personal.ShareAddDevSelectActivity;
import com.pelrolix.camera.base.BaseFragment;
import com.pelrolix.camera.bean.BindDevTypeBen;
import com.pelrolix.camera.modules.attendance.AttendanceCfgMainActivity;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.StatusBarUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.widget.PermissionUtil;
import com.pelrolix.camera.widget.RuleAlertDialog;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class AddDevsFragment extends BaseFragment implements OnRecyclerItemClickListener {
    ImageView ivBack;
    TextView tvRights,tvTitle;
    RelativeLayout activityBaseTitleRl;
    RecyclerView recycler;
    /**
     * This is the backing list shared with the adapter. It is filled once in initData.
     */
    List<BindDevTypeBen> devTypes = new ArrayList<>();
    BaseRecyclerAdapter<BindDevTypeBen> mAdapder;
    /**
     * newInstance creates this on its first call and returns the same object afterwards, so
     * devTypes and its entries outlive a view being recreated.
     */
    public static AddDevsFragment Mfragment = null;

    public static AddDevsFragment newInstance() {
        if (Mfragment == null) {
            Mfragment = new AddDevsFragment();
        }
        return Mfragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_addmulti_dev;
    }

    @Override
    protected void initView() {
        tvTitle = thisView.findViewById(R.id.tv_title);
        ivBack = thisView.findViewById(R.id.iv_back);
        tvRights = thisView.findViewById(R.id.tv_rights);
        activityBaseTitleRl = thisView.findViewById(R.id.activity_base_title_rl);
        recycler = thisView.findViewById(R.id.recycler);
        StatusBarUtil.darkMode(getActivity());
        StatusBarUtil.setPaddingSmart(getContext(), activityBaseTitleRl);
        // Three columns, so the four entries from initData fill one full row plus one cell on a
        // second row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recycler.setLayoutManager(layoutManager);
        // convert binds each entry's name and icon resource into the item layout.
        mAdapder = new BaseRecyclerAdapter<BindDevTypeBen>(getContext(), devTypes, R.layout.add_dev_types_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, BindDevTypeBen bindDevTypeBen) {
                baseViewHolder.setText(R.id.tv_name, bindDevTypeBen.getDevName());
                baseViewHolder.setImageResource(R.id.iv_image, bindDevTypeBen.getDevIcon());
            }
        };
        mAdapder.openLoadAnimation(false);
        recycler.setAdapter(mAdapder);
        mAdapder.setOnRecyclerItemClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The empty check stops the four entries from being added again when initData runs more
        // than once on the cached instance.
        if (devTypes.size() == 0) {
            //扫码添加
            BindDevTypeBen devScanCode = new BindDevTypeBen();
            devScanCode.setDevIcon(R.mipmap.add_choice_scan);
            devScanCode.setDevName(getString(R.string.scode_title));
            // These type codes are the values that onItemClick matches: 100 for scan, 1 for N2, 7
            // for the pan-tilt head and 0 for share.
            devScanCode.setDevType(100);
            devTypes.add(devScanCode);

            //n2添加
            BindDevTypeBen devTypeN2 = new BindDevTypeBen();
            devTypeN2.setDevIcon(R.mipmap.add_choice_n2);
            devTypeN2.setDevName(getString(R.string.add_dev_type_two));
            devTypeN2.setDevType(1);
            devTypes.add(devTypeN2);

            //云台添加
            BindDevTypeBen devTypePTZ = new BindDevTypeBen();
            devTypePTZ.setDevIcon(R.mipmap.add_choice_img_yuntai);
            devTypePTZ.setDevName(getString(R.string.home_cloud_s));
            devTypePTZ.setDevType(7);
            devTypes.add(devTypePTZ);

            //分享添加
            BindDevTypeBen devTypeShare = new BindDevTypeBen();
            devTypeShare.setDevIcon(R.mipmap.add_choice_img_share);
            devTypeShare.setDevName(getString(R.string.add_share_dev));
            devTypeShare.setDevType(0);
            devTypes.add(devTypeShare);
            mAdapder.setData(devTypes);
        }
    }

    @Override
    protected void initLoadDate() {

    }

    @Override
    protected void onViewResume() {

    }


    @Override
    public void onItemClick(View view, int position) {
        BindDevTypeBen devTypeBen = mAdapder.getItem(position);
        Constants.click_add_time = System.currentTimeMillis();
        Constants.add_type = 2;
        // Worked example: tapping the third cell (type 7) sets ADD_DEV_TYPE to TYPE_CLOUDHEAD and
        // goes through goSmartBind to AddCheckDevActivity.
        if (devTypeBen.getDevType() == 100) {//扫码添加
            Intent intent = new Intent(getContext(), AddQRcodeActivity.class);
            startActivity(intent);
        } else if (devTypeBen.getDevType() == 0) {//分享添加
            startActivity(new Intent(getActivity(), ShareAddDevSelectActivity.class));
        } else if (devTypeBen.getDevType() == 1) {//N2
            // N2 skips the network check and opens the power-on step directly with the type as the
            // extra.
            ADD_DEV_TYPE = Constants.TYPE_N2;
            Intent intent = new Intent(getContext(), Step1CameraPowrtOnActivity.class);
            intent.putExtra("devtype", ADD_DEV_TYPE);
            startActivity(intent);
        } else if (devTypeBen.getDevType() == 2) {//门铃
            ADD_DEV_TYPE = Constants.TYPE_DOORBELL;
            goSmartBind(ADD_DEV_TYPE);
        } else if (devTypeBen.getDevType() == 3) {//考勤机
            startActivity(new Intent(getActivity(), AttendanceCfgMainActivity.class));
        } else if (devTypeBen.getDevType() == 4) {//NVR
            ADD_DEV_TYPE = Constants.TYPE_NVR;
            // Runtime permissions start at API 23 (M). Below that the scanner opens directly; from
            // M on, getPermission asks for CAMERA first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startActivity(new Intent(getActivity(), AddQRcodeActivity.class));
            } else {
                getPermission();
            }
        } else if (devTypeBen.getDevType() == 5) {//4G
            ADD_DEV_TYPE = Constants.TYPE_4G;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startActivity(new Intent(getActivity(), AddQRcodeActivity.class));
            } else {
                getPermission();
            }
        } else if (devTypeBen.getDevType() == 6) {//n2S
            ADD_DEV_TYPE = Constants.TYPE_N2S;
            goSmartBind(ADD_DEV_TYPE);
        } else if(devTypeBen.getDevType() == 7 || devTypeBen.getDevType() == 8) {//云台
            ADD_DEV_TYPE = Constants.TYPE_CLOUDHEAD;
            goSmartBind(ADD_DEV_TYPE);
        } else if(devTypeBen.getDevType() == 9) {
            ADD_DEV_TYPE = Constants.TYPE_BOX;
            goSmartBind(ADD_DEV_TYPE);
        } else if(devTypeBen.getDevType() == 10) {//P2
            ADD_DEV_TYPE = Constants.TYPE_P2;
            goSmartBind(ADD_DEV_TYPE);
        } else if(devTypeBen.getDevType() == 11) {//传感器
            ADD_DEV_TYPE = Constants.TYPE_SENSOR;
            goSmartBind(ADD_DEV_TYPE);
        }
    }




    /**
     * Holds the last chosen type string. It stays empty until a tap sets it, and it is static, so
     * it is shared across instances.
     */
    public static String ADD_DEV_TYPE = "";

    /**
     * The scanner opens on grant only while Constants.isClickScan is false. The flag is then set
     * to true, so later grants do not open it again, and this method never clears the flag.
     */
    public void getPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    if (!Constants.isClickScan) {
                        Constants.isClickScan = true;
                        startActivity(new Intent(getActivity(), AddQRcodeActivity.class));
                    }
                })
                .onDenied(permissions -> {
                    // Both shared lists are emptied first so that results from an earlier request
                    // do not mix with this one.
                    if (PermissionUtil.refusedPers.size()>0){PermissionUtil.refusedPers.clear();}
                    if (PermissionUtil.caterPers.size()>0){PermissionUtil.caterPers.clear();}
                    for (String per:permissions) {
                        // Each denied permission goes to refusedPers if it is permanently denied,
                        // and to caterPers if it can still be asked for.
                        if(AndPermission.hasAlwaysDeniedPermission(this, per)) {
                            PermissionUtil.refusedPers.add(per);
                        }else {
                            PermissionUtil.caterPers.add(per);
                        }
                    }
                    // Asking again takes priority. If any permission can still be requested, the
                    // positive button reruns getPermission; only when every denied permission is
                    // permanent does the dialog offer the settings page instead.
                    if(PermissionUtil.caterPers.size()>0){
                        new RuleAlertDialog(getActivity()).builder()
                                .setCancelable(false)
                                .setTitle(null)
                                .setMsg("[" + getString(R.string.app_name) + "] "+ getString(R.string.permission_tip) +
                                        "\r\n" + PermissionUtil.transformText(getActivity(), PermissionUtil.caterPers))
                                .setPositiveButton(getString(R.string.authorize_now),v -> getPermission())
                                .setNegativeButton(getString(R.string.next_time_say), null).show();
                    }else if(PermissionUtil.refusedPers.size()>0){
                        new RuleAlertDialog(getActivity()).builder()
                                .setCancelable(false)
                                .setTitle(null)
                                .setMsg(getString(R.string.permission_refused_tip1)+getString(R.string.app_name)+getString(R.string.permission_refused_tip2) +
                                        "\r\n" + PermissionUtil.transformText(getActivity(), PermissionUtil.refusedPers))
                                .setPositiveButton(getString(R.string.go_to_settings), v -> PermissionUtil.toPermissionSetting(getActivity()))
                                .setNegativeButton(getString(R.string.next_time_say), null).show();
                    }

                }).start();
    }


    /**
     * Any exception thrown inside the try, such as from the network check or the toast, falls back
     * to initGo, so the flow still continues to the bind screen.
     */
    private void goSmartBind(String devtype) {
        try {
            if (isNetworkAvailable()) {
                initGo(devtype);
            } else {
                ToastUtils.MyToast(getResources().getString(R.string.add_nonetwifi));
                goWifiSet();
            }
        } catch (Exception e) {
            initGo(devtype);
        }
    }

    /**
     * Sensors go to AddSensorStep1Activity; every other type goes to AddCheckDevActivity. Both get
     * the type as the "devtype" extra.
     */
    private void initGo(String devtype) {
        if (Constants.TYPE_SENSOR.equals(devtype)){
            Intent intent = new Intent(getActivity(), AddSensorStep1Activity.class);
            intent.putExtra("devtype", devtype);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(), AddCheckDevActivity.class);
            intent.putExtra("devtype", devtype);
            startActivity(intent);
        }
        // If AddQRcodeActivity still holds a static instance, that scanner screen is finished
        // after the next screen starts.
        if (AddQRcodeActivity.getInstance() != null) {
            AddQRcodeActivity.getInstance().finish();
        }
    }

    private void goWifiSet() {
        Intent intent = new Intent();
        // This action opens the system Wi-Fi network picker.
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }


    /**
     * Returns true only for a connected Wi-Fi or mobile network; any other network type, or no
     * network, gives false. As a side effect it sets Constants.netWakeType to 1 for Wi-Fi or 0 for
     * mobile, and leaves it unchanged otherwise.
     */
    private boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {
                NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
                if (netinfo != null && netinfo.isConnected()) {
                    if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Constants.netWakeType = 1;
                        available = true;
                    } else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Constants.netWakeType = 0;
                        available = true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return available;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the superclass; the permission result itself is handled by
        // AndPermission's callbacks in getPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
