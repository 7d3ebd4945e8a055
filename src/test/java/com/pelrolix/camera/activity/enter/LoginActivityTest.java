package com.pelrolix.camera.activity.enter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.dialog.CoutryTipDialog;
import com.pelrolix.camera.dialog.PhoneDialog;
import com.pelrolix.camera.dialog.RegisterCodeDlg;
import com.pelrolix.camera.modules.login.models.UserDatas;
import com.pelrolix.camera.presenter.CloudCase;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.views.PrivacyPolicyDlg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen as a user works it, against the cloud stand-in */
public class LoginActivityTest extends CloudCase {

    /**
     * Each call builds a fresh LoginActivity, so a test can reopen the screen to see what state
     * was persisted.
     */
    private Activity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A tap, then the main thread runs what it posted (toasts, the click debouncer) */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Both fields are overwritten on every call, so a retry never keeps text from the last
     * attempt.
     */
    private static void type(Activity a, String user, String pwd) {
        ((EditText) a.findViewById(R.id.login_users)).setText(user);
        ((EditText) a.findViewById(R.id.login_pwds)).setText(pwd);
    }

    private static void set(Object screen, int id, String text) {
        // Dialog and Activity share no findViewById supertype, so the cast picks one; any other
        // object throws ClassCastException.
        EditText edit = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        edit.setText(text);
    }

