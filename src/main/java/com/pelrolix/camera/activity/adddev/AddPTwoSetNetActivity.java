/*
 * Waits for a newly networked device to answer, then registers it with the server. onCreate puts
 * the serial from the Intent into Constants.sn and starts a repeating task whose runs call
 * OnTimerRun to request the device's language config again. It also starts a 30-second countdown
 * that drives the progress bar. The first reply that carries params stops the poll and passes the
 * serial and the shared Constants VN, Lon and Lat to AddDevHelper. Its onSucc or onError then
 * opens the success, exclamation or failed screen and finishes; if the countdown ends first, the
 * failed screen opens instead.
 */
package com.pelrolix.camera.activity.adddev;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dev.config.DevSetInterface;
import com.dev.config.LanguageManager;
import com.dev.config.bean.DevSetBaseBean;
import com.dev.config.bean.LanguageBean;
import com.pelrolix.camera.R;
import com.pelrolix.camera.activity.devconfiguration.DevStandardBean;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.fragment.AddDevsFragment;
import com.pelrolix.camera.presenter.AddDevHelper;
import com.pelrolix.camera.presenter.viewinface.AddDevView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.CountDownTimerUtils;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.StatusBarUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.SaundProgressBar;
import com.pelrolix.camera.widget.MTimerTask;

/**
 * P2设置页，轮询设备语言接口，取得后将设备添加到服务器
 */
public class AddPTwoSetNetActivity extends Activity implements MTimerTask.OnTimerListener,AddDevView {

