// Stand-in for the bottom tab strip library's tab item (com.bottom.avigation), not served:
// an icon over a title, icon and title colour following the checked state, and a badge in the
// top corner that shows a message number or, without a number, a dot.
package com.bottom.avigation.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseTabItem extends FrameLayout {

    protected final ImageView icon;
    protected final TextView title;
    protected final TextView badge;
    private int iconRes;
    private int checkedIconRes;
    private int textDefaultColor = Color.GRAY;
    private int textCheckedColor = Color.BLUE;
    private boolean checked;
    private int messageNumber;
    private boolean hasMessage;

    protected BaseTabItem(Context context, int iconSizeDp) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        int iconSize = dp(iconSizeDp);
        column.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        column.addView(title);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(dp(8));
        badge.setBackground(red);
        badge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(16);
        badgeParams.topMargin = dp(2);
        addView(badge, badgeParams);
    }

    public void initialize(int iconRes, int checkedIconRes, String text) {
        this.iconRes = iconRes;
        this.checkedIconRes = checkedIconRes;
        title.setText(text);
        title.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        refresh();
    }

    public void setTextDefaultColor(int color) {
        textDefaultColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        textCheckedColor = color;
        refresh();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public void setMessageNumber(int number) {
        messageNumber = number;
        refreshBadge();
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
        refreshBadge();
    }

    protected void hideBadge() {
        messageNumber = 0;
        hasMessage = false;
        refreshBadge();
    }

    private void refresh() {
        if (iconRes != 0) {
            icon.setImageResource(checked ? checkedIconRes : iconRes);
        }
        title.setTextColor(checked ? textCheckedColor : textDefaultColor);
    }

    private void refreshBadge() {
        if (messageNumber > 0) {
            badge.setText(messageNumber > 99 ? "99+" : String.valueOf(messageNumber));
            badge.setMinWidth(dp(16));
            badge.setMinHeight(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            badge.setVisibility(VISIBLE);
        } else if (hasMessage) {
            badge.setText("");
            badge.setMinWidth(dp(8));
            badge.setMinHeight(dp(8));
            badge.setPadding(0, 0, 0, 0);
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    protected int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
