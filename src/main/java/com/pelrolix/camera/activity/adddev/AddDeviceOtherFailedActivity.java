/*
 * Shows the screen for a failed device add and displays the error code from the launching Intent.
 * It passes the failure data to PointBindHelper.setPointBindData and offers a retry button and a
 * dismiss button. onCreate binds the views, registers the activity in the application's activity
 * stack and sets static flags in Constants, and onDestroy removes it from that stack. Retry
 * depends on Constants.ISCLICK being true, which onStop restores. onResume finishes two other
 * activities through their static references.
 */
package com.pelrolix.camera.activity.adddev;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.R;
import com.pelrolix.camera.presenter.PointBindHelper;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.StatusBarUtil;

//所有的基本配网失败页面
public class AddDeviceOtherFailedActivity extends Activity {
    @Bind(R.id.receive_top)
    RelativeLayout receiveTop;
    @Bind(R.id.goto_time_msg_time)
    TextView gotoTimeMsgTime;
    @Bind(R.id.goHomeBtn)
    Button goHomeBtn;
    @Bind(R.id.no_thanks)
    Button noThanks;
    private PointBindHelper pointBindHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_otherfailed);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, receiveTop);
        // Matched by removeActivity in onDestroy, so the stack holds only this activity while it
        // is alive.
        BaseApplication.getInstance().mCropActivityStack.addActivity(this);
        Constants.isSDKETSCallBack = true;
        // If the Intent has no "code" extra, getStringExtra returns null and the text shows "error
        // code：null".
        gotoTimeMsgTime.setText("error code：" + getIntent().getStringExtra("code"));

        // Defaults to 0 when the Intent carries no "codeTip".
        int codeTip =getIntent().getIntExtra("codeTip",0);
        pointBindHelper = new PointBindHelper();
        if (pointBindHelper != null) {
        // For code "E5" and sn "A1", the last argument is "E5,sn:A1".
        pointBindHelper.setPointBindData(false, codeTip ,getIntent().getStringExtra("code")+",sn:"+Constants.sn);
        }
    }

    @OnClick({R.id.goHomeBtn, R.id.no_thanks})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goHomeBtn:
                // ISCLICK guards against repeated taps until onStop resets it
                if (Constants.ISCLICK) {
                    Constants.ISCLICK = false;
                    startActivity(new Intent(this, AddCheckDevActivity.class));
                    // Finishing here takes this failure screen off the back stack once the check
                    // screen opens.
                    finish();
                }
                break;
            case R.id.no_thanks:
                // Closes only this screen and starts no other activity.
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        // Runs each time the screen leaves view, so retry works again when the user returns.
        Constants.ISCLICK = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume and closes either activity while its static reference is
        // non-null, so Back cannot return to it.
        if (AddSoundWaveActivity.getInstance() != null) {
            AddSoundWaveActivity.getInstance().finish();
        }
        if (AddPTwoNetWorkActivity.instance != null) {
            AddPTwoNetWorkActivity.instance.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().mCropActivityStack.removeActivity(this);
    }
}