    @Bind(R.id.iv_whait)
    ImageView ivWhait;
    @Bind(R.id.pro)
    SaundProgressBar pro;
    @Bind(R.id.add_tip_img)
    LinearLayout addTipImg;
    @Bind(R.id.wifi_top)
    RelativeLayout wifiTop;
    String devSn;
    /**
     * One callback object receives every language-config reply from languageManager.
     */
    private LanguageCallBack languageCallBack = new LanguageCallBack();
    /**
     *  加设备，获取版本号接口
     */
    private LanguageManager languageManager;
    int receiverNum;//循环次数
    MTimerTask receiverTask,etsTask;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtwpsetnet);
        // Must come after setContentView so the bound views exist, because wifiTop and ivWhait are
        // used just below.
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, wifiTop);
        Glide.with(this).load(R.drawable.add_wait_img).into(ivWhait);
        devSn = getIntent().getStringExtra("devSn");
        Constants.sn = devSn;
        LogUtil.i("hjz", devSn);
        // Created before the first language request, because the reply handler adds the device
        // only when addDevHelper is non-null.
        addDevHelper = new AddDevHelper(this);
        //计数定时器，满5次后停止
        receiverTask = new MTimerTask(new MTimerTask.OnTimerListener() {
            @Override
            public void OnTimerRun() {
                // Counts runs, and on the fifth run the task stops itself, so receiverNum ends at
                // 5.
                receiverNum++;
                if (receiverNum == 5){
                    if (receiverTask != null){
                        receiverTask.stopPostDelay();
                    }
                }

            }

            @Override
            public void OnTimerFinished() {

            }
        });
        receiverTask.postDelayed(5 * 1000, 0);

        //定时接口，轮询语言接口，取得VN
        etsTask = new MTimerTask(this);
        // The activity is this task's listener, so each run goes to OnTimerRun and repeats the
        // language request.
        etsTask.postDelayed(3000, 0);
        languageManager = new LanguageManager(languageCallBack);
        // A first request is sent at once rather than waiting for etsTask.
        languageManager.getLanguageConfig(devSn);
        // The countdown is a field built with the instance, so it already exists here, and it
        // bounds the whole wait at 30 seconds.
        countDownTimerUtils.start();
    }

    @Override
    public void OnTimerRun() {
        // etsTask is started before languageManager is assigned, so a run could find it null, and
        // this check skips that request.
        if (languageManager != null) {
            languageManager.getLanguageConfig(devSn);
        }
    }

    @Override
    public void OnTimerFinished() {

    }

    /**
     * Runs for 30000 ms in total, with a tick every 1000 ms.
     */
    private final CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(30 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //每一秒
            if (!isFinishing()) {
                // Whole seconds left, truncated. With 30000 ms left, cut is 30 and the bar shows
                // 1; with 1000 ms left, it shows 30.
                int cut = ((int) millisUntilFinished) / 1000;
                pro.setProgress(31 - cut);
            }
            // onDestroy does not stop this countdown, so a tick that arrives after finish()
            // cancels it here.
            if (isFinishing()) {
                this.cancel();
            }
        }

        @Override
        public void onFinish() {
            // Reached when no add result has finished the activity within 30 seconds; it opens the
            // failed screen with tipCode 120.
            Intent intent = new Intent(AddPTwoSetNetActivity.this, AddDeviceFailedActivity.class);
            intent.putExtra("netTip", 2);
            intent.putExtra("tipCode", 120);
            startActivity(intent);
            finish();
        }
    };

    private class LanguageCallBack implements DevSetInterface.LanguageConfigCallBack {

        // StandardConfig返回数据
        @Override
        public void onStandardConfigCallBack(DevStandardBean bean) {
            if (bean.isResult()) {
                if (bean.getParams() != null) {
                }
            }
        }

        @Override
        public void onStandardConfigBackErr() {

        }

        // SetLanguageConfig返回数据
        @Override
        public void onSetLanguageConfigCallBack(DevSetBaseBean bean) {
        }

        @Override
        public void onSetLanguageConfigCallBackErr() {

        }

        // LanguageConfig返回数据
        @Override
        public void onLanguageConfigCallBack(LanguageBean bean) {
            // A reply with result false or with null params is ignored, and the poll keeps going.
            if (bean.isResult()) {
                // Only the presence of params matters here. Their content is not read, and the add
                // uses the values held in Constants. The poll stops, and replies still on their way
                // are dropped, so the device is added once.
                if (bean.getParams() != null) {
                    if (addDevHelper != null) {
                        etsTask.stopPostDelay();
                        languageManager.onRelease();
                        addDevHelper.addDeviceData(devSn, Constants.VN,2,Constants.Lon,Constants.Lat);
                    }
                }
            }

        }

        @Override
        public void onLanguageConfigBackErr() {

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both polling tasks are stopped here so they run no further once the activity is gone.
        if (receiverTask != null) {
            receiverTask.stopPostDelay();
        }
        if (etsTask != null) {
            etsTask.stopPostDelay();
        }
    }

    /**
     * Assigned in onCreate, and the language callback checks it before adding.
     */
    private AddDevHelper addDevHelper;//添加设备
    @Override
    public void onSucc(BaseBean result) {
        if (result != null){
            // Code 2000 marks the add type as P2 for AddDevsFragment and clears the pending P2
            // serial before the success screen opens.
            if (result.getCode() == 2000){
                // 绑定设备成功
                ToastUtils.MyToastC(getString(R.string.add_addsuccess));
                AddDevsFragment.ADD_DEV_TYPE = Constants.TYPE_P2;
                Intent intent = new Intent(AddPTwoSetNetActivity.this, AddDeviceSucActivity.class);
                startActivity(intent);
                Constants.TYPE_P2_SN = "";
                finish();
            }else if (result.getCode() == 5001){
                // Code 5001 opens the exclamation screen and also clears TYPE_P2_SN.
                Intent intent = new Intent(AddPTwoSetNetActivity.this, AddDeviceExclamationActivity.class);
                // Passes Constants.sn here, which onCreate set to devSn.
                intent.putExtra("devSn", Constants.sn);
                startActivity(intent);
                Constants.TYPE_P2_SN = "";
                finish();
            }else {
                // Any other code opens the failed screen with that code as tipCode, and TYPE_P2_SN
                // is left unchanged on this path.
                Intent intent = new Intent(AddPTwoSetNetActivity.this, AddDeviceFailedActivity.class);
                intent.putExtra("netTip", 2);
                intent.putExtra("tipCode", result.getCode());
                startActivity(intent);
                finish();
            }
        }else {
            // A null result opens the failed screen without any tipCode extra.
            Intent intent = new Intent(AddPTwoSetNetActivity.this, AddDeviceFailedActivity.class);
            intent.putExtra("netTip", 2);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError(String msg) {
        // A request error shows a network toast, then opens the failed screen with no tipCode.
        ToastUtils.MyToastC(getString(R.string.net_noperfect));
        Intent intent = new Intent(AddPTwoSetNetActivity.this, AddDeviceFailedActivity.class);
        intent.putExtra("netTip", 2);
        startActivity(intent);
        finish();
    }
}
