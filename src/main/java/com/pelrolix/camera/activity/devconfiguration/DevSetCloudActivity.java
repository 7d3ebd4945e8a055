/*
 * Shows a device's cloud storage state and sends the user to a web shop to claim it or buy it.
 * onCreate reads the device from the "deviceData" extra. A device that never claimed storage gets
 * the free-claim texts at once; otherwise PayHelper fetches pay-time data, which comes back in
 * onPayTimeSucc or onError while a loading dialog shows. The button's label decides what onClick
 * opens, and coming back with request code 100 fetches the data again and refreshes HomeActivity.
 */
package com.pelrolix.camera.activity.devconfiguration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.personal.ShopWebActivity;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.PayTimeBean;
import com.pelrolix.camera.presenter.PayHelper;
import com.pelrolix.camera.presenter.viewinface.PayView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.LoadingDialog;

public class DevSetCloudActivity extends BaseActivity implements PayView {
    @Bind(R.id.pay_devname)
    TextView payDevname;
    @Bind(R.id.pay_time)
    TextView payTime;
    @Bind(R.id.pay_btngo)
    Button payBtngo;
    /**
     * Device from the launching intent. It stays null when the extra is absent, and then the
     * helper and dialog are never created either.
     */
    DevicesBean newdevice;
    private PayHelper payHelper;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_devset_cloud);
        setLineGone();
        setTvTitle(getString(R.string.set_cloud_story));

        if (getIntent()
                .getSerializableExtra("deviceData") != null) {
            newdevice = (DevicesBean) getIntent()
                    .getSerializableExtra("deviceData");
            newdevice.useCttInterface();
            payDevname.setText(newdevice.getDev_name());
            payHelper = new PayHelper(this);
            loadingDialog = new LoadingDialog(this);
            // A storage_received of 0 is settled here with no network call. The button then shows
            // the claim text, which onClick later matches to choose the claim path.
            if (newdevice.getStorage_received() == 0) {
                payTime.setText(getString(R.string.pay_free_cloud_to_receive));
                payBtngo.setText(getString(R.string.pay_free_go_to_collect));
            } else {
                loadingDialog.show();
                // The dialog shown here is dismissed by whichever of onPayTimeSucc or onError the
                // helper calls.
                payHelper.getPayTimeData(newdevice.getId());
            }
        }
    }



    @OnClick({R.id.pay_btngo})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.pay_btngo:
                // Without a device there is nothing to claim or buy for.
                if (newdevice == null) break;
                // The trimmed label is the only state that picks the branch: it must equal the
                // claim string exactly. Labels set in onCreate or onPayTimeSucc therefore decide
                // which shop request is sent.
                String btnText = payBtngo.getText().toString().trim();
                if (btnText.equals(getString(R.string.pay_free_go_to_collect))) {
                    Intent shopIntent = new Intent(this, ShopWebActivity.class);
                    shopIntent.putExtra("device", newdevice);
                    shopIntent.putExtra("deviceId", newdevice.getId());
                    // support24 is added only when the device reports h24recordAbility 1;
                    // otherwise the extra is left out.
                    if (newdevice!=null && newdevice.getSupport_ability()!=null &&
                            newdevice.getSupport_ability().getH24recordAbility()==1)
                        shopIntent.putExtra("support24", true);
                    shopIntent.putExtra("isReceive", true);//判断是否是领取免费私有云
                    startActivityForResult(shopIntent, 100);
                } else {
                    // Any other label, such as cloud_go after a claim, opens the shop with
                    // serviceType 1 and only the device id.
                    Intent intent = new Intent(this, ShopWebActivity.class);
                    intent.putExtra("deviceId", newdevice.getId());
                    intent.putExtra("serviceType", 1);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so even a cancelled shop visit fetches the data again. No
        // loading dialog is shown for this fetch.
        if (requestCode == 100) {
            if (payHelper!=null && newdevice!=null)
                payHelper.getPayTimeData(newdevice.getId());
            if (HomeActivity.getInstance()!=null)
                HomeActivity.getInstance().refresh(0);//更新数据
        }
    }

    @Override
    public void onError(String msg) {
        if (loadingDialog!=null)
            loadingDialog.dismiss();
        ToastUtils.MyToast(getString(R.string.net_err));
    }

    @Override
    public void onPayTimeSucc(PayTimeBean result) {
        if (loadingDialog!=null)
            loadingDialog.dismiss();
        // Codes 2000 and 5000 with a non-null data block are both used; anything else, a null
        // result included, shows the network error toast. Example: code 5000, storage_received 1,
        // remain_day 0 gives the expired text in red.
        if (result!=null && result.getData()!=null && (result.getCode() == 2000 || result.getCode() == 5000)) {
            PayTimeBean.DataBean data = result.getData();
            if (data.getStorage_received() == 0) {
                payTime.setText(getString(R.string.pay_free_cloud_to_receive));
                payBtngo.setText(getString(R.string.pay_free_go_to_collect));
            } else {
                // Once storage is claimed the button reads cloud_go, so the next tap takes the
                // purchase path.
                payBtngo.setText(getString(R.string.cloud_go));

                if (data.getRemain_day() <= 0) {
                    payTime.setText(getString(R.string.pay_free_end));
                    payTime.setTextColor(ContextCompat.getColor(this, R.color.red_f25e5e));
                } else {
                    // Type 2 with is_lifetime 1 shows alarm_storage_days plus a suffix. Otherwise
                    // remain_day picks the text: 1 to 7 in yellow, 8 to 30 in green, above 30 in
                    // green with another string.
                    if (data.getType() == 2) {
                        if (data.getIs_lifetime() == 1) {
                            payTime.setText(data.getAlarm_storage_days() + getString(R.string.pay_no_mon));
                            payTime.setTextColor(ContextCompat.getColor(this, R.color.color_green));
                        } else {
                            if (data.getRemain_day() <= 7) {
                                payTime.setText(String.format(getString(R.string.tv_days_left_cloud_service_free), data.getRemain_day()));
                                payTime.setTextColor(ContextCompat.getColor(this, R.color.yellow_fabb64));
                            } else if (data.getRemain_day() <= 30) {
                                payTime.setText(String.format(getString(R.string.tv_days_left_cloud_service_free), data.getRemain_day()));
                                payTime.setTextColor(ContextCompat.getColor(this, R.color.color_green));
                            } else {
                                payTime.setText(String.format(getString(R.string.tv_tianyun_service_free_experience), data.getRemain_day()));
                                payTime.setTextColor(ContextCompat.getColor(this, R.color.color_green));
                            }
                        }
                    } else if (data.getType() == 1) {
                        // Type 1 shows a yellow countdown for 1 to 7 days and a fixed gray text
                        // above that. Types other than 1 and 2 leave payTime as it was.
                        if (data.getRemain_day() <= 7) {
                            payTime.setText(String.format(getString(R.string.tv_days_left_before_expires), data.getRemain_day()));
                            payTime.setTextColor(ContextCompat.getColor(this, R.color.yellow_fabb64));
                        } else {
                            payTime.setText(getString(R.string.tv_tianyun_service_pay_experience));
                            payTime.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
                        }
                    }
                }
            }
        }else{
            ToastUtils.MyToast(getString(R.string.net_err));
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        Constants.ISCLICK = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only when onCreate found the device extra, hence the null check.
        if (payHelper!=null)
            payHelper.onDestory();
        if (loadingDialog!=null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
