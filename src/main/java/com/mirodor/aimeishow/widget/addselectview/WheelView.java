/*
 * Vertical wheel picker that draws its adapter's texts in rows twice the text size high, centred
 * on the current item. Dragging steps the current item. Every change goes through setCurrentItem,
 * which wraps the index when cyclic and otherwise ignores an out-of-range one. It then tells each
 * changing listener the old and new index. The measured height is visibleItems rows.
 */
package com.mirodor.aimeishow.widget.addselectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 上下拖动一格换一项, 选中项在中间
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragged;

	public WheelView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic)
				return;
			// Negative indexes wrap too: -1 with 10 items becomes 9.
			index = ((index % count) + count) % count;
		}
		// An unchanged index calls no listener and does not redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners)
				l.onChanged(this, old, currentItem);
			invalidate();
		}
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (itemHeight() * visibleItems);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null)
			return;
		float ih = itemHeight();
		float cy = getHeight() / 2f;
		int count = adapter.getItemsCount();
		// Draws visibleItems/2 rows on each side of the centre, so rows -2..2 for five. An even
		// count such as 4 also gives rows -2..2.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (isCyclic && count > 0)
				index = ((index % count) + count) % count;
			String text = adapter.getItem(index);
			if (text == null)
				continue;
			if (i == 0 && label != null)
				text = text + label;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size lowers the baseline, so the text sits roughly
			// centred on its row.
			canvas.drawText(text, getWidth() / 2f, cy + i * ih + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += event.getY() - lastY;
			lastY = event.getY();
			float ih = itemHeight();
			// One move can cross several rows. Each full row steps one item, and the remainder
			// stays in dragged.
			while (Math.abs(dragged) >= ih) {
				// 向下拖为上一项
				setCurrentItem(currentItem + (dragged > 0 ? -1 : 1));
				dragged += dragged > 0 ? -ih : ih;
			}
			return true;
		}
		// Other actions, including ACTION_UP, get the default handling. Any remainder under one
		// row is dropped at the next down.
		return super.onTouchEvent(event);
	}
}
