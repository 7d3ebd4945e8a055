/*
 * Runs the account helpers against the test server as the screens call them, with a Calls proxy
 * standing as each helper's view. calls.next then reads the view calls in order. Each test sets up
 * accounts on the server, checks the result codes handed to the view, then checks server or app
 * state: the session in Constants and prefs, push tokens, passwords, sent codes and reported
 * registration steps. Jobs run without a view, such as the push registration and the registration
 * report, are checked by polling server state with until.
 */
package com.pelrolix.camera.presenter;

import com.pelrolix.camera.BaseApplication;
import com.pelrolix.camera.R;
import com.pelrolix.camera.bean.BaseBean;
import com.pelrolix.camera.bean.DomainAreaBean;
import com.pelrolix.camera.bean.LoginBeanInfo;
import com.pelrolix.camera.bean.UpdateAppBean;
import com.pelrolix.camera.bean.UserInfoBean;
import com.pelrolix.camera.presenter.viewinface.CheckUpdateView;
import com.pelrolix.camera.presenter.viewinface.DomainAreaView;
import com.pelrolix.camera.presenter.viewinface.ForgotNewView;
import com.pelrolix.camera.presenter.viewinface.LoginView;
import com.pelrolix.camera.presenter.viewinface.ModifyPwdView;
import com.pelrolix.camera.presenter.viewinface.RegisterNewView;
import com.pelrolix.camera.presenter.viewinface.ResetPhonePwdView;
import com.pelrolix.camera.presenter.viewinface.ResetPswView;
import com.pelrolix.camera.presenter.viewinface.SetPwdByEmailView;
import com.pelrolix.camera.presenter.viewinface.UserInfoView;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.prilalix.okhttp.OkHttpUtils;
import com.prilalix.okhttp.callback.OnDownloadListener;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Sign-in, profile, push token, app update and the password jobs, as the screens call them */
public class AccountJobsTest extends CloudCase {

    @Test
    public void signInStoresTheSessionAndAWrongPasswordGets5000() {
        CloudServer.Account ann = server.addAccount("ann@example.com", "secret");
        // The domain lookup returns the server's own domain as last_domain_name.
        new DomainAreaHelper(calls.of(DomainAreaView.class)).getUserDomainData("ann@example.com");
        assertEquals(server.domain, ((DomainAreaBean) calls.next("onSuccDomainAreaData")[0]).getLast_domain_name());

        LoginHelper login = new LoginHelper(calls.of(LoginView.class));
        // A wrong password still reaches onSucc, with code 5000, and access_token stays at the ""
        // set by startServer.
        login.getLogin("ann@example.com", "wrong");
        assertEquals(5000, ((LoginBeanInfo) calls.next("onSucc")[0]).getCode());
        assertEquals("", Constants.access_token);
        // With the right password the code is 2000, and the token and user id go into Constants,
        // with the user id also saved under Info_Login.
        login.getLogin("ann@example.com", "secret");
        assertEquals(2000, ((LoginBeanInfo) calls.next("onSucc")[0]).getCode());
        assertEquals(ann.token, Constants.access_token);
        assertEquals(ann.userId, Constants.USER_ID);
        assertEquals(ann.userId, SharedPreferUtils.read("Info_Login", "user_id", ""));
    }

    @Test
    public void pushTokenHeldByAnotherAccountIsSentOnceMore() {
        // Another account holds push-1 before the signed-in account sends it.
        server.addAccount("old@example.com", "pw").pushToken = "push-1";
        CloudServer.Account ann = signIn("ann@example.com");
        // The token and its type are put in the push_token_file prefs that the registration call
        // sends from.
        SharedPreferUtils.write("push_token_file", "token", "push-1");
        SharedPreferUtils.write_int("push_token_file", "token_type", 1);
        LoginHelper.rigisterPushBaidu();
        // Sending the token moves it: the signed-in account gets push-1 and the earlier holder's
        // token becomes null.
        until(() -> "push-1".equals(ann.pushToken));
        assertNull(server.accounts.get("old@example.com").pushToken);
    }

    @Test
    public void userInfoIsTheSignedInAccounts() {
        signIn("ann@example.com");
        new UserInfoHelper(calls.of(UserInfoView.class)).getUserInfo();
        assertEquals("ann@example.com", ((UserInfoBean) calls.next("onSucc")[0]).getUser().getEmail());
    }

