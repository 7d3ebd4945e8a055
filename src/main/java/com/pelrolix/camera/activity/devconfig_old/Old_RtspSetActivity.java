/*
 * Shows and edits a camera's RTSP settings through a message tunnel: the enable flag, the user
 * name and password, and stream URLs built from the device IP. onCreate registers for tunnel
 * replies and sends a multicall wrapping the enable and network queries, plus a separate user
 * query. Each reply is moved to the UI thread, split if it is a multicall, and routed by numeric
 * id through refreshUi. The switch and the password dialog send set requests whose replies return
 * the same way, and printLog appends every request and reply to an on-screen log.
 */
package com.pelrolix.camera.activity.devconfig_old;

import MNSDK.MNEtsTtunelProcessor;
import MNSDK.MNJni;
import MNSDK.inface.IMNEtsTunnelFace;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.presenter.viewinface.CmdCallbackView;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.views.SetRtspPwdDialog;
import com.pelrolix.camera.views.SettingItemSwitch;
import com.pelrolix.camera.views.SettingItemView;
import com.pelrolix.camera.widget.progress.ZProgressHUD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_RtspSetActivity extends BaseActivity implements CmdCallbackView,SetRtspPwdDialog.OnSaveClickLinstener, IMNEtsTunnelFace {

    private String TAG = Old_RtspSetActivity.class.getSimpleName();
    @Bind(R.id.sis_rtsp_switch)
    SettingItemSwitch sisRtspSwitch;
    @Bind(R.id.tv_rtsp_name)
    TextView tvRtspName;
    @Bind(R.id.siv_rtsp_pwd)
    SettingItemView sivRtspPwd;
    @Bind(R.id.tv_log_view)
    TextView tvLogView;
    @Bind(R.id.tv_mainstream_url)
    TextView tvMainstreamUrl;
    @Bind(R.id.tv_substream_url)
    TextView tvSubstreamUrl;
    @Bind(R.id.ll_stream_lay)
    LinearLayout llStreamLay;
    @Bind(R.id.ll_user_lay)
    LinearLayout llUserLay;

    /**
     * Request ids are the routing key. refreshUi handles 3200 to 3204, and 23000 marks a multicall
     * wrapper, so any new request needs an id not already used here.
     */
    private final String getRtspUser = "{\"method\" : \"userManager.GetRtspUser\",\"id\" : 3200}";

    /**
     * This query and the one below are sent only inside the multicall built in onCreate. Their
     * replies come back as children of the 23000 reply.
     */
    private final String getIP = "{\"id\":3202,\"method\":\"configManager.getConfig\",\"params\":{\"name\":\"Network\"}}";
    private final String getRtspEnable = "{\"id\":3203,\"method\":\"configManager.getConfig\",\"params\":{\"name\":\"RTSP.Enable\"}}";

    private ZProgressHUD zProgressHUD;
    private SetRtspPwdDialog rePswDialog;
    private DevicesBean newdevice;
    /**
     * Holds the password from the last onSave until the 3201 reply confirms it. mPwd is the value
     * shown on screen and passed to the dialog as its hint.
     */
    private String mSavedPwd;
    String mPwd;
    private String requestHead = "请求：===============================\r\n\r\n";
    private String answerHead = "应答：===============================\r\n\r\n";

    /**
     * printLog reloads this from the TextView each time, so it mirrors the visible log.
     */
    String logText = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_rtsp_set);
        setTvTitle(getString(R.string.tv_rtsp_information));
        // Registered before any request is sent, so replies to the requests below can reach
        // OnEtsTunnel. onDestroy undoes this.
        MNEtsTtunelProcessor.getInstance().register(this);
        // The device's serial number addresses every tunnel request, so this extra must be present
        // before the getSn calls below.
        newdevice = (DevicesBean) getIntent().getSerializableExtra("device");
        zProgressHUD = ZProgressHUD.getInstance(this);
        zProgressHUD.setMessage(getString(R.string.task_load));
        // The two child commands are joined by a comma inside the params array of a
        // system.multicall with id 23000, so one round trip answers both.
        String childCmd = getRtspEnable + "," + getIP; //两个命令合并成子命令
        String data = "{\"id\":23000,\"method\":\"system.multicall\",\"params\":[ " + childCmd + "]}";//拼接，使用系统方法合并发送
        // This progress indicator is dismissed once the 23000 reply is handled, or when a reply
        // fails to parse. The 3200 reply does not dismiss it.
        zProgressHUD.show();
        printLog(requestHead + data);
        printLog(requestHead + getRtspUser);
        MNJni.RequestWithMsgTunnel(newdevice.getSn(), data);
        MNJni.RequestWithMsgTunnel(newdevice.getSn(), getRtspUser);

        // Built once and reused on every password click. Its save action calls onSave.
        rePswDialog = new SetRtspPwdDialog(this).builder().setTvTitle(getString(R.string.tv_rtsp_change_password))
                .setOnSaveClickLinstener(this);
    }


    /**
     * 注销
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MNEtsTtunelProcessor.getInstance().unregister(this);
    }

    @Override
    public void OnCallOut(String s, int i) {


    }

    @Override
    public void OnEtsTunnel(String uuid, String data, int length) {
        // The reply handling updates views, so it is posted to the UI thread. The uuid and length
        // arguments are not used.
        runOnUiThread(() -> {
            LogUtil.i(TAG, "命令返回"+data);
            OnEtsTunnel(data);
        });

    }

    public void OnEtsTunnel(String data) {
        printLog(answerHead + data);
        // Empty replies and the literal text null are logged but not parsed.
        if (TextUtils.isEmpty(data) || "null".equals(data)) return;
        try {
            JSONObject dataJson = new JSONObject(data);
            int id = dataJson.getInt("id");
            if (id == 23000) {
                // Each element of params is a full child reply with its own id. Each one is
                // re-parsed and routed separately, and the progress is dismissed only after the
                // loop ends.
                JSONArray childReplies = dataJson.getJSONArray("params");
                for (int i = 0; i < childReplies.length(); i++) {
                    String childData = childReplies.getString(i);
                    JSONObject childjson = new JSONObject(childData);
                    int childId = childjson.getInt("id");
                    refreshUi(childId,childjson, childData);
                }
                zProgressHUD.dismiss();
            } else {
                refreshUi(id,dataJson, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Catches parse errors here and those thrown from refreshUi, and dismisses the
            // progress so the screen is not left blocked.
            zProgressHUD.dismiss();
        }
    }

    /**
     * Handles one reply by its id. params is read as a string when present, and each branch
     * re-parses it as needed. Ids outside 3200 to 3204 are ignored. Exceptions from the 3200
     * branch, or from reading result, propagate to the caller.
     */
    public void refreshUi(int id,JSONObject dataJson, String data) throws JSONException {
        String paramsStr = null;
        try {
            if (dataJson.has("params")) {
                paramsStr = dataJson.getString("params");
            }
        }catch (JSONException e){
            e.printStackTrace();
            return;
        }

        if (id == 3200) {
            if (!TextUtils.isEmpty(paramsStr)) {
                JSONObject paramsJson = new JSONObject(paramsStr);
                if (paramsJson != null) {
                    // Both userName and pwd must be present, otherwise the JSONException
                    // propagates and neither view is updated.
                    String userName = paramsJson.getString("userName");
                    mPwd = paramsJson.getString("pwd");
                    tvRtspName.setText(userName);
                    sivRtspPwd.setRightText(mPwd);
                }
            }

        } else if (id == 3201) {
            // Reply to the password change sent by onSave. The progress is dismissed whether
            // result is true or false.
            boolean result = dataJson.getBoolean("result");
            if (result) {
                // On success the label and the dialog's hint show the password saved in onSave.
                sivRtspPwd.setRightText(mSavedPwd);
                mPwd = mSavedPwd;
            }
            zProgressHUD.dismiss();
        } else if (id == 3202) {
            boolean result = dataJson.getBoolean("result");
            if (result) {
                String ipAddr =  parseIPJson(paramsStr);
                if (!TextUtils.isEmpty(ipAddr)) {
                    String mainStream = "rtsp://" + ipAddr + ":554/H264?ch=1&subtype=0";
                    String subStream = "rtsp://" + ipAddr + ":554/H264?ch=1&subtype=1";
                    tvMainstreamUrl.setText(mainStream);
                    tvSubstreamUrl.setText(subStream);
                }else {
                    // Hidden when no IP could be parsed from the network config.
                    llStreamLay.setVisibility(View.GONE);
                }
            }
        } else if (id == 3203) {
            // Starts as off, so a missing params, or a table value that is neither boolean nor
            // int, shows the switch off.
            boolean isOpen = false;
            if (!TextUtils.isEmpty(paramsStr)){
                try {
                    JSONObject dataParams = new JSONObject(paramsStr);
                    try {
                    isOpen = dataParams.getBoolean("table");
                    }catch (JSONException e){
                        // "table" may be sent as a number instead of a boolean
                        try {
                            isOpen = (dataParams.getInt("table")==1);
                        }catch (JSONException ee){
                            ee.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (isOpen){
                // The tag string "on" or "off" is the switch state that onViewClicked reads back
                // to decide which value to send next.
                sisRtspSwitch.setTag("on");
                sisRtspSwitch.setRightImg(R.mipmap.st_switch_on);
                llUserLay.setVisibility(View.VISIBLE);
                llStreamLay.setVisibility(View.VISIBLE);
            }else {
                sisRtspSwitch.setTag("off");
                sisRtspSwitch.setRightImg(R.mipmap.st_switch_off);
                llUserLay.setVisibility(View.GONE);
                llStreamLay.setVisibility(View.GONE);
            }

        } else if (id == 3204) {
            // Reply to the enable change. Only the progress is cleared and result is not read, so
            // the switch keeps the state set at click time.
            zProgressHUD.dismiss();
        }

    }

    /**
     * 解析IP
     */
    private String parseIPJson(String resStr) {
        // Walks table, then the interface named by DefaultInterface, then IPAddress. Each nested
        // level arrives as a string and is re-parsed. For example, DefaultInterface "eth0" reads
        // table.eth0.IPAddress. It returns null if any key is missing or not valid JSON.
        LogUtil.i(TAG,"== parseIPJson == \r\n"+resStr);
        String ipAddr = null;
        try {
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject json = new JSONObject(jsonObject.getString("table"));
            String defaultAdapter = json.getString("DefaultInterface");
            JSONObject ethJson = new JSONObject(json.getString(defaultAdapter));
            ipAddr = ethJson.getString("IPAddress");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ipAddr;
    }





    @OnClick({R.id.sis_rtsp_switch, R.id.siv_rtsp_pwd})
    public void onViewClicked(View view) {
        // The switch and its sections flip locally before the device answers. The new value is
        // spliced in as a bare JSON boolean, for example "table" : true.
        switch (view.getId()) {
            case R.id.sis_rtsp_switch:
                boolean sisEnable = false;
                if ("off".equals(sisRtspSwitch.getTag())) {
                    sisEnable = true;
                    sisRtspSwitch.setTag("on");
                    sisRtspSwitch.setRightImg(R.mipmap.st_switch_on);
                    llUserLay.setVisibility(View.VISIBLE);
                    llStreamLay.setVisibility(View.VISIBLE);
                } else {
                    sisEnable = false;
                    sisRtspSwitch.setTag("off");
                    sisRtspSwitch.setRightImg(R.mipmap.st_switch_off);
                    llUserLay.setVisibility(View.GONE);
                    llStreamLay.setVisibility(View.GONE);
                }

                zProgressHUD.setMessage(getString(R.string.is_setting));
                zProgressHUD.show();
                String setEnable = "{\"id\":3204,\"method\":\"configManager.setConfig\",\"params\":{\"name\":\"RTSP.Enable\",\"table\" :" + sisEnable + "}}";
                printLog(requestHead + setEnable);
                MNJni.RequestWithMsgTunnel(newdevice.getSn(), setEnable);
                break;
            case R.id.siv_rtsp_pwd:
                // The hint is the last known password, which is null until the 3200 reply arrives.
                rePswDialog.setTvHint(mPwd).show();
                break;
        }
    }

    @Override
    public void onSave(String newPassword) {
        mSavedPwd = newPassword;
        zProgressHUD.setMessage(getString(R.string.is_setting));
        zProgressHUD.show();

        // JSONObject.quote adds the surrounding quotes and escapes characters such as quote and
        // backslash, so any password keeps the request valid JSON. The user name is always admin.
        String repsw = "{\"method\":\"userManager.SetRtspPassword\",\"params\":{\"userName\":\"admin\",\"pwd\":" + JSONObject.quote(newPassword) + "},\"id\":3201}";
        printLog(requestHead + repsw);
        MNJni.RequestWithMsgTunnel(newdevice.getSn(), repsw);
    }


    private void printLog(String logStr) {
        // Appends after the text already shown, separated by a CRLF and two newlines. The log only
        // grows for the life of the activity.
        logText = tvLogView.getText().toString();
        logText = logText + "\r\n\n\n" + logStr;
        tvLogView.setText(logText);
    }


}
