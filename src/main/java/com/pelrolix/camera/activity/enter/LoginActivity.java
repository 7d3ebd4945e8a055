/*
 * Login screen that restores the last saved account, picks a server region and signs in. On create
 * it takes the region from saved preferences or, on first run, matches the SIM or locale country
 * against the bundled json/code_json.json list. It then restores the saved user and password, and
 * text and focus watchers keep the login button, clear icon and eye icon in step with the fields.
 * Tapping login checks the input and the network, then asks DomainAreaHelper for the account's
 * last domain: a matching or missing domain goes straight to LoginHelper, and a different one
 * shows a CoutryTipDialog first. A 2000 result starts the native MNJni login on a background
 * thread, saves the account and opens the next screen.
 */
package com.pelrolix.camera.activity.enter;

import MNSDK.MNJni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.base.DevicesBean;
import com.pelrolix.camera.bean.CountryCodeBean;
import com.pelrolix.camera.bean.DomainAreaBean;
import com.pelrolix.camera.bean.LoginBeanInfo;
import com.pelrolix.camera.dialog.CoutryTipDialog;
import com.pelrolix.camera.modules.login.adapter.MyListAdapter;
import com.pelrolix.camera.modules.login.adapter.OnItemClickListener;
import com.pelrolix.camera.modules.login.models.UserDatas;
import com.pelrolix.camera.modules.ring.RingPlayTaskActivity;
import com.pelrolix.camera.presenter.DomainAreaHelper;
import com.pelrolix.camera.presenter.LoginHelper;
import com.pelrolix.camera.presenter.viewinface.DomainAreaView;
import com.pelrolix.camera.presenter.viewinface.LoginView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.DensityUtil;
import com.pelrolix.camera.utils.LogUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.utils.StatusBarUtil;
import com.pelrolix.camera.utils.ToastUtils;
import com.pelrolix.camera.views.LoadingDialog;
import com.pelrolix.camera.views.PrivacyPolicyDlg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends Activity implements LoginView, OnItemClickListener, PopupWindow.OnDismissListener, View.OnFocusChangeListener, TextWatcher, DomainAreaView {
    @Bind(R.id.login_user)
    LinearLayout loginUserLay;
    @Bind(R.id.login_pwd)
    LinearLayout loginPwdLay;
    @Bind(R.id.login_lines)
    TextView loginLines;
    @Bind(R.id.login_go)
    Button loginGo;
    @Bind(R.id.rl_forget_lay)
    RelativeLayout rlForgetLay;
    @Bind(R.id.login_users)
    EditText loginUsers;
    @Bind(R.id.login_phone_hint)
    ImageView loginPhoneHint;
    @Bind(R.id.login_pwds)
    EditText loginPwds;
    @Bind(R.id.login_pwd_hint)
    ImageView loginPwdHint;
    @Bind(R.id.login_register)
    TextView loginRegister;
    @Bind(R.id.login_fogot)
    TextView loginFogot;
    @Bind(R.id.activity_login)
    RelativeLayout activityLogin;
    @Bind(R.id.login_see_more)
    ImageView seeMoreImage;
    @Bind(R.id.login_county)
    TextView loginCounty;
    @Bind(R.id.iv_lo)
    ImageView ivLo;
    /**
     * Value of the launching intent's "netispoor" extra. readUserInfo reacts to "poor", "netok"
     * and "errorpwd".
     */
    private String stringNet;
    private final String TAG = LoginActivity.class.getSimpleName();
    private ListView listView;
    private MyListAdapter userIdAdapter;
    private PopupWindow popupWindow;
    private LoginHelper loginHelper;
    /**
     * Preference file that holds the last account under user0 and pwd0, plus one entry keyed by
     * each user name.
     */
    public static final String SAVEFILE = "Info_Login";
    public Context context = null;
    private LoadingDialog loadingDialog;
    /**
     * True while the password is shown as plain text; the eye icon toggles it.
     */
    private boolean isEye = false;
    /**
     * Saved accounts shown in the dropdown. The list is passed to MyListAdapter and written back
     * through allUser whenever it changes.
     */
    private List<UserDatas.UserData> msgList = new ArrayList<>();
    private UserDatas allUser = new UserDatas();
    /**
     * Tracks password focus for the clear-on-delete rule in initPwdTextChange.
     */
    private boolean loginPwdsHasFous;
    /**
     * True exactly when the eye icon is hidden; it arms the clear-on-delete rule.
     */
    private boolean mLoginPwdHint;
    private boolean isFromRingActivity = false;
    /**
     * Snapshot of the password length and trimmed text taken in beforeTextChanged, compared after
     * each edit.
     */
    private int beforChangeLength = 0;
    private String lastPassword;
    DomainAreaHelper domainAreaHelper;
    /**
     * Counts logo taps made while the user field reads "stage". The login and country buttons
     * reset it to zero.
     */
    int tipCount = 0;
    CoutryTipDialog coutryTipDialog;
    /**
     * Upper-cased SIM country ISO code. It is tried before the locale country in initSever.
     */
    String countryID = "";
    String country;
    /**
     * Set just before opening the register or forgot screen, so the next onResume refreshes the
     * region label from preferences once.
     */
    private boolean resumeCountry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        context = this;
        setContentView(R.layout.activity_login);
        // Binding must come before initData, because initSever and readUserInfo write to the bound
        // views.
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, activityLogin);
        // Created before initData. goHomeData skips the domain check and logs in directly only
        // when this is null.
        domainAreaHelper = new DomainAreaHelper(this);
        initData();
        initPrivacyPolicy();
    }

    /**
     * A cached domain under "logincounty" wins and only restores the label. Otherwise, on first
     * run, the SIM country is used if non-empty, else the locale country, and the first area whose
     * nc equals it is persisted through initLoginSeverDada. For example, a SIM ISO of "de" becomes
     * "DE"; if no area has nc "DE", nothing is saved and the label is left unchanged.
     */
    private void initSever() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getSimCountryIso returns a lower-case ISO code, such as "us", or an empty string
                // without a SIM. Upper-casing it lets it compare equal to the nc values.
                countryID = tm.getSimCountryIso().toUpperCase();
            }
            country = Locale.getDefault().getCountry();
            LogUtil.i(Constants.LOGINFILENAME, "CountryID--->>>" + countryID + ",countryLan--->>>" + country + "..");
            String loginCountry = SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", "");
            if (!"".equals(loginCountry)) {
                ServerApi.setHost();
                // push_type "1" selects the English area name and any other value selects the
                // Chinese one. The same rule applies wherever this class sets the label, except
                // onSuccDomainAreaData.
                if ("1".equals(context.getString(R.string.push_type))) {
                    initCountryTip("loginenname");
                } else {
                    initCountryTip("logincnname");
                }
                LogUtil.i(Constants.LOGINFILENAME, "取缓存:" + ServerApi.HOST);
            } else { //说明是第一次
                LogUtil.i(Constants.LOGINFILENAME, "第一次");
                CountryCodeBean bean = readJsonData();
                // An empty SIM country falls back to the locale country, and the two branches
                // differ only in which code is matched.
                if (countryID == null || "".equals(countryID)) {
                    if (country != null && !"".equals(country)) {
                        if (bean != null) {
                            LogUtil.i(Constants.LOGINFILENAME, "codeBean.getCode :" + bean.getCode() + "codeBean.getMsg :" + bean.getMsg() + "country" + country);
                            List<CountryCodeBean.AreasBean> areas = bean.getAreas();
                            for (int i = 0; i < areas.size(); i++) {
                                CountryCodeBean.AreasBean areasBean = areas.get(i);
                                String nc = areasBean.getNc();
                                if (nc != null && nc.equals(country)) {
                                    initLoginSeverDada(areasBean.getDomain(), areasBean.getNc(), areasBean.getCn_name(), areasBean.getEn_name(), areasBean.getAc());
                                    break;
                                }
                            }
                        }
                    }

                } else {
                    if (bean != null) {
                        LogUtil.i(Constants.LOGINFILENAME, "codeBean.getCode :" + bean.getCode() + "codeBean.getMsg :" + bean.getMsg() + "countryID" + countryID);
                        List<CountryCodeBean.AreasBean> areas = bean.getAreas();
                        for (int i = 0; i < areas.size(); i++) {
                            CountryCodeBean.AreasBean areasBean = areas.get(i);
                            String nc = areasBean.getNc();
                            if (nc != null && nc.equals(countryID)) {
                                initLoginSeverDada(areasBean.getDomain(), areasBean.getNc(), areasBean.getCn_name(), areasBean.getEn_name(), areasBean.getAc());
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the label only when a non-empty name is cached under the given key; otherwise the
     * current text stays.
     */
    private void initCountryTip(String loginCntype) {
        String loginCodeType = SharedPreferUtils.read(Constants.LOGINFILENAME, loginCntype, "");
        if (!"".equals(loginCodeType)) {
            loginCounty.setText(loginCodeType);
        }
    }

    private void initData() {
        // initSever runs first so the region label is set before the account is restored.
        initSever();
        // The dialog must exist before readUserInfo, because a "poor" stringNet makes readUserInfo
        // call onClick(loginGo), and goHomeData then shows this dialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingAVColor(R.color.title_start);
        Bundle bundle = getIntent().getExtras();
        //A. 有网判断
        if (bundle != null) {
            // stringNet has to be read before readUserInfo, which acts on it.
            stringNet = bundle.getString("netispoor");
            if (stringNet != null && "poor".equals(stringNet)) { //网络差提示
                ToastUtils.MyToast(getString(R.string.net_ispoor));
            }
        }

        if ("yes".equals(getIntent().getStringExtra("FromRingActivity"))) {
            isFromRingActivity = true;
        }

        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loginHelper = new LoginHelper(this);
        loginUsers.setOnFocusChangeListener(this);
        // The activity itself watches the user field; the password field gets its own watcher in
        // initPwdTextChange.
        loginUsers.addTextChangedListener(this);
        readUserInfo();

        // When readUserInfo fills the user field the password is still empty, and the password
        // watcher is added only afterwards. The button state for a restored password is therefore
        // set explicitly here.
        if (loginUsers.getText().toString().length() > 0 && loginPwds.getText().toString().length() > 0) {
            loginGo.setEnabled(true);
            loginGo.setBackgroundResource(R.mipmap.login_btn_def_over);
        }
        initPwdTextChange();
        // Starts with the password row, button and forget row visible, as when the dropdown is
        // closed.
        moreUserIsShow(false);
    }

    private void initPwdTextChange() {

        loginPwds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Captured before every edit, so lastPassword always holds the text as it was just
                // before this change.
                beforChangeLength = charSequence.length();
                lastPassword = charSequence.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The same enable rule as the user-field watcher: both fields must be non-empty.
                if (loginUsers.getText().toString().length() > 0 && loginPwds.getText().toString().length() > 0) {
                    loginGo.setEnabled(true);
                    loginGo.setBackgroundResource(R.mipmap.login_btn_def_over);
                    // Showing the eye also clears mLoginPwdHint, which the check below reads.
                    setPwdEyesVisible(true);
                } else {
                    loginGo.setEnabled(false);
                    loginGo.setBackgroundResource(R.mipmap.login_btn_def);
                }
                // Deleting from a remembered password clears the whole field
                if (mLoginPwdHint && loginPwdsHasFous && lastPassword.contains(charSequence.toString().trim()) && beforChangeLength > charSequence.length() && lastPassword.length() > charSequence.length() && charSequence.length() > 0 && lastPassword.length() > 0) {
                    // For a text of "secret" before the edit and "secre" after, all the length and
                    // containment checks pass. "secrets" fails the length checks and "seret" fails
                    // the containment check. Resetting lastPassword and calling
                    // setPwdEyesVisible(true) disarm the rule, and the nested change from
                    // setText("") has length 0, so it fails the last checks.
                    loginPwds.setText("");
                    LogUtil.i("HJZ", "onTextChanged");
                    lastPassword = "";
                    setPwdEyesVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loginPwds.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Stores the focus state read by the rule above.
                loginPwdsHasFous = hasFocus;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the saved account list, and the cached label, every time the screen comes to the
        // foreground.
        final UserDatas user = UserDatas.readSerializableObject();
        if (user != null) {
            onReadSuccess(user);
        }
        if (resumeCountry) {
            resumeCountry = false;
            String cnName = SharedPreferUtils.read(Constants.LOGINFILENAME, "logincnname", "");
            String enName = SharedPreferUtils.read(Constants.LOGINFILENAME, "loginenname", "");
            // Both cached names must be present; if either is empty, the label and host are left
            // as they are.
            if (!TextUtils.isEmpty(cnName) && !TextUtils.isEmpty(enName)) {
                ServerApi.setHost();
                if ("1".equals(context.getString(R.string.push_type))) {
                    loginCounty.setText(enName);
                } else {
                    loginCounty.setText(cnName);
                }
            }
        }
    }

    /**
     * Showing the eye means the password is treated as typed by hand; hiding it marks a remembered
     * password.
     */
    public void setPwdEyesVisible(boolean visible) {
        if (visible) {
            mLoginPwdHint = false;
            loginPwdHint.setVisibility(View.VISIBLE);
        } else {
            mLoginPwdHint = true;
            loginPwdHint.setVisibility(View.GONE);
        }
    }

    public void readUserInfo() {
        String user = SharedPreferUtils.read(SAVEFILE, "user0", "");
        String pwd = SharedPreferUtils.read(SAVEFILE, "pwd0", "");
        LogUtil.i("HJZ", "readUserInfo");
        Constants.userName = user;
        lastPassword = pwd;
        // With no saved user the eye is shown. With a saved user the eye is hidden, and the
        // remembered password is filled in below.
        if ("".equals(user)) {
            setPwdEyesVisible(true);
        } else {
            setPwdEyesVisible(false);
        }

        loginUsers.setText(user);
        loginUsers.setSelection(loginUsers.getText().length());
        loginPwds.setText(pwd);
        if (stringNet != null) {
            if ("poor".equals(stringNet)) {
                // "poor" retries the login automatically with the restored credentials. "netok"
                // shows a connection error if the device is offline and a generic network error
                // otherwise.
                onClick(loginGo);
            } else if ("netok".equals(stringNet)) {
                if (!isNetworkAvailable()) {
                    ToastUtils.MyToast(getResources().getString(R.string.Err_NetConnect));
                } else {
                    ToastUtils.MyToast(getString(R.string.net_err));
                }
            } else if ("errorpwd".equals(stringNet)) {
                ToastUtils.MyToast(getString(R.string.account_error));
            }
        }
    }

    @OnClick({R.id.login_go, R.id.login_fogot, R.id.login_pwd_hint, R.id.login_register, R.id.login_phone_hint, R.id.login_see_more, R.id.login_county, R.id.iv_lo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_go:
                // Starting a login resets the logo tap count.
                tipCount = 0;
                goHomeData();
                break;
            case R.id.login_fogot:
                // Constants.ISCLICK gates screen launches. It is cleared on launch and set again
                // in onStop, so further taps before this screen stops open nothing.
                if (Constants.ISCLICK) {
                    Constants.ISCLICK = false;
                    resumeCountry = true;
                    goNextActivity(ForgotActivity.class);
                }
                break;
            case R.id.login_register:
                if (Constants.ISCLICK) {
                    Constants.ISCLICK = false;
                    resumeCountry = true;
                    goNextActivity(RegisterActivity.class);
                }
                break;
            case R.id.login_pwd_hint:
                if (isEye) {
                    isEye = false;
                    loginPwdHint.setBackgroundResource(R.mipmap.login_icon_close_white);
                    loginPwds.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isEye = true;
                    loginPwdHint.setBackgroundResource(R.mipmap.login_icon_open_white);
                    loginPwds.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                loginPwds.setSelection(loginPwds.getText().toString().length());
                break;
            case R.id.login_phone_hint:
                // Emptying the user field also empties the password, through afterTextChanged.
                loginUsers.setText("");
                loginPwdHint.setVisibility(View.VISIBLE);
                break;
            case R.id.login_see_more:
                // The dropdown opens only when at least one account is saved.
                if (msgList.size() != 0) {
                    seeMoreImage.setImageResource(R.mipmap.login_icon_up_white);
                    showMoreUserId();
                }
                break;
            case R.id.login_county:
                if (Constants.ISCLICK) {
                    Constants.ISCLICK = false;
                    tipCount = 0;
                    Intent in = new Intent(LoginActivity.this, CountryCodeActivity.class);
                    in.putExtra("intype", 1);
                    // onActivityResult does not check this request code; it reads the area names
                    // from any returned data.
                    startActivityForResult(in, 1);
                }
                break;
            case R.id.iv_lo:
                // Tapping the logo with user "stage" switches to the test servers
                String userName = loginUsers.getText().toString().trim();
                if ("stage".equals(userName)) {
                    tipCount++;
                }
                // Only taps made while the user is "stage" add to the count. The sixth, twelfth
                // and eighteenth taps each switch to the area whose nc matches the code below, for
                // example six taps select the "TE" area.
                if (tipCount == 6) {
                    CountryCodeBean bean = readJsonData();
                    if (bean != null) {
                        List<CountryCodeBean.AreasBean> areas = bean.getAreas();
                        for (int i = 0; i < areas.size(); i++) {
                            CountryCodeBean.AreasBean areasBean = areas.get(i);
                            String nc = areasBean.getNc();
                            if (nc != null && nc.equals("TE")) {
                                initLoginSeverDada(areasBean.getDomain(), areasBean.getNc(), areasBean.getCn_name(), areasBean.getEn_name(), areasBean.getAc());
                                break;
                            }
                        }
                    }

                }
                if (tipCount == 12) {
                    CountryCodeBean bean = readJsonData();
                    if (bean != null) {
                        List<CountryCodeBean.AreasBean> areas = bean.getAreas();
                        for (int i = 0; i < areas.size(); i++) {
                            CountryCodeBean.AreasBean areasBean = areas.get(i);
                            String nc = areasBean.getNc();
                            if (nc != null && nc.equals("DV")) {
                                initLoginSeverDada(areasBean.getDomain(), areasBean.getNc(), areasBean.getCn_name(), areasBean.getEn_name(), areasBean.getAc());
                                break;
                            }
                        }
                    }

                }

                if (tipCount == 18) {
                    CountryCodeBean bean = readJsonData();
                    if (bean != null) {
                        List<CountryCodeBean.AreasBean> areas = bean.getAreas();
                        for (int i = 0; i < areas.size(); i++) {
                            CountryCodeBean.AreasBean areasBean = areas.get(i);
                            String nc = areasBean.getNc();
                            if (nc != null && nc.equals("YD")) {
                                initLoginSeverDada(areasBean.getDomain(), areasBean.getNc(), areasBean.getCn_name(), areasBean.getEn_name(), areasBean.getAc());
                                break;
                            }
                        }
                    }

                }

                // After the third switch the count starts over, so the cycle can repeat.
                if (tipCount == 18) {
                    tipCount = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // Re-arms the launch gate whenever this screen leaves the foreground.
        Constants.ISCLICK = true;
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned data only updates the label here, using the language chosen by push_type.
        if (data != null) {
            String cns_name = data.getStringExtra("cns_name");
            String ens_name = data.getStringExtra("ens_name");
            if ("1".equals(context.getString(R.string.push_type))) {
                loginCounty.setText(ens_name);
            } else {
                loginCounty.setText(cns_name);
            }
        }
    }

    /**
     * Joins the asset's lines without separators, which is enough for JSON. An IOException returns
     * whatever was read so far, possibly an empty string.
     */
    public String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Empty content yields null, which is why every caller checks for null. Malformed JSON makes
     * Gson throw.
     */
    private CountryCodeBean readJsonData() {
        String json = getJson("json/code_json.json", this);
        CountryCodeBean bean = null;
        if (json != null && !"".equals(json)) {
            bean = new Gson().fromJson(json, CountryCodeBean.class);
        }
        return bean;
    }

    /**
     * Saves the domain under logincounty and the area code under logincode; onSucc later passes
     * both to MNJni.Login. Both are written before ServerApi.setHost() is called, and the two
     * names are cached so the label can be restored on later launches.
     */
    private void initLoginSeverDada(String doMain, String nc, String cnName, String enName, String ac) {
        SharedPreferUtils.write(Constants.LOGINFILENAME, "logincounty", doMain);
        SharedPreferUtils.write(Constants.LOGINFILENAME, "logincode", nc);
        ServerApi.setHost();
        if ("1".equals(context.getString(R.string.push_type))) {
            loginCounty.setText(enName);
        } else {
            loginCounty.setText(cnName);
        }
        SharedPreferUtils.write(Constants.LOGINFILENAME, "logincnname", cnName);
        SharedPreferUtils.write(Constants.LOGINFILENAME, "loginenname", enName);
        SharedPreferUtils.write(Constants.LOGINFILENAME, "loginac", ac);
        LogUtil.i(Constants.LOGINFILENAME, "  第一次ServerApi.setHost():" + ServerApi.HOST);
    }

    /**
     * While the dropdown is open, the password row, divider, button and forget row are hidden.
     * onDismiss shows them again.
     */
    public void moreUserIsShow(boolean isShow) {
        if (isShow) {
            loginPwdLay.setVisibility(View.GONE);
            loginLines.setVisibility(View.GONE);
            loginGo.setVisibility(View.GONE);
            rlForgetLay.setVisibility(View.GONE);
        } else {
            loginPwdLay.setVisibility(View.VISIBLE);
            loginLines.setVisibility(View.VISIBLE);
            loginGo.setVisibility(View.VISIBLE);
            rlForgetLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list and popup are created once and reused. The height is 52dp per row, capped at three
     * rows: two accounts give 104dp and five give 156dp. Height and width are fixed when the popup
     * is first created, so later changes in the account count do not resize it.
     */
    private void showMoreUserId() {
        if (listView == null) {
            listView = new ListView(this);
            listView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            listView.setVerticalScrollBarEnabled(false);
            userIdAdapter = new MyListAdapter(this, this, msgList);
            listView.setAdapter(userIdAdapter);
            listView.setDividerHeight(0);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            // A background drawable is set so that the outside-touch setting can dismiss the popup
            // on older platforms.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            int height = DensityUtil.dip2px(this, 52);
            if (msgList.size() <= 3) {
                height *= msgList.size();
            } else {
                height *= 3;
            }
            popupWindow.setHeight(height);
            popupWindow.setWidth(loginUserLay.getWidth());
            popupWindow.setContentView(listView);
            popupWindow.setOnDismissListener(this);
        }

        // Guard against showing the popup twice.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(loginUserLay, 0, 0);
            moreUserIsShow(true);
        }
    }

    /**
     * Returns true only for a connected Wi-Fi or mobile network; other connection types give
     * false. Along the way it records the type in Constants.netWakeType, 1 for Wi-Fi and 0 for
     * mobile.
     */
    private boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (localConnectivityManager != null) {
                NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
                if (localNetworkInfo != null && localNetworkInfo.isConnected()) {
                    //判断是什么网
                    if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Constants.netWakeType = 1;//wifi
                        available = true;
                    } else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Constants.netWakeType = 0;//移动网络
                        available = true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return available;
    }

    private void goHomeData() {
        final String user = loginUsers.getText().toString().trim();
        final String pwd = loginPwds.getText().toString().trim();
        // Both values are trimmed, so a field of spaces counts as empty.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            ToastUtils.MyToast(getResources().getString(R.string.Err_USER_NULL));
        } else {
            if (!isNetworkAvailable()) {
                ToastUtils.MyToast(getResources().getString(R.string.Err_NetConnect));
            } else {
                // The loading dialog is shown before either path. The result callbacks close it or
                // keep it open while the login continues.
                loadingDialog.show();
                // Unless Constants.isCountryClick is set, the account's last domain is looked up
                // first. The answer arrives in onSuccDomainAreaData or onErrorDomainArea, and both
                // go on to log in or ask the user first.
                if (!Constants.isCountryClick) {
                    if (domainAreaHelper != null) {
                        domainAreaHelper.getUserDomainData(loginUsers.getText().toString().trim());
                    } else {
                        loginHelper.getLogin(user, pwd);
                    }
                } else {
                    loginHelper.getLogin(user, pwd);
                }
            }
        }
    }

    private void goNextActivity(Class cls) {
        // When this screen was opened from the ring screen, going home opens RingPlayTaskActivity
        // instead and passes the original device_info back.
        if (isFromRingActivity && cls == HomeActivity.class) {
            Intent in = new Intent(LoginActivity.this, RingPlayTaskActivity.class);
            DevicesBean device_info = (DevicesBean) getIntent().getSerializableExtra("device_info");
            in.putExtra("device_info", device_info);
            in.putExtra("FromRingActivity", "yes");
            startActivity(in);
        } else {
            Intent in = new Intent(this, cls);
            startActivity(in);
        }
    }

    @Override
    public void onErrorLogin(String ms) {
        // A failed request always shows the generic network error; the message argument is not
        // shown.
        closePro();
        ToastUtils.MyToast(getResources().getString(R.string.net_err));
    }

    @Override
    public void onSucc(LoginBeanInfo result) {
        // 2000 is success and 5000 means a wrong account. 3001 only closes the loading dialog, and
        // any other code shows a network error.
        switch (result.getCode()) {
            case 3001:
                closePro();
                break;
            case 5000:
                closePro();
                ToastUtils.MyToast(getString(R.string.account_error));
                break;
            case 2000:
                // The native login runs on its own thread, using the stored domain and area code,
                // or Constants.SEVERDOMAIN and "US" if none are stored. It reads Constants.USER_ID
                // and access_token, which this class never sets.
                new Thread(() ->
                        MNJni.Login(Constants.USER_ID, Constants.access_token, SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", Constants.SEVERDOMAIN), SharedPreferUtils.read(Constants.LOGINFILENAME, "logincode", "US"))).start();
                Constants.userName = loginUsers.getText().toString().trim();
                // Saves this account as the one readUserInfo restores on the next launch.
                SharedPreferUtils.write(SAVEFILE, "user0", Constants.userName);
                SharedPreferUtils.write(SAVEFILE, "pwd0", loginPwds.getText().toString().trim());
                SharedPreferUtils.write(SAVEFILE, loginUsers.getText().toString().trim(), Constants.userName);
                //保存每个用户的密码
                cacheNewUser(Constants.userName, loginPwds.getText().toString().trim());
                SharedPreferUtils.write("Info_Set", "zddlExit", "");
                closePro();
                goNextActivity(HomeActivity.class);
                // Finishing keeps the login screen out of the back stack after a successful login.
                finish();
                break;
            default:
                closePro();
                ToastUtils.MyToast(getResources().getString(R.string.net_err));
                break;
        }
    }

    private void addNewUserToCache(String userName, String password) {
        UserDatas.UserData data = new UserDatas.UserData();
        data.userName = userName;
        data.password = password;
        msgList.add(data);
        allUser.setUserDatas(msgList);
        UserDatas.writeSerializableObject(allUser);
    }

    /**
     * A new user is appended. A known user with an unchanged password is left alone. A known user
     * with a new password is removed and appended again at the end, for example changing b's
     * password in [a, b, c] gives [a, c, b]. Every change is written to storage right away.
     */
    private void cacheNewUser(String userName, String password) {
        if (msgList.size() != 0) {
            for (int i = 0; i < msgList.size(); i++) {
                UserDatas.UserData data = msgList.get(i);
                if (userName.equals(data.userName)) {
                    //账号已存在
                    if (!password.equals(data.password)) { //密码不一样——更新密码
                        // Removing inside the loop is harmless here, because the method returns
                        // right after.
                        msgList.remove(i);//删除原有的user
                        addNewUserToCache(userName, password);//添加新的user
                    }
                    return;
                }
            }
            addNewUserToCache(userName, password);
        } else {
            addNewUserToCache(userName, password);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginHelper != null) {
            loginHelper.onDestory();
        }
        if (domainAreaHelper != null) {
            domainAreaHelper.onDestory();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    public void onItemClick(UserDatas.UserData userData) {
        loginUsers.setText(userData.userName);
        loginPwds.setText("");
        LogUtil.i("HJZ", "onItemClick");
        lastPassword = userData.password;
        setPwdEyesVisible(false);
        popupWindow.dismiss();
        loginPwdHint.setVisibility(View.GONE);
        loginUsers.setSelection(loginUsers.getText().toString().length());
    }

    @Override
    public void onDeleteClick(int position) {
        // position indexes msgList directly, and the change is persisted at once.
        msgList.remove(position);
        allUser.setUserDatas(msgList);
        UserDatas.writeSerializableObject(allUser);
    }

    public void onReadSuccess(UserDatas allUser) {
        // Clears and refills the existing list instead of replacing it, so the object handed to
        // MyListAdapter stays the same.
        msgList.clear();
        if (allUser.getUserDatas().size() != 0) {
            msgList.addAll(allUser.getUserDatas());
        }
        if ("1".equals(context.getString(R.string.push_type))) {
            initCountryTip("loginenname");
        } else {
            initCountryTip("logincnname");
        }
    }

    @Override
    public void onDismiss() {
        seeMoreImage.setImageResource(R.mipmap.login_icon_down_white);
        moreUserIsShow(false);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both branches apply the same rule: the clear icon is visible exactly when the user field
        // is non-empty.
        if (hasFocus) {
            if (loginUsers.getText().toString().equals("")) {
                loginPhoneHint.setVisibility(View.GONE);
            } else {
                loginPhoneHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (!loginUsers.getText().toString().equals("")) {
                loginPhoneHint.setVisibility(View.VISIBLE);
            } else {
                loginPhoneHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (loginUsers.getText().toString().equals("")) {
            loginPhoneHint.setVisibility(View.GONE);
        } else {
            loginPhoneHint.setVisibility(View.VISIBLE);
        }

        // Same enable rule as the password watcher, rechecked after each edit to the user name.
        if (loginUsers.getText().toString().length() > 0 && loginPwds.getText().toString().length() > 0) {
            loginGo.setEnabled(true);
            loginGo.setBackgroundResource(R.mipmap.login_btn_def_over);
        } else {
            loginGo.setEnabled(false);
            loginGo.setBackgroundResource(R.mipmap.login_btn_def);
        }
        for (UserDatas.UserData savedUser : msgList) {
            if (savedUser.userName.equals(charSequence.toString()) && !"".equals(charSequence.toString())) {
                SharedPreferUtils.read(SAVEFILE, savedUser.userName + "head_image", "");
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the user field also empties the password.
        if (editable.toString().equals("")) {
            loginPhoneHint.setVisibility(View.GONE);
            loginPwds.setText("");
            LogUtil.i("HJZ", "afterTextChanged");
        }
    }

    public void initPrivacyPolicy() {
        // The dialog appears until the policy is accepted. Cancelling exits the whole app through
        // the activity stack.
        if (!PrivacyPolicyDlg.privacyPolicyIsOK()) {
            new PrivacyPolicyDlg(this).setOnPrivacyPolicyLinstener(new PrivacyPolicyDlg.OnPrivacyPolicyLinstener() {
                @Override
                public void onPrivacyPolicyOk() {
                }

                @Override
                public void onPrivacyPolicyCancel() {

                    //取消
                    BaseApplication.getInstance().mCropActivityStack.AppExit();
                }

                @Override
                public void onGotoPrivacyPolicy() {
                    startActivity(new Intent(LoginActivity.this, TermsPrivacyActivity.class));
                }
            }).show();
        }
    }

    @Override
    public void onSuccDomainAreaData(DomainAreaBean result) {
        if (result != null) {
            if (result.getCode() == 2000) {
                String last_domain_name = result.getLast_domain_name();
                if (last_domain_name != null && !"".equals(last_domain_name)) {
                    String currentDomain = SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", Constants.SEVERDOMAIN);
                    LogUtil.i(Constants.LOGINFILENAME, "当前域名:" + currentDomain + "上次域名：" + last_domain_name);
                    if (last_domain_name.equals(currentDomain)) {
                        initGoLogin();
                    } else {
                        closePro();
                        // The dialog is built once and reused for later mismatches.
                        if (coutryTipDialog == null) {
                            coutryTipDialog = new CoutryTipDialog(this, 2, new CoutryTipDialog.OnSuccCallback() {
                                @Override
                                public void onSucc(CountryCodeBean.AreasBean bean) {

                                }

                                @Override
                                public void onLoginDomainSucc() {
                                    coutryTipDialog.dismiss();
                                    if (loadingDialog != null) {
                                        loadingDialog.show();
                                    }
                                    initGoLogin();
                                }
                            });
                        }
                        coutryTipDialog.show();
                        if (result.getArea() != null) {
                            // Here the language comes from Constants.system_language, not
                            // push_type. The locally cached name falls back to coun_china when
                            // none is stored.
                            if ("zh_CN".equals(Constants.system_language)) {
                                coutryTipDialog.setSeverDataLogin(result.getArea().getCn_name(), SharedPreferUtils.read(Constants.LOGINFILENAME, "logincnname", context.getString(R.string.coun_china)));
                            } else {
                                coutryTipDialog.setSeverDataLogin(result.getArea().getEn_name(), SharedPreferUtils.read(Constants.LOGINFILENAME, "loginenname", context.getString(R.string.coun_china)));
                            }
                        }
                    }
                } else {
                    LogUtil.i(Constants.LOGINFILENAME, "上次域名：null");
                    initGoLogin();
                }
            } else {
                initGoLogin();
            }
        } else {
            initGoLogin();
        }
    }

    private void closePro() {
        // Safe to call after onDestroy has cleared the dialog, thanks to the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads both fields again, so edits made while the tip dialog was open are used.
     */
    private void initGoLogin() {
        final String user = loginUsers.getText().toString().trim();
        final String pwd = loginPwds.getText().toString().trim();
        if (loginHelper != null) {
            loginHelper.getLogin(user, pwd);
        }
    }

    @Override
    public void onErrorDomainArea(String ms) {
        initGoLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes every activity in the app's stack before the default handling closes this
        // one.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            if(BaseApplication.getInstance().mCropActivityStack != null) {
                BaseApplication.getInstance().mCropActivityStack.finishAllActivity();
            }
        }
        return super.onKeyDown( keyCode, event ) ;
    }
}
