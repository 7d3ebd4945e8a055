/*
 * Shows a verification-code dialog with a code image, an input field, a title, a change-image text
 * and OK and cancel texts. Every view is looked up in the constructor, so all setters work as soon
 * as the dialog is built. The dialog attaches no click listeners itself, so callers supply them
 * through the three listener setters.
 */
package com.pelrolix.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolix.camera.R;

public class RegisterCodeDlg extends Dialog {

    //确定、取消按钮
    private TextView mTitleText, mContentText, mCanclText, mOkText;
    private ImageView image_code;
    private EditText edit_code;

    public RegisterCodeDlg(Context context) {
        super(context, R.style.register_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_verify_code, null);
        mTitleText = view.findViewById(R.id.title_text);
        // This field holds the view with id change_image. setContent writes its text and
        // setOnChangeImageListener makes it clickable, so one view carries both the label and the
        // refresh action.
        mContentText = view.findViewById(R.id.change_image);
        mCanclText = view.findViewById(R.id.cancel_Text);
        mOkText = view.findViewById(R.id.ok_Text);
        image_code = view.findViewById(R.id.image_code);
        edit_code = view.findViewById(R.id.edit_code);
        setContentView(view);
    }

    /**
     * This overload takes a String, so a String argument lands here and writes into the layout's
     * title view, not Dialog's own title.
     */
    public void setTitle(String sTitle) {
        mTitleText.setText(sTitle);
    }

    public void setContent(String sContent) {
        mContentText.setText(sContent);
    }

    public void setContentImage(Bitmap bitmap) {
        image_code.setImageBitmap(bitmap);
    }

    /**
     * Returns the typed text untrimmed. It is an empty string when nothing has been entered.
     */
    public String getEditContext() {
        return edit_code.getText().toString();
    }

    public void setEditContext(String msg) {
        edit_code.setText(msg);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        mOkText.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        mCanclText.setOnClickListener(listener);
    }

    public void setOnChangeImageListener(View.OnClickListener listener) {
        mContentText.setOnClickListener(listener);
    }
}
