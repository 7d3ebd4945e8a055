/*
 * Drives four dialog and popup views on a Robolectric activity by clicking their buttons by id.
 * Each test checks which listener callbacks ran, in what order, and whether the view is still
 * showing. The privacy dialog test also checks a static agreement flag that outlives each dialog
 * instance.
 */
package com.pelrolix.camera.views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolix.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewDialogsTest {

    private Activity activity;
    /**
     * Shared by every listener in a test, so a single toString comparison checks both which
     * callbacks ran and their order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a fresh privacy dialog whose three callbacks each log one word, and shows it so its
     * views can be found and clicked.
     */
    private PrivacyPolicyDlg privacyDialog() {
        PrivacyPolicyDlg dialog = new PrivacyPolicyDlg(activity).setOnPrivacyPolicyLinstener(
                new PrivacyPolicyDlg.OnPrivacyPolicyLinstener() {
                    public void onPrivacyPolicyOk() { calls.add("ok"); }
                    public void onPrivacyPolicyCancel() { calls.add("cancel"); }
                    public void onGotoPrivacyPolicy() { calls.add("read"); }
                });
        dialog.show();
        return dialog;
    }

    @Test
    public void privacyPolicyIsAskedUntilAgreedAndBackDoesNotAnswerIt() {
        PrivacyPolicyDlg dialog = privacyDialog();
        // Back must neither close nor answer the dialog, and the link only logs read while the
        // dialog stays open; cancel then leaves privacyPolicyIsOK false.
        dialog.onBackPressed();
        dialog.findViewById(R.id.privacy_policy_link).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacy_policy_cancel).performClick();
        assertFalse(PrivacyPolicyDlg.privacyPolicyIsOK());

        // Agreeing happens on a new dialog: ok must close it and turn privacyPolicyIsOK true, and
        // the log holds the three answers in the order they were clicked.
        PrivacyPolicyDlg again = privacyDialog();
        again.findViewById(R.id.privacy_policy_ok).performClick();
        assertFalse(again.isShowing());
        assertTrue(PrivacyPolicyDlg.privacyPolicyIsOK());
        assertEquals("[read, cancel, ok]", calls.toString());
    }

    @Test
    public void rtspPasswordDialogHandsTheTypedPasswordToSaveAndCloses() {
        // The builder does not hand back its dialog, so the test takes it from
        // ShadowDialog.getLatestDialog; setTvHint fills the edit box's hint, not its text.
        new SetRtspPwdDialog(activity).builder().setTvTitle("RTSP password")
                .setOnSaveClickLinstener(pwd -> calls.add(pwd)).setTvHint("old123").show();
        Dialog shown = ShadowDialog.getLatestDialog();
        EditText edit = shown.findViewById(R.id.rtsp_pwd_edit);
        assertEquals("old123", edit.getHint().toString());
        // The typed text, not the hint, is what the save listener receives, and saving must also
        // close the dialog.
        edit.setText("new456");
        shown.findViewById(R.id.rtsp_pwd_save).performClick();

        assertEquals("[new456]", calls.toString());
        assertFalse(shown.isShowing());
    }

    @Test
    public void bindDevTipShowsItsTextAndClosesOnItsButton() {
        BindDevDialog tip = new BindDevDialog(activity).builder().setTvTitle("Light").setTvContent("Check the plug");
        // Building the tip and setting its texts does not show it; only show does, and the close
        // button hides it again as seen through the wrapper's isShowing.
        assertFalse(tip.isShowing());
        tip.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Check the plug", ((TextView) shown.findViewById(R.id.bind_dev_content)).getText().toString());
        shown.findViewById(R.id.bind_dev_close).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void streamPopupMarksTheCurrentStreamAndReportsTheChoice() {
        StreamCodeSwitchPopH pop = new StreamCodeSwitchPopH(activity);
        pop.setOnStreamCodeChangedListener(code -> calls.add("stream " + code));
        // With code 0 current, the two entries must have different text colours, and the popup
        // already has a non-zero size before it is shown.
        pop.setStreamCode(0);
        assertTrue(pop.getPopupWidth() > 0 && pop.getPopupHeight() > 0);
        TextView hd = pop.getContentView().findViewById(R.id.stream_code_hd);
        TextView lf = pop.getContentView().findViewById(R.id.stream_code_lf);
        assertTrue(hd.getCurrentTextColor() != lf.getCurrentTextColor());

        // Picking the lf entry reports code 1 to the listener and dismisses the popup.
        pop.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        lf.performClick();
        assertEquals("[stream 1]", calls.toString());
        assertFalse(pop.isShowing());
    }
}
