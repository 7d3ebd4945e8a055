/*
 * Signs up a new account in two requests. getCode checks that account and password are filled and
 * asks RegisterNewHelper for a code, by e-mail when the account holds "@" and otherwise by phone
 * with the saved area code. On code 2000 a dialog collects the code, and resetPswHelper.resetPsw
 * sends account, code and password to create the account. Each outcome is reported through point
 * with the screen's timings and attempt count.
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
import com.pelrolix.camera.dialog.RegisterCodeDlg;
import com.pelrolix.camera.presenter.PointRegisterHelper;
import com.pelrolix.camera.presenter.RegisterNewHelper;
import com.pelrolix.camera.presenter.ResetPswHelper;
import com.pelrolix.camera.presenter.viewinface.RegisterNewView;
import com.pelrolix.camera.presenter.viewinface.ResetPswView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.ToastUtils;

import java.util.Locale;

/**
 * 注册: a sign-up code is sent to the phone number or e-mail of the chosen server area, then typed
 * into the code dialog; the code (active_code) with the password creates the account
 * (ResetPswHelper); each attempt is reported (PointRegisterHelper)
 */
public class RegisterActivity extends BaseActivity implements RegisterNewView, ResetPswView {
    private RegisterNewHelper registerNewHelper;
    private ResetPswHelper resetPswHelper;
    private RegisterCodeDlg registerCodeDlg;
    private EditText etAccount, etPwd;
    /**
     * Millisecond times for the report: screen opened, last code request, and code confirmed (0
     * until then).
     */
    private long clickTime, getCodeTime, inputCodeTime;
    /**
     * Code requests made on this screen, counting each press that passes the empty check.
     */
    private int getCodeNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_register);
        setTvTitle(getString(R.string.login_register_text));
        clickTime = System.currentTimeMillis();
        registerNewHelper = new RegisterNewHelper(this);
        resetPswHelper = new ResetPswHelper(this);
        TextView tvCountry = findViewById(R.id.tv_reg_country);
        etAccount = findViewById(R.id.et_reg_account);
        etPwd = findViewById(R.id.et_reg_pwd);
        Button btnCode = findViewById(R.id.btn_reg_code);
        tvCountry.setText(SharedPreferUtils.read(Constants.LOGINFILENAME, "loginenname", ""));
        btnCode.setOnClickListener(v -> getCode());
    }

    private void getCode() {
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            ToastUtils.MyToast(getString(R.string.Err_USER_NULL));
            return;
        }
        getCodeTime = System.currentTimeMillis();
        getCodeNum++;
        String ac = SharedPreferUtils.read(Constants.LOGINFILENAME, "loginac", "1");
        // Any "@" sends the account as e-mail; the area code then goes out empty.
        boolean email = account.contains("@");
        registerNewHelper.getNewCode(email ? "" : ac, email ? "" : account, email ? account : "",
                Locale.getDefault().getLanguage(), "");
    }

    private String account() {
        return etAccount.getText().toString().trim();
    }

    @Override
    public void NewRegisterSucc(BaseBean result) {
        // A null result counts as code 0, so it takes the generic error branch.
        int code = result == null ? 0 : result.getCode();
        if (code == 2000) {
            ToastUtils.MyToast(getString(R.string.register_code_sent));
            // The dialog is built once and reused, so its title, shown account and listeners are
            // set only on the first success; a resend just shows it again.
            if (registerCodeDlg == null) {
                registerCodeDlg = new RegisterCodeDlg(this);
                registerCodeDlg.setTitle(getString(R.string.forgot_code_hint));
                registerCodeDlg.setContent(account());
                registerCodeDlg.setOnNegativeListener(v -> registerCodeDlg.dismiss());
                registerCodeDlg.setOnPositiveListener(v -> {
                    // An empty code does nothing and the dialog stays open; a filled code is
                    // trimmed before it is sent.
                    if (!TextUtils.isEmpty(registerCodeDlg.getEditContext())) {
                        registerCodeDlg.dismiss();
                        inputCodeTime = System.currentTimeMillis();
                        resetPswHelper.resetPsw(account(), registerCodeDlg.getEditContext().trim(), etPwd.getText().toString().trim());
                    }
                });
            }
            registerCodeDlg.show();
        } else {
            // 5001 means the account already exists; other codes show the generic error.
            ToastUtils.MyToast(getString(code == 5001 ? R.string.register_exists : R.string.add_errorcode));
            // Reported with input time 0, since no code was entered on this path.
            point(false, code, 0);
        }
    }

    @Override
    public void onResetPswSuc(BaseBean result) {
        ToastUtils.MyToast(getString(R.string.register_ok));
        point(true, 2000, inputCodeTime);
        finish();
    }

    @Override
    public void onResetPswFailed(String msg) {
        ToastUtils.MyToast(msg != null ? msg : getString(R.string.net_err));
        // Reported as 5000 with the time the code was confirmed; the screen stays open for another
        // try.
        point(false, 5000, inputCodeTime);
    }

    @Override
    public void NewRegisterError(String msg) {
        ToastUtils.MyToast(getString(R.string.net_err));
        // A failed code request is reported as 404.
        point(false, 404, 0);
    }

    /**
     * Makes a new report helper per call; the account is read from the field at report time, and
     * the saved login code defaults to "US".
     */
    private void point(boolean result, int code, long inputCodeTime) {
        new PointRegisterHelper().setPointRigsterData(account(), getString(R.string.app_name), result, code, clickTime,
                SharedPreferUtils.read(Constants.LOGINFILENAME, "logincode", "US"), getCodeTime, getCodeNum,
                inputCodeTime, 0, System.currentTimeMillis(), 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerNewHelper.onDestory();
        resetPswHelper.onDestory();
    }
}
