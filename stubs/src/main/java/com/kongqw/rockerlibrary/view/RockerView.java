// Stand-in for the joystick view of the AndroidRocker library (com.kongqw.rockerlibrary), not
// served: a round pad with a knob that follows the finger. It reports onStart on touch, the
// direction the knob points to (four directions, each a 90 degree sector around an axis; CENTER
// near the middle) each time it changes, and onFinish when the finger lifts.
package com.kongqw.rockerlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RockerView extends View {

    public enum CallBackMode {
        /** report a direction only when it differs from the last one */
        CALL_BACK_MODE_STATE_CHANGE
    }

    public enum DirectionMode {
        /** up, down, left and right, the sector borders on the diagonals */
        DIRECTION_4_ROTATE_45
    }

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_CENTER
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnShakeListener listener;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    private float knobX = -1;
    private float knobY = -1;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
        // the only mode there is: report changes
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDirection = Direction.DIRECTION_CENTER;
                if (listener != null) {
                    listener.onStart();
                }
                // fall through: the knob goes where the finger is
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                float radius = Math.min(cx, cy);
                double distance = Math.hypot(dx, dy);
                float scale = distance > radius ? (float) (radius / distance) : 1f;
                knobX = cx + dx * scale;
                knobY = cy + dy * scale;
                Direction direction;
                if (distance < radius / 4) {
                    direction = Direction.DIRECTION_CENTER;
                } else if (Math.abs(dx) > Math.abs(dy)) {
                    direction = dx > 0 ? Direction.DIRECTION_RIGHT : Direction.DIRECTION_LEFT;
                } else {
                    direction = dy > 0 ? Direction.DIRECTION_DOWN : Direction.DIRECTION_UP;
                }
                if (direction != lastDirection) {
                    lastDirection = direction;
                    if (listener != null) {
                        listener.direction(direction);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                lastDirection = Direction.DIRECTION_CENTER;
                if (listener != null) {
                    listener.onFinish();
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setColor(0x33FFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobX < 0 ? cy : knobY, radius / 3, paint);
    }
}
