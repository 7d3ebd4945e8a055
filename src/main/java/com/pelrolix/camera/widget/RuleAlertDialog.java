/*
 * Wraps a themed Dialog, inflated from a layout, that holds a title, a message and up to two
 * buttons split by a divider line. builder() must run first: it creates the dialog and finds the
 * views, and every setter and show() works on those fields, so calling any of them before
 * builder() throws a NullPointerException. Setters change the views in place and return this, so
 * the last call for a field wins.
 */
package com.pelrolix.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrolix.camera.R;

/**
 * Alert built by chained setters: new RuleAlertDialog(ctx).builder().setTitle(..)...show(). A
 * title of null, or no message, leaves that line out. Either button first dismisses the dialog,
 * then calls its listener if one was given. A built dialog may be shown again.
 */
public class RuleAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;
    private View btnLine;

    public RuleAlertDialog(Context context) {
        this.context = context;
    }

    public RuleAlertDialog builder() {
        // Inflated with no parent, so the root's layout params are not applied; the window size is
        // set below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rule_alert, null);
        txtTitle = view.findViewById(R.id.rule_title);
        txtMsg = view.findViewById(R.id.rule_msg);
        btnNeg = view.findViewById(R.id.rule_btn_neg);
        btnPos = view.findViewById(R.id.rule_btn_pos);
        btnLine = view.findViewById(R.id.rule_btn_line);
        dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(view);
        // The window is 85% of the screen width, cut to whole pixels, e.g. 1080 px gives 918 px;
        // its height follows the content.
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public RuleAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public RuleAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        // Only null hides the title; an empty string keeps an empty but visible line.
        txtTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public RuleAlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public RuleAlertDialog setMsgAlignStyle(int gravity) {
        txtMsg.setGravity(gravity);
        return this;
    }

    public RuleAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public RuleAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    /**
     * Each call replaces the button's earlier click handler; a null listener still makes the
     * button close the dialog.
     */
    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // The divider shows only while both buttons are visible, so setting one button leaves it
        // hidden and setting the second one later shows it.
        boolean both = btnPos.getVisibility() == View.VISIBLE && btnNeg.getVisibility() == View.VISIBLE;
        btnLine.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
