/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter, with the selected row centered
 * between two gray lines. A drag adds to a pixel offset. Once the offset passes half a row,
 * currentItem moves by the rows passed and the offset shrinks by the same amount, which keeps the
 * drawing smooth. Releasing the finger zeroes the offset, so the wheel rests on currentItem, and
 * listeners hear when a drag starts and ends. In cyclic mode indexes wrap around the item count;
 * otherwise slots outside 0..count-1 stay blank.
 */
package com.mitevel.zds.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mitevel.zds.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：上下拖动选择，松手后停在一项上并通知滚动监听；循环时首尾相接。
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	/**
	 * The number of rows the wanted height is sized for, in onMeasure.
	 */
	private int visibleItems = 5;
	private int currentItem;
	/**
	 * Row height in pixels. It is set in onMeasure and then read by onDraw and onTouchEvent as the
	 * row pitch.
	 */
	private int itemHeight;
	/**
	 * Pixel shift of all rows during a drag; a positive value moves them down. It stays near half
	 * a row or less and is reset to 0 on release.
	 */
	private float offset;
	private float lastY;
	private boolean isCyclic;
	/**
	 * Serves only as the parent handed to the adapter when it builds rows. It is never attached or
	 * drawn.
	 */
	private final LinearLayout itemsLayout;
	private final Paint linePaint = new Paint();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		linePaint.setColor(0xFFCCCCCC);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An out-of-range index is ignored unless the wheel is cyclic, where it wraps. With 12 items,
	 * -1 becomes 11 and 13 becomes 1. An adapter must already be set. No listener is told of the
	 * change.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic || count == 0) {
				return;
			}
			index = (index % count + count) % count;
		}
		currentItem = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		// The row height is at least 36 dp, or taller if the adapter's first row measures taller.
		// The width is that first row's natural width.
		itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View item = viewAdapter.getItem(0, null, itemsLayout);
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = item.getMeasuredWidth();
			itemHeight = Math.max(item.getMeasuredHeight(), itemHeight);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// top is the upper edge of the centered selection band, where the two lines are drawn.
		int top = (getHeight() - itemHeight) / 2;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// Rows drawn on each side of the center: half the rows that fit, plus one, so rows sliding
		// in during a drag are already drawn. With five rows of height h, 5h / h / 2 + 1 = 3.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; i <= half && count > 0; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// A new view is built for each row on every draw, since convertView is null. It is
			// measured and laid out by hand because it has no real parent.
			View item = viewAdapter.getItem(index, null, itemsLayout);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, top + i * itemHeight + offset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				// Example with 36 px rows: a 20 px drag upward makes offset -20, and round(20 /
				// 36) = round(0.56) = 1, so the index moves one row forward. The next lines add 36
				// back, leaving offset 16, so that row is drawn slightly below center.
				int index = currentItem + Math.round(-offset / itemHeight);
				if (!isCyclic) {
					index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
					// Without wrapping, the index stops at the first and last item and the offset
					// is held within half a row either way. Dragging past an end therefore goes no
					// further.
					offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset + (index - currentItem) * itemHeight));
				} else {
					offset += (index - currentItem) * itemHeight;
				}
				setCurrentItem(index);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Dropping the leftover offset snaps the wheel onto currentItem before listeners
				// are told the drag ended.
				offset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
				break;
		}
		return true;
	}
}
