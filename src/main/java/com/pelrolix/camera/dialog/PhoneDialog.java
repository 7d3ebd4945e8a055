/*
 * Shows a two-option dialog with a top row and a bottom row. Tapping a row highlights it, calls
 * the matching callback method, then closes the dialog. The views are looked up in init, which
 * runs from onCreate, so setViewTop and setViewDown must be called only after the dialog has been
 * created. The window width is taken from the default display captured in the constructor.
 */
package com.pelrolix.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolix.camera.R;

public class PhoneDialog extends Dialog{
    private Context context;
    private Display display;
    OnPhoneCallback onCallback;


    /**
     * The default display is read here so that init can later size the window from its width.
     */
    public PhoneDialog(Context context, OnPhoneCallback onCallback) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.onCallback = onCallback;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    LinearLayout top,down;
    ImageView ivTop,ivDown;
    TextView tvTop,tvDown;
    /**
     * Inflates the layout, keeps the row, icon and text views in fields for the highlight methods,
     * and wires the exit icon to dismiss.
     */
    public void init() {
        // 获取Dialog布局

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_phone, null);
        setContentView(view);
        top = view.findViewById(R.id.dialog_top);
        down = view.findViewById(R.id.dialog_down);
        ivTop= view.findViewById(R.id.dialog_img_top);
        ivDown= view.findViewById(R.id.dialog_img_down);
        ImageView dialogExit=view.findViewById(R.id.dialog_exit);
        tvTop= view.findViewById(R.id.dialog_txt_top);
        tvDown= view.findViewById(R.id.dialog_txt_down);
        dialogExit.setOnClickListener(v -> dismiss());

        // The order is highlight, then callback, then dismiss. The top row calls onphoneCall and
        // the bottom row calls onTalkCall.
        top.setOnClickListener(v -> {
            setViewTop();
            onCallback.onphoneCall();
            dismiss();
        });
        down.setOnClickListener(v -> {
            setViewDown();
            onCallback.onTalkCall();
            dismiss();
        });
        // 定义Dialog布局和参数

        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 90% of the display width, truncated to an int. For example, a 1080 px wide
        // display gives 972.
        lp.width = (int) (display.getWidth() * 0.9); // 定义宽度
    }

    /**
     * Marks the top row as selected by giving it the pressed frame, pressed icon and into_item
     * colour, and moves the bottom row to the normal look. setViewDown applies the mirror image of
     * this.
     */
    public void setViewTop(){
        top.setBackgroundResource(R.mipmap.frame_pre);
        down.setBackgroundResource(R.mipmap.frame);
        ivTop.setImageResource(R.mipmap.set_icon_phone_pre);
        ivDown.setImageResource(R.mipmap.set_icon_voice_n);
        tvTop.setTextColor(context.getResources().getColor(R.color.into_item));
        tvDown.setTextColor(context.getResources().getColor(R.color.login_int));
    }
    public void setViewDown(){
        top.setBackgroundResource(R.mipmap.frame);
        down.setBackgroundResource(R.mipmap.frame_pre);
        ivTop.setImageResource(R.mipmap.set_icon_phone_n);
        ivDown.setImageResource(R.mipmap.set_icon_voice_pre);
        tvTop.setTextColor(context.getResources().getColor(R.color.login_int));
        tvDown.setTextColor(context.getResources().getColor(R.color.into_item));
    }

    /**
     * The dialog owner implements this to learn which row was tapped.
     */
    public interface OnPhoneCallback{
        void onTalkCall();
        void onphoneCall();
    }

}
