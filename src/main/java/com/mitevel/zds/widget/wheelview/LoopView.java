/*
 * Draws a list of strings as a five-row picker, with the selected item in dark text between two
 * lines and its neighbors in gray. A drag shifts the rows by a pixel offset. Each time the offset
 * passes half a row, the selection moves by the rows passed and the offset is cut back by the same
 * amount. Lifting the finger drops the leftover offset and reports the selected index to the
 * listener. Wrapping around the ends is on by default, and setNotLoop turns it off.
 */
package com.mitevel.zds.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮：上下拖动选择，松手后停在一项上并通过 OnItemSelectedListener 报告。
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;
    /**
     * setItems stores the list passed in and then remeasures.
     */
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean isLoop = true;
    private int selectedItem;
    private float offset;
    private float lastY;
    /**
     * Row height is twice the text size in pixels, and setTextSize recomputes it.
     */
    private int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        // Called from the constructor, so itemHeight is already positive before any measure, draw
        // or touch.
        setTextSize(16);
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        requestLayout();
        invalidate();
    }

    /**
     * An index at or past the list size falls back to 0, so call this after setItems. The listener
     * is not called.
     */
    public void setInitPosition(int initPosition) {
        selectedItem = initPosition < items.size() ? initPosition : 0;
        invalidate();
    }

    public void setTextSize(float size) {
        // The size is in sp and is converted with scaledDensity. Example: 16 sp at scaledDensity 2
        // gives 32 px text and 64 px rows.
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        itemHeight = (int) (paint.getTextSize() * 2);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is at least three row heights, or the widest item plus one row height of
        // padding if that is wider.
        float width = itemHeight * 3;
        for (String item : items) {
            width = Math.max(width, paint.measureText(item) + itemHeight);
        }
        setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        float top = (getHeight() - itemHeight) / 2;
        // i runs from -3 to 3: the five visible rows plus one extra on each side, so no gap shows
        // during a drag.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
            int index = selectedItem + i;
            if (isLoop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? 0xFF313131 : 0xFFAFAFAF);
            // Adding half of (row height minus ascent minus descent) centers the text vertically
            // in its row; ascent is negative.
            float baseline = top + i * itemHeight + offset + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2, baseline, paint);
        }
        paint.setColor(0xFFD0D0D0);
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = items.size();
        if (count == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Example with 40 px rows, 10 items and selection 9: a 25 px drag upward makes
                // offset -25, and round(0.625) = 1 gives index 10. Looping adds 40, leaving offset
                // 15, and wrapping turns 10 into 0.
                int index = selectedItem + Math.round(-offset / itemHeight);
                if (isLoop) {
                    offset += (index - selectedItem) * itemHeight;
                    index = (index % count + count) % count;
                } else {
                    index = Math.max(0, Math.min(count - 1, index));
                    // Without looping, the index is clamped to the list and the offset to half a
                    // row, so dragging past an end stops there.
                    offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset + (index - selectedItem) * itemHeight));
                }
                selectedItem = index;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null) {
                    // Reported on every release or cancel, even when the selection did not change
                    // or the touch was a plain tap.
                    listener.onItemSelected(selectedItem);
                }
                break;
        }
        return true;
    }
}
