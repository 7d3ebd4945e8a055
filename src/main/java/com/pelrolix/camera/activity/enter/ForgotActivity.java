/*
 * Runs the forgotten-password flow in two steps: getCode asks ForgotNewHelper to send a code, then
 * reset sends the account, code and new password through one of three helpers. The way field picks
 * the route for both steps: it decides how getCode fills its request and which helper reset calls.
 * Each reset result ends in done, which shows a message and closes the screen only on success.
 */
package com.pelrolix.camera.activity.enter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.EmailPwdBean;
import com.pelrolix.camera.bean.SetBean;
import com.pelrolix.camera.dialog.PhoneDialog;
import com.pelrolix.camera.presenter.ForgotNewHelper;
import com.pelrolix.camera.presenter.ResetPhonePwdHelper;
import com.pelrolix.camera.presenter.ResetPswHelper;
import com.pelrolix.camera.presenter.SetPwdByEmailHelper;
import com.pelrolix.camera.presenter.viewinface.ForgotNewView;
import com.pelrolix.camera.presenter.viewinface.ResetPhonePwdView;
import com.pelrolix.camera.presenter.viewinface.ResetPswView;
import com.pelrolix.camera.presenter.viewinface.SetPwdByEmailView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.ToastUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 忘记密码: a code goes to the account (ForgotNewHelper), then the new password is set with it: by
 * the account (ResetPswHelper), or, once chosen in the dialog, on the account pages by phone
 * (ResetPhonePwdHelper) or by e-mail (SetPwdByEmailHelper)
 */
public class ForgotActivity extends BaseActivity implements ForgotNewView, ResetPswView, ResetPhonePwdView, SetPwdByEmailView {
    /**
     * The reset route: way starts at WAY_ACCOUNT, and only the way dialog changes it, to WAY_PHONE
     * or WAY_EMAIL, with no path back to the account route while the screen is open.
     */
    private static final int WAY_ACCOUNT = 0, WAY_PHONE = 1, WAY_EMAIL = 2;
    private int way = WAY_ACCOUNT;
    private ForgotNewHelper forgotNewHelper;
    private ResetPswHelper resetPswHelper;
    private EditText etAccount, etCode, etPwd;
    private TextView tvWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_forgot);
        setTvTitle(getString(R.string.login_forgot_text));
        forgotNewHelper = new ForgotNewHelper(this);
        resetPswHelper = new ResetPswHelper(this);
        tvWay = findViewById(R.id.tv_forgot_way);
        etAccount = findViewById(R.id.et_forgot_account);
        etCode = findViewById(R.id.et_forgot_code);
        etPwd = findViewById(R.id.et_forgot_pwd);
        Button btnCode = findViewById(R.id.btn_forgot_code);
        Button btnReset = findViewById(R.id.btn_forgot_reset);
        // The dialog's callbacks pick the route: onphoneCall sets the phone route and onTalkCall
        // the e-mail route, each also updating the label.
        tvWay.setOnClickListener(v -> new PhoneDialog(this, new PhoneDialog.OnPhoneCallback() {
            @Override
            public void onphoneCall() {
                way = WAY_PHONE;
                tvWay.setText(getString(R.string.forgot_by_phone));
            }

            @Override
            public void onTalkCall() {
                way = WAY_EMAIL;
                tvWay.setText(getString(R.string.forgot_by_email));
            }
        }).show());
        btnCode.setOnClickListener(v -> getCode());
        btnReset.setOnClickListener(v -> reset());
    }

    private String account() {
        return etAccount.getText().toString().trim();
    }

    private void getCode() {
        String account = account();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.MyToast(getString(R.string.register_account_hint));
            return;
        }
        boolean email = way == WAY_EMAIL || (way == WAY_ACCOUNT && account.contains("@"));
        // Area code saved at login, "1" when none was saved; it is sent only with a phone number.
        String ac = SharedPreferUtils.read(Constants.LOGINFILENAME, "loginac", "1");
        // One side is filled: the first argument carries the e-mail, or else the second and third
        // carry the area code and number, the rest being empty strings.
        forgotNewHelper.getDataCode(email ? account : "", email ? "" : ac, email ? "" : account, Locale.getDefault().getLanguage());
    }

    private void reset() {
        String account = account(), code = etCode.getText().toString().trim(), pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
            ToastUtils.MyToast(getString(R.string.Err_USER_NULL));
            return;
        }
        // Whole seconds since the epoch; the same value goes into the signature and the request,
        // so the two match.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("YOUR_APP_KEY" + timeStamp);
        // Phone and e-mail resets are signed with the key, time and MD5 signature, with a new
        // helper made per press; the account route sends only account, code and password.
        if (way == WAY_PHONE) {
            new ResetPhonePwdHelper(this).getResetPhonepwd("YOUR_APP_KEY", timeStamp, sign, account, pwd, code);
        } else if (way == WAY_EMAIL) {
            new SetPwdByEmailHelper(this).getRetPwd("YOUR_APP_KEY", timeStamp, sign, account, pwd, code);
        } else {
            resetPswHelper.resetPsw(account, code, pwd);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, …) reads the digest as a positive number, and %032x pads it to 32 hex
            // digits, so a digest starting with zero bytes keeps its leading zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // On any failure the signature is the empty string and the request still goes out.
            return "";
        }
    }

    /**
     * Shared end of every reset callback: failure keeps the screen so the fields can be corrected
     * and sent again.
     */
    private void done(boolean ok) {
        ToastUtils.MyToast(getString(ok ? R.string.forgot_reset_ok : R.string.add_errorcode));
        if (ok) {
            finish();
        }
    }

    @Override
    public void onSuccNew(BaseBean result) {
        // Only code 2000 counts as sent; a null result or any other code shows the no-account
        // message.
        ToastUtils.MyToast(getString(result != null && result.getCode() == 2000 ? R.string.register_code_sent : R.string.forgot_no_account));
    }

    @Override
    public void onErrorNew(String msg) {
        // The helper's message is not shown; any request error gives the generic network message.
        ToastUtils.MyToast(getString(R.string.net_err));
    }

    @Override
    public void onResetPswSuc(BaseBean result) {
        done(true);
    }

    @Override
    public void onResetPswFailed(String msg) {
        done(false);
    }

    @Override
    public void onSuccResetPhonepwdView(SetBean result) {
        done(result != null && result.getCode() == 2000);
    }

    @Override
    public void onErrorResetPhonepwdView(String msg) {
        done(false);
    }

    @Override
    public void onSuccEmail(EmailPwdBean response) {
        done(response != null && response.getCode() == 2000);
    }

    @Override
    public void onErrorEmail(String msg) {
        done(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the two helpers made in onCreate; the phone and e-mail helpers from reset are
        // not held in fields.
        forgotNewHelper.onDestory();
        resetPswHelper.onDestory();
    }
}
