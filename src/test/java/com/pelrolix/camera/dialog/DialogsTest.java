/*
 * Opens each dialog on a plain Robolectric activity and drives it through its buttons. It checks
 * that RuleAlertDialog shows again after a button closes it and that PhoneDialog marks the tapped
 * row and calls back. It also checks that RegisterCodeDlg keeps texts and listeners set before
 * show, that UpFirmDialog ignores back, and that CustomDialog's stay and leave buttons differ. The
 * calls list records callbacks in order and starts empty in each test, because JUnit makes a new
 * instance per test.
 */
package com.pelrolix.camera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.widget.RuleAlertDialog;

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
public class DialogsTest {

    /**
     * Recreated before each test by setUp.
     */
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void ruleAlertButtonsDismissThenCallTheListenerAndTheDialogShowsAgain() {
        // A null title and a null negative listener are accepted; the negative button then only
        // dismisses.
        RuleAlertDialog alert = new RuleAlertDialog(activity).builder().setCancelable(false).setTitle(null)
                .setPositiveButton("Yes", v -> calls.add("yes")).setNegativeButton("No", null);
        alert.show();
        // RuleAlertDialog wraps a Dialog of its own, so its buttons are found through the latest
        // Dialog Robolectric saw shown.
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.rule_btn_neg).performClick();
        assertFalse(shown.isShowing());

        alert.show();
        // The same Dialog object shows again, so the wrapper reuses its dialog for each show.
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.rule_btn_pos).performClick();
        assertFalse(shown.isShowing());
        // Only "yes" is recorded: the negative click dismissed without adding anything.
        assertEquals("[yes]", calls.toString());
    }

    @Test
    public void phoneDialogHighlightsTheTappedRowCallsBackAndCloses() {
        PhoneDialog dialog = new PhoneDialog(activity, new PhoneDialog.OnPhoneCallback() {
            public void onTalkCall() { calls.add("talk"); }
            public void onphoneCall() { calls.add("phone"); }
        });
        dialog.show();
        // The lower row gives the talk callback.
        dialog.findViewById(R.id.dialog_down).performClick();

        assertEquals("[talk]", calls.toString());
        assertFalse(dialog.isShowing());
        // After the tap, the tapped row's text takes the into_item colour and the other row keeps
        // login_int.
        int selected = activity.getResources().getColor(R.color.into_item);
        assertEquals(selected, ((TextView) dialog.findViewById(R.id.dialog_txt_down)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.login_int),
                ((TextView) dialog.findViewById(R.id.dialog_txt_top)).getCurrentTextColor());
    }

    @Test
    public void registerCodeDialogTakesItsTextsAndListenersBeforeShow() {
        RegisterCodeDlg dialog = new RegisterCodeDlg(activity);
        dialog.setTitle("Verification code");
        // The title and edit text are set before show and still appear once the dialog is built.
        dialog.setEditContext("7Kq2");
        dialog.setOnPositiveListener(v -> calls.add("ok:" + dialog.getEditContext()));
        dialog.show();

        assertEquals("Verification code", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // The OK click hands the current edit text ("7Kq2") to the listener, and the dialog stays
        // open, leaving closing to the listener.
        dialog.findViewById(R.id.ok_Text).performClick();
        assertEquals("[ok:7Kq2]", calls.toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void firmwareDialogShowsProgressAndStaysOpenOnBack() {
        UpFirmDialog dialog = new UpFirmDialog(activity);
        // Progress set before show shows up both as the "42%" text and as the bar's value of 42.
        dialog.setProgress(42);
        dialog.show();
        // Back is pressed while showing, and the dialog stays open.
        dialog.onBackPressed();

        assertTrue(dialog.isShowing());
        assertEquals("42%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(42, ((ProgressBar) dialog.findViewById(R.id.tool_SeekBar)).getProgress());
    }

    @Test
    public void customDialogStayOnlyClosesAndLeaveAsksTheScreen() {
        CustomDialog dialog = new CustomDialog(activity, 3, () -> calls.add("leave"));
        dialog.show();
        dialog.findViewById(R.id.custom_dialog_stay).performClick();
        assertFalse(dialog.isShowing());
        // Stay closes the dialog without calling the listener.
        assertTrue(calls.isEmpty());

        dialog.show();
        // The same dialog is reopened, and leave calls the listener once.
        dialog.findViewById(R.id.custom_dialog_leave).performClick();
        assertEquals("[leave]", calls.toString());
    }
}
