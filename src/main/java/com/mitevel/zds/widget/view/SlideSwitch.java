/*
 * Draws an on/off switch as a rounded track with a white knob, and reports each state change
 * through SlideListener. A short tap flips the state. A drag moves the knob with the finger, and
 * on release the half of the view where the finger lifted decides the new state. knobX holds the
 * finger position during a drag and is -1 otherwise, which tells onDraw to place the knob from
 * isOpen.
 */
package com.mitevel.zds.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击或拖动切换，通过 SlideListener 报告打开/关闭。
 */
public class SlideSwitch extends View {

    /**
     * Writing this field directly skips both the redraw and the listener, which setState performs.
     */
    public boolean isOpen;
    private SlideListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float downX;
    private float knobX = -1;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Fires open or close on every call, even when the state is unchanged. It also clears any drag
     * position so the knob returns to its resting end.
     */
    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        knobX = -1;
        invalidate();
        if (listener != null) {
            if (isOpen) {
                listener.open();
            } else {
                listener.close();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 28 dp unless the parent imposes a size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // Knob center: the drag position when one is set; otherwise one radius in from the right
        // end when open, or from the left end when closed. It is then clamped so the knob never
        // leaves the track.
        float x = knobX >= 0 ? knobX : isOpen ? getWidth() - radius : radius;
        x = Math.max(radius, Math.min(getWidth() - radius, x));
        rect.set(0, 0, getWidth(), getHeight());
        // The color follows the knob's position, not isOpen, so the track turns green as soon as a
        // drag crosses the middle.
        paint.setColor(x > getWidth() / 2f ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, radius, radius - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                knobX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A move shorter than a quarter of the height counts as a tap; at the default 28
                // dp height that is 7 dp. Otherwise, lifting right of center opens and lifting
                // left of center closes.
                if (Math.abs(event.getX() - downX) < getHeight() / 4f) {
                    // performClick flips the state and also runs any OnClickListener and the
                    // accessibility click event.
                    performClick();
                } else {
                    setState(event.getX() > getWidth() / 2f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        setState(!isOpen);
        return super.performClick();
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
