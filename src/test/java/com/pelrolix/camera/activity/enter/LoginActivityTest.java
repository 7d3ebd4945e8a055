package com.pelrolix.camera.activity.enter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolix.camera.HomeActivity;
import com.pelrolix.camera.R;
import com.pelrolix.camera.dialog.CoutryTipDialog;
import com.pelrolix.camera.presenter.CloudCase;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;
import com.pelrolix.camera.views.PrivacyPolicyDlg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen as a user works it, against the cloud stand-in */
public class LoginActivityTest extends CloudCase {

    private Activity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A tap, then the main thread runs what it posted (toasts, the click debouncer) */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void type(Activity a, String user, String pwd) {
        ((EditText) a.findViewById(R.id.login_users)).setText(user);
        ((EditText) a.findViewById(R.id.login_pwds)).setText(pwd);
    }

    @Test
    public void firstStartAsksForThePrivacyPolicyAndItsLinkOpensTheTerms() {
        Activity a = login();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof PrivacyPolicyDlg && dlg.isShowing());
        dlg.findViewById(R.id.privacy_policy_link).performClick();
        assertEquals(TermsPrivacyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        dlg.findViewById(R.id.privacy_policy_ok).performClick();
        assertTrue(PrivacyPolicyDlg.privacyPolicyIsOK());
    }

    @Test
    public void signInReachesHomeAndAWrongPasswordOrEmptyFieldToasts() {
        server.addAccount("ann@example.com", "secret");
        Activity a = login();
        click(a, R.id.login_go);
        assertEquals(a.getString(R.string.Err_USER_NULL), ShadowToast.getTextOfLatestToast());
        type(a, "ann@example.com", "wrong");
        click(a, R.id.login_go);
        until(() -> a.getString(R.string.account_error).equals(ShadowToast.getTextOfLatestToast()));
        type(a, "ann@example.com", "secret");
        click(a, R.id.login_go);
        until(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ann@example.com", SharedPreferUtils.read(LoginActivity.SAVEFILE, "user0", ""));
    }

    @Test
    public void anAccountOfAnotherAreaIsAskedAboutBeforeSigningIn() {
        CloudServer.Account bob = server.addAccount("bob@example.com", "pw");
        bob.domain = "eu.pelrolix.com";
        Activity a = login();
        type(a, "bob@example.com", "pw");
        click(a, R.id.login_go);
        until(() -> ShadowDialog.getLatestDialog() instanceof CoutryTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(R.id.tv_coutry_msg)).getText().toString().contains("United States"));
        tip.findViewById(R.id.btn_coutry_ok).performClick();
        until(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingAnAreaSavesItAndTheStageSwitchNeedsSixTaps() {
        Activity picker = Robolectric.buildActivity(CountryCodeActivity.class, new Intent().putExtra("intype", 1)).setup().get();
        ListView list = picker.findViewById(R.id.country_list);
        shadowOf(list).performItemClick(2);
        assertEquals("eu.pelrolix.com", SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", ""));
        assertEquals("Germany", shadowOf(picker).getResultIntent().getStringExtra("ens_name"));

        Activity a = login();
        type(a, "stage", "");
        for (int i = 0; i < 5; i++) click(a, R.id.iv_lo);
        assertEquals("eu.pelrolix.com", SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", ""));
        click(a, R.id.iv_lo);
        assertEquals("test.pelrolix.com", SharedPreferUtils.read(Constants.LOGINFILENAME, "logincounty", ""));
        assertEquals("Test", ((TextView) a.findViewById(R.id.login_county)).getText().toString());
    }
}
