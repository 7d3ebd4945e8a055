/*
 * Builds a help dialog from a layout whose title and body texts are set by chained calls; builder
 * must run first, because setTvTitle, setTvContent, isShowing and show all use the views and
 * dialog it creates.
 */
package com.pelrolix.camera.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolix.camera.R;

/** Help tip of the add-device steps: a title, its text and a button that closes it */
public class BindDevDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvContent;

    public BindDevDialog(Context context) {
        this.context = context;
    }

    /**
     * Every call inflates a new layout and replaces the dialog, so a previously built dialog is no
     * longer reachable through this object.
     */
    public BindDevDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_dev, null);
        tvTitle = view.findViewById(R.id.bind_dev_title);
        tvContent = view.findViewById(R.id.bind_dev_content);
        dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(view);
        // The window width is 85 % of the screen width, truncated: a 1080 px wide screen gives 918
        // px, and the height wraps the content.
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.bind_dev_close).setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    public BindDevDialog setTvTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public BindDevDialog setTvContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}
