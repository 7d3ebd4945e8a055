// Stand-in for the bottom tab strip library's tab with a draggable badge (com.bottom.avigation),
// not served: the badge follows the finger; let go farther than 48 dp from its place it stays
// there hidden and the DragListener hears onDragFinished, nearer it springs back. A long press on
// the tab reaches the DragListener's onLongClick.
package com.bottom.avigation.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import com.bottom.avigation.dragbubble.DragListener;

public class SpecialTab extends BaseTabItem {

    private DragListener dragListener;
    private float downX;
    private float downY;

    @SuppressLint("ClickableViewAccessibility")
    public SpecialTab(Context context) {
        super(context, 24);
        badge.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    badge.setTranslationX(event.getRawX() - downX);
                    badge.setTranslationY(event.getRawY() - downY);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (Math.hypot(badge.getTranslationX(), badge.getTranslationY()) > dp(48)) {
                        hideBadge();
                        if (dragListener != null) {
                            dragListener.onDragFinished();
                        }
                    } else {
                        restoreLocation();
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    public void setDragListener(int index, DragListener listener) {
        dragListener = listener;
        setOnLongClickListener(v -> {
            listener.onLongClick(index);
            return true;
        });
    }

    /** Puts a dragged badge back in its place */
    public void restoreLocation() {
        badge.setTranslationX(0);
        badge.setTranslationY(0);
    }
}
