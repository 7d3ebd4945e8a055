package com.pelrolix.camera.base;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.utils.StatusBarUtil;

import butterknife.ButterKnife;

/**
 * Screen with a title bar. A subclass calls setView right after super.onCreate; setView puts its
 * layout under the title bar and binds the subclass's @Bind fields. The title views are looked up
 * by id (no @Bind here), because a subclass's binder does not chain to a parent binder. Like every
 * screen, it is on BaseApplication's activity stack.
 */
public class BaseActivity extends AppCompatActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    private View titleLine;
    private OnBackClickListener onBackClickListener;

    public void setView(int layoutResId) {
        setContentView(R.layout.activity_base);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.base_title_bar));
        tvTitle = findViewById(R.id.base_tv_title);
        ivBack = findViewById(R.id.base_iv_back);
        titleLine = findViewById(R.id.base_title_line);
        ViewGroup content = findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResId, content, true);
        // Without a listener the back button closes the screen.
        ivBack.setOnClickListener(v -> {
            if (onBackClickListener != null) {
                onBackClickListener.onBackClick();
            } else {
                finish();
            }
        });
        ButterKnife.bind(this);
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLineGone() {
        titleLine.setVisibility(View.GONE);
    }

    public void setBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    public void setBackBtnVisibility(int visibility) {
        ivBack.setVisibility(visibility);
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
