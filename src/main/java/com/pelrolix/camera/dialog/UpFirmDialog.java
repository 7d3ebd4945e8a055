/*
 * Shows a progress dialog with a title, a horizontal progress bar and a percentage label. The
 * constructor inflates and sizes it at once, so setTitle and setProgress can be used right after
 * construction. Neither the back key nor an outside touch closes it, so the caller must dismiss
 * it.
 */
package com.pelrolix.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.utils.DensityUtil;
import com.pelrolix.camera.widget.CustomHorizontalProgresWithNum;

public class UpFirmDialog extends Dialog {
    private Context context;
    private Display display;

    TextView dialogTitle;
    TextView tvProgress;
    CustomHorizontalProgresWithNum toolSeekBar;

    public UpFirmDialog(Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        init();
    }

    public void init() {
        // 获取Dialog布局

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_up_firm, null);
        setContentView(view);
        dialogTitle = view.findViewById(R.id.dialog_title);
        tvProgress = view.findViewById(R.id.tv_progress);
        toolSeekBar = view.findViewById(R.id.tool_SeekBar);
        // setCancelable(false) blocks the back key, while this call alone only stops outside
        // touches, so both are needed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (display.getWidth() * 0.9); // 定义宽度
        // The height is a fixed 80 dp converted to pixels, and the width is 90% of the display
        // width.
        lp.height = DensityUtil.dip2px(getContext(), 80.0F); // 定义高度
    }

    public void setTitle(String title) {
        dialogTitle.setText(title);
    }

    /**
     * There is no clamping here. For example, setProgress(45) sets the bar to 45 and the label to
     * "45%".
     */
    public void setProgress(int progress) {
        toolSeekBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }
}