    /** The password signs the account in on the login screen */
    private void signsIn(String user, String pwd) {
        Activity a = login();
        type(a, user, pwd);
        click(a, R.id.login_go);
        // Sign-in answers asynchronously; the screen finishing is the sign that it succeeded.
        until(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartAsksForThePrivacyPolicyAndItsLinkOpensTheTerms() {
        Activity a = login();
        // On a first start the privacy dialog is the latest one shown.
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof PrivacyPolicyDlg && dlg.isShowing());
        dlg.findViewById(R.id.privacy_policy_link).performClick();
        assertEquals(TermsPrivacyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The terms screen is built here so the test can check that cancelling the dialog also
        // finishes it.
        Activity other = Robolectric.buildActivity(TermsPrivacyActivity.class).setup().get();
        // Cancel finishes both open screens and leaves the policy unaccepted.
        dlg.findViewById(R.id.privacy_policy_cancel).performClick();
        assertTrue(a.isFinishing() && other.isFinishing());
        assertFalse(PrivacyPolicyDlg.privacyPolicyIsOK());
        // Because the policy was not accepted, the reopened screen asks again; OK then records
        // acceptance.
        a = login();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_policy_ok).performClick();
        assertTrue(PrivacyPolicyDlg.privacyPolicyIsOK());
    }

    @Test
    public void signInReachesHomeAndAWrongPasswordOrEmptyFieldToasts() {
        server.addAccount("ann@example.com", "secret");
        Activity a = login();
        click(a, R.id.login_go);
        // Empty fields are rejected before any request is sent, so the toast is already there
        // without polling.
        assertEquals(a.getString(R.string.Err_USER_NULL), ShadowToast.getTextOfLatestToast());
        ConnectivityManager net = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = net.getActiveNetworkInfo();
        // The active network info is kept so it can be restored; with none, the screen reports no
        // connection instead of calling the server.
        shadowOf(net).setActiveNetworkInfo(null);
        type(a, "ann@example.com", "secret");
        click(a, R.id.login_go);
        assertEquals(a.getString(R.string.Err_NetConnect), ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(wifi);
        type(a, "ann@example.com", "wrong");
        click(a, R.id.login_go);
        // A wrong password needs the server's reply, so the toast is polled for.
        until(() -> a.getString(R.string.account_error).equals(ShadowToast.getTextOfLatestToast()));
        type(a, "ann@example.com", "secret");
        click(a, R.id.login_go);
        until(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After success the account name is remembered in SAVEFILE under "user0".
        assertEquals("ann@example.com", SharedPreferUtils.read(LoginActivity.SAVEFILE, "user0", ""));
    }

    @Test
    public void anAccountOfAnotherAreaIsAskedAboutBeforeSigningIn() {
        CloudServer.Account bob = server.addAccount("bob@example.com", "pw");
        // Giving the account a domain other than the current area makes sign-in stop and show
        // CoutryTipDialog naming that area's country.
        bob.domain = "eu.pelrolix.com";
        Activity a = login();
        type(a, "bob@example.com", "pw");
        click(a, R.id.login_go);
        until(() -> ShadowDialog.getLatestDialog() instanceof CoutryTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(R.id.tv_coutry_msg)).getText().toString().contains("Germany"));
        // Confirming the tip lets sign-in go on to the home screen.
        tip.findViewById(R.id.btn_coutry_ok).performClick();
        until(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingAnAreaSavesItSignsInThereAndTheStageSwitchNeedsSixTaps() {
        // With "intype" 1 the screen acts as a picker; item 2 saves its domain under "logincounty"
        // and returns its English name as "ens_name".
        Activity picker = Robolectric.buildActivity(CountryCodeActivity.class, new Intent().putExtra("intype", 1)).setup().get();
        ListView list = picker.findViewById(R.id.country_list);
        shadowOf(list).performItemClick(2);
        assertEquals("eu.pelrolix.com", SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", ""));
        assertEquals("Germany", shadowOf(picker).getResultIntent().getStringExtra("ens_name"));
        server.addAccount("ann@example.com", "pw");   // an account of another area: no lookup asks about it
        signsIn("ann@example.com", "pw");

        Activity a = login();
        // The name "stage" with an empty password turns the logo taps into a hidden switch; five
        // taps leave the area unchanged.
        type(a, "stage", "");
        for (int i = 0; i < 5; i++) click(a, R.id.iv_lo);
        assertEquals("eu.pelrolix.com", SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", ""));
        // The sixth tap switches to the test domain and the area label reads "Test".
        click(a, R.id.iv_lo);
        assertEquals("test.pelrolix.com", SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", ""));
        assertEquals("Test", ((TextView) a.findViewById(R.id.login_county)).getText().toString());
    }

    @Test
    public void aRememberedAccountIsPickedFromTheListAndAnotherDeleted() {
        UserDatas saved = new UserDatas();
        for (String name : new String[]{"ann@example.com", "bob@example.com"}) {
            UserDatas.UserData user = new UserDatas.UserData();
            user.userName = name;
            saved.getUserDatas().add(user);
        }
        // The remembered accounts are written before the screen opens, so its list reads both.
        UserDatas.writeSerializableObject(saved);
        Activity a = login();
        click(a, R.id.login_see_more);
        // The see-more tap shows the remembered accounts in a popup whose content view is the
        // list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // Deleting row 1 removes that account from storage and from the adapter.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_user_delete).performClick();
        assertEquals(1, UserDatas.readSerializableObject().getUserDatas().size());
        assertEquals(1, list.getAdapter().getCount());
        // Picking the remaining row fills the user field and closes the popup.
        list.getAdapter().getView(0, null, list).performClick();
        assertFalse(popup.isShowing());
        assertEquals("ann@example.com", ((TextView) a.findViewById(R.id.login_users)).getText().toString());
    }

    @Test
    public void registrationTakesTheSentCodeAndTheNewAccountSignsIn() {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(reg, R.id.et_reg_account, "new@example.com");
        set(reg, R.id.et_reg_pwd, "pw1");
        click(reg, R.id.btn_reg_code);
        until(() -> ShadowDialog.getLatestDialog() instanceof RegisterCodeDlg);
        Dialog dlg = ShadowDialog.getLatestDialog();
        set(dlg, R.id.edit_code, "000000");
        dlg.findViewById(R.id.ok_Text).performClick();
        until(() -> reg.getString(R.string.add_errorcode).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing() || server.accounts.containsKey("new@example.com"));
        set(dlg, R.id.edit_code, server.codes.get("new@example.com"));
        dlg.findViewById(R.id.ok_Text).performClick();
        until(() -> reg.isFinishing());
        signsIn("new@example.com", "pw1");
    }

    @Test
    public void forgottenPasswordIsResetByTheWayChosenAndTheNewOneSignsIn() {
        // The account is named by a number and carries an email, so the reset can be requested by
        // email.
        server.addAccount("5550100", "old").email = "ann@example.com";
        Activity a = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        // The way label opens PhoneDialog, and its lower choice's text becomes the label.
        click(a, R.id.tv_forgot_way);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneDialog);
        TextView byEmail = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_down);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_down).performClick();
        assertEquals(byEmail.getText().toString(), ((TextView) a.findViewById(R.id.tv_forgot_way)).getText().toString());
        set(a, R.id.et_forgot_account, "ann@example.com");
        click(a, R.id.btn_forgot_code);
        // The server records the reset code under the account name, not under the email typed.
        until(() -> server.codes.containsKey("5550100"));
        set(a, R.id.et_forgot_code, server.codes.get("5550100"));
        set(a, R.id.et_forgot_pwd, "new1");
        click(a, R.id.btn_forgot_reset);
        until(() -> a.isFinishing());
        signsIn("5550100", "new1");
    }

    @Test
    public void fromTheDoorbellForgotAndRegisterOpenTheirPages() {
        // The extra "FromRingActivity" set to "yes" opens the screen as when it is reached from
        // the doorbell.
        Intent ring = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("FromRingActivity", "yes");
        Activity a = Robolectric.buildActivity(LoginActivity.class, ring).setup().get();
        // The static flag is set true before each tap instead of relying on the value left by
        // earlier taps or tests.
        Constants.ISCLICK = true;
        click(a, R.id.login_fogot);
        assertEquals(ForgotActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Constants.ISCLICK = true;
        click(a, R.id.login_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
