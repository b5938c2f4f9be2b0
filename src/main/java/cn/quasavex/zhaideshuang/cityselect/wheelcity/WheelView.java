/*
 * Draws a vertical picker by rendering adapter items around currentItem, with two lines framing
 * the center slot. Dragging adds to offset. Once offset passes half an item, the selection moves,
 * changing listeners get the old and new index, and offset is folded back so the items follow the
 * finger. Releasing resets offset so the selected item snaps to center. Without an adapter, only
 * the frame lines are drawn and touches have no effect.
 */
package cn.quasavex.zhaideshuang.cityselect.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.cityselect.wheelcity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择，松手后停在一项上。
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	private int itemHeight;
	private float offset;
	private float lastY;
	private final LinearLayout itemsLayout;
	private final Paint linePaint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		linePaint.setColor(0xFFCCCCCC);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range, unchanged or adapter-less calls are ignored, so listeners fire only on a
		// real change.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		// Item height is 40dp or the current item's measured height, whichever is larger. The view
		// asks for visibleItems of them, e.g. 5 × 40dp = 200dp.
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View item = viewAdapter.getItem(currentItem, null, itemsLayout);
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = item.getMeasuredWidth();
			itemHeight = Math.max(item.getMeasuredHeight(), itemHeight);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// top is the y of the center slot; height 200 and itemHeight 40 give top 80.
		int top = (getHeight() - itemHeight) / 2;
		if (viewAdapter != null) {
			// Draws enough rows on each side to fill the view, plus one for the drag offset; 200 /
			// 40 / 2 + 1 = 3 rows each side.
			int half = getHeight() / itemHeight / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (index < 0 || index >= viewAdapter.getItemsCount()) {
					continue;
				}
				// Items are fetched without a cached view, then measured and laid out again on
				// every draw.
				View item = viewAdapter.getItem(index, null, itemsLayout);
				item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				item.layout(0, 0, getWidth(), itemHeight);
				canvas.save();
				canvas.translate(0, top + i * itemHeight + offset);
				item.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Drag distance accumulates; moving up makes offset negative, which selects later
				// items.
				offset += event.getY() - lastY;
				lastY = event.getY();
				// With itemHeight 40 and offset -25, round(0.625) = 1 moves to the next item, and
				// offset becomes -25 + 40 = 15. At the list ends the index is clamped, and offset
				// is held within ±20.
				int index = currentItem + Math.round(-offset / itemHeight);
				index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
				offset += (index - currentItem) * itemHeight;
				offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
				setCurrentItem(index);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release recenters the selected item.
				offset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
