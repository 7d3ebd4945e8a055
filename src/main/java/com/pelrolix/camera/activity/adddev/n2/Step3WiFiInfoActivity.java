/*
 * Runs step three of adding a camera, where the user supplies the Wi-Fi network name and password
 * to hand over to the next step. Every resume checks whether the phone has a Wi-Fi connection. If
 * it does not, the page shows a panel that opens the system Wi-Fi settings. If it does, the page
 * shows the form, filling it in once from the current network unless that network is 5 GHz. A
 * network can also be chosen on the picker screen, whose result comes back through
 * onActivityResult. The Go button writes the name and password into static fields on ConstantValue
 * and replaces this page with the volume step. Both the hardware back key and the title back
 * button open a leave dialog.
 */
package com.pelrolix.camera.activity.adddev.n2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.dialog.CustomDialog;
import com.pelrolix.camera.utils.ConstantValue;
import com.pelrolix.camera.utils.NetworkUtils;
import com.pelrolix.camera.widget.RuleAlertDialog;
import com.yufan.wifi.cfg.activity.YuFanWifiMainActivity;

/**
 * Wifi帐号登录页面
 */
public class Step3WiFiInfoActivity extends BaseActivity implements BaseActivity.OnBackClickListener {

    private final String TAG = Step3WiFiInfoActivity.class.getSimpleName();
    @Bind(R.id.ll_nowifi_connect)
    LinearLayout llNowifiConnect;
    @Bind(R.id.rl_wifi_connect)
    RelativeLayout rlWifiConnect;
    @Bind(R.id.bt_connect_wifi)
    Button btConnectWifi;
    @Bind(R.id.wifi_users)
    EditText wifiUsers;
    @Bind(R.id.wifi_name_hint)
    ImageView wifiNameHint;
    @Bind(R.id.wifi_name_ll)
    LinearLayout wifiNameLl;
    @Bind(R.id.wifi_line)
    TextView wifiLine;
    @Bind(R.id.wifi_pwds)
    EditText wifiPwds;
    @Bind(R.id.wifi_pwd_hint)
    ImageView wifiPwdHint;
    @Bind(R.id.wifi_pwd_ll)
    LinearLayout wifiPwdLl;
    @Bind(R.id.wifi_go)
    Button wifiGo;
    @Bind(R.id.activity_wifi_login)
    LinearLayout activityWifiLogin;
    @Bind(R.id.wifi_name_is_5g)
    ImageView wifiNameIs5g;
    /**
     * Fetched in onCreate and used only by onKeyDown for the volume keys.
     */
    AudioManager audio;
    /**
     * Set to true only when the picker returns a network, which lets Go proceed even while the
     * phone itself is on a 5 GHz network.
     */
    public boolean isSelectWifi = false;
    /**
     * Keeps the form from being refilled on later resumes, such as the return from the picker, so
     * a chosen name and any typed password survive. It stays true while there is no Wi-Fi.
     */
    private boolean isFrist = true;
    /**
     * Tracks whether the password is masked. The first connected resume sets it to false and shows
     * the password in plain text.
     */
    private Boolean isHidden = true;
    /**
     * Built on the first back request and reused afterwards.
     */
    private CustomDialog customDialog;
    /**
     * Built on the first Go with an empty password and reused. Its confirm listener reads the
     * fields at click time, so reuse always picks up the current text.
     */
    private RuleAlertDialog ruleAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_step3_wifi_info);
        setTvTitle(getString(R.string.binddev_step_3));
        setLineGone();
        setBackClickListener(this);
        initView();
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking on every resume lets a return from the system Wi-Fi settings switch from the
        // no-Wi-Fi panel to the form.
        if (isWifiConnect()) {
            if (isFrist) {
                isFrist = false;
                llNowifiConnect.setVisibility(View.GONE);
                rlWifiConnect.setVisibility(View.VISIBLE);

                // On 5 GHz the name field shows a prompt to pick a network instead of the SSID,
                // and the marker icon changes to match.
                if (NetworkUtils.isWifi5G(this)) {
                    wifiUsers.setText(getString(R.string.click_to_select_WIFI));
                    wifiNameIs5g.setImageResource(R.mipmap.add_wifi_icon_no);
                } else {
                    wifiUsers.setText(NetworkUtils.getSSid(this));
                    wifiNameIs5g.setImageResource(R.mipmap.add_wifi_icon_can);
                }
                isHidden = false;
                wifiPwds.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                wifiPwdHint.setBackgroundResource(R.mipmap.login_icon_look);
            }
        } else {
            // isFrist is left unchanged here, so the first resume that does have Wi-Fi still fills
            // in the form.
            llNowifiConnect.setVisibility(View.VISIBLE);
            rlWifiConnect.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the Wi-Fi network's state from ConnectivityManager and reports only whether it is
     * connected.
     */
    public boolean isWifiConnect() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifiInfo.isConnected();
    }

    private void initView() {
    }

    /**
     * 物理按键实现音量加减
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys change the music stream, showing the system volume UI and playing a
        // feedback sound. Both these keys and Back are consumed by the final return true, and
        // every other key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            // Back shows the leave dialog and is consumed.
            case KeyEvent.KEYCODE_BACK:
                initDialog();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @OnClick({R.id.bt_connect_wifi, R.id.wifi_go, R.id.wifi_users, R.id.wifi_name_hint, R.id.wifi_pwd_hint, R.id.wifi_name_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_name_hint:
            case R.id.wifi_users:
            case R.id.wifi_name_ll:
                // All three name controls open the same picker with "selectAll" set to true.
                // Request code 2000 is the one onActivityResult looks for.
                final Intent intent = new Intent(this, YuFanWifiMainActivity.class);
                intent.putExtra("selectAll", true);
                startActivityForResult(intent, 2000);
                break;
            case R.id.wifi_pwd_hint:
                // Each tap switches between masked and plain text, and the eye icon changes to
                // match.
                if (isHidden) {
                    isHidden = false;
                    wifiPwds.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    wifiPwdHint.setBackgroundResource(R.mipmap.login_icon_look);
                } else {
                    isHidden = true;
                    wifiPwds.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    wifiPwdHint.setBackgroundResource(R.mipmap.login_icon_close);
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                wifiPwds.setSelection(wifiPwds.getText().toString().length());
                break;
            case R.id.wifi_go:
                // While on 5 GHz with no network picked, Go only shows a notice, and the return
                // keeps the user on this page.
                if (NetworkUtils.isWifi5G(this) && !isSelectWifi) {
                    new RuleAlertDialog(this).builder()
                            .setCancelable(false)
                            .setTitle(getString(R.string.connected_5g_wifi))
                            .setPositiveButton(getString(R.string.buy_person_face_i_know), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    return;
                }
                // 判断wifi密码是否为空
                if (TextUtils.isEmpty(wifiPwds.getText().toString().trim())) {
                    int levelValue = 50;
                    int wifiSignal = NetworkUtils.getRssi(this);
                    if (wifiSignal > levelValue) {
                    }
                    if (ruleAlertDialog == null) {
                        ruleAlertDialog = new RuleAlertDialog(this)
                                .builder()
                                .setCancelable(false)
                                .setTitle(getString(R.string.add_wifi_title))
                                .setPositiveButton(getString(R.string.add_widi_ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The name and password are saved only when the user
                                        // confirms. Choosing the negative button saves nothing and
                                        // leaves the page open.
                                        ConstantValue.ssid = wifiUsers.getText().toString();
                                        ConstantValue.password = wifiPwds.getText().toString();
                                        startActivity(new Intent(Step3WiFiInfoActivity.this, Step4VolumeUpActivity.class));
                                        finish();
                                    }
                                })
                                .setNegativeButton(getString(R.string.add_widi_no), null);
                    }
                    ruleAlertDialog.show();
                    return;
                } else {
                    // With a non-empty password, the values are saved at once and control falls
                    // through to the navigation below.
                    ConstantValue.ssid = wifiUsers.getText().toString();
                    ConstantValue.password = wifiPwds.getText().toString();
                    //Wifi密码不为空
                }
                startActivity(new Intent(this, Step4VolumeUpActivity.class));
                finish();
                break;
            case R.id.bt_connect_wifi:
                // Only opens the system settings. The onResume check picks up the new connection
                // when the user comes back.
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                // Only result code 200 with data is accepted. Any other result leaves the name
                // field, the icon and isSelectWifi unchanged.
                if (resultCode == 200) {
                    if (data != null) {
                        final String mWifiName = data.getStringExtra("wifiName");
                        wifiNameIs5g.setImageResource(R.mipmap.add_wifi_icon_can);
                        isSelectWifi = true;
                        wifiUsers.setText(mWifiName);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackClick() {
        initDialog();
    }


    /**
     * Builds the dialog once, and its cancel action dismisses it and closes the page. Every later
     * call shows the same instance, and nothing is shown once the activity is finishing.
     */
    private void initDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(Step3WiFiInfoActivity.this, 3, new CustomDialog.onBtnCancelListener() {
                @Override
                public void onCancel() {
                    customDialog.dismiss();
                    finish();
                }
            });
            if (!isFinishing()) {
                customDialog.show();
            }
        } else {
            if (!isFinishing()) {
                customDialog.show();
            }
        }
    }

}