    @Test
    public void updateCheckOffersTheServedApkThatDownloads() throws Exception {
        // The check starts inside the constructor; its result arrives as callbackOnSucc.
        new CheckUpdateHelper(calls.of(CheckUpdateView.class));
        UpdateAppBean.AppBean app = ((UpdateAppBean) calls.next("callbackOnSucc")[0]).getApp();
        assertEquals(server.appVersion, app.getForce_version());

        File dir = new File(BaseApplication.getContext().getCacheDir(), "apk/new");
        // Downloads the offered URL into the cache's apk/new folder as app.apk, reporting to a
        // recording listener.
        OkHttpUtils.getInstance().download(app.getUrl(), dir.getPath(), "app.apk", calls.of(OnDownloadListener.class));
        int progress = 0;
        // Each onDownloading call carries a percent first; the loop reads them until one reports
        // 100, so onDownloadSuccess must be the next call.
        for (Object[] call; progress < 100; progress = (Integer) call[0]) call = calls.next("onDownloading");
        File file = (File) calls.next("onDownloadSuccess")[0];
        // The served file is stored under "pelrolix-" plus the version plus ".apk", e.g.
        // "pelrolix-3.apk" for version 3.
        assertArrayEquals(server.files.get("pelrolix-" + server.appVersion + ".apk"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void registrationCodeGoesToANewAccountOnly() {
        server.addAccount("ann@example.com", "pw");
        RegisterNewHelper register = new RegisterNewHelper(calls.of(RegisterNewView.class));
        // Country "1" and number "5550100" are joined, so the server keeps the six-character code
        // under "15550100".
        register.getNewCode("1", "5550100", "", "en", "1");
        assertEquals(2000, ((BaseBean) calls.next("NewRegisterSucc")[0]).getCode());
        assertEquals(6, server.codes.get("15550100").length());
        register.getNewCode("1", "", "ann@example.com", "en", "1");
        // An email that already has an account is refused with 5001.
        assertEquals(5001, ((BaseBean) calls.next("NewRegisterSucc")[0]).getCode());

        // The report goes out with no view, so the test waits for the server to log one report.
        new PointRegisterHelper().setPointRigsterData("15550100", "Pelrolix", true, 2000, 1L, "US", 2L, 1, 0L, 4L, 5L, 1);
        until(() -> server.reports.size() == 1);
        assertEquals("15550100", server.reports.get(0).getString("account"));
        // The report's account is the joined phone number, and input_vcode_time is null.
        assertNull(server.reports.get(0).get("input_vcode_time"));
    }

    @Test
    public void recoveryCodeResetsThePasswordAndAWrongCodeIsRefused() {
        CloudServer.Account ann = server.addAccount("ann@example.com", "pw");
        // The recovery code is kept on the server under the email.
        new ForgotNewHelper(calls.of(ForgotNewView.class)).getDataCode("ann@example.com", "", "", "en");
        assertEquals(2000, ((BaseBean) calls.next("onSuccNew")[0]).getCode());
        ResetPswHelper reset = new ResetPswHelper(calls.of(ResetPswView.class));
        reset.resetPsw("ann@example.com", "000000", "new1");
        // A wrong code fails with the app's add_errorcode text, not text from the server.
        assertEquals(BaseApplication.getContext().getString(R.string.add_errorcode), calls.next("onResetPswFailed")[0]);
        reset.resetPsw("ann@example.com", server.codes.get("ann@example.com"), "new1");
        calls.next("onResetPswSuc");
        assertEquals("new1", ann.password);
    }

    @Test
    public void emailAndPhoneResetsTakeTheSentCode() {
        // The account is keyed by phone number and given an email, so codes for it are kept under
        // "5550100" even when asked for by email.
        CloudServer.Account ann = server.addAccount("5550100", "pw");
        ann.email = "ann@example.com";
        ForgotNewHelper forgot = new ForgotNewHelper(calls.of(ForgotNewView.class));
        forgot.getDataCode("ann@example.com", "", "", "en");
        calls.next("onSuccNew");
        // "key", "1" and "sign" are fixed values; the code is the one sent for the email request.
        new SetPwdByEmailHelper(calls.of(SetPwdByEmailView.class)).getRetPwd("key", "1", "sign", "ann@example.com", "new1", server.codes.get("5550100"));
        assertEquals(2000, ((BaseBean) calls.next("onSuccEmail")[0]).getCode());
        assertEquals("new1", ann.password);
        // The second request asks by country "1" and phone number.
        forgot.getDataCode("", "1", "5550100", "en");
        calls.next("onSuccNew");
        new ResetPhonePwdHelper(calls.of(ResetPhonePwdView.class)).getResetPhonepwd("key", "1", "sign", "5550100", "new2", server.codes.get("5550100"));
        assertEquals(2000, ((BaseBean) calls.next("onSuccResetPhonepwdView")[0]).getCode());
        assertEquals("new2", ann.password);
        // Both resets changed the password, yet no logged request holds a password= field; the
        // failure message prints the log.
        assertFalse(server.requests.toString(), server.requests.toString().contains("password="));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        CloudServer.Account ann = signIn("ann@example.com");
        ModifyPwdHelper modify = new ModifyPwdHelper(calls.of(ModifyPwdView.class));
        // A wrong old password is answered with 5000; note the view method is OnSucc with a
        // capital O.
        modify.setPwdData("wrong", "new1");
        assertEquals(5000, ((BaseBean) calls.next("OnSucc")[0]).getCode());
        // "pw" is the password signIn gives every account.
        modify.setPwdData("pw", "new1");
        assertEquals(2000, ((BaseBean) calls.next("OnSucc")[0]).getCode());
        assertEquals("new1", ann.password);
    }
}
