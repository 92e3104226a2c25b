/*
 * ListView that draws its rows first and then draws the header of the section holding the first
 * visible row over the top edge. The header view is built through the adapter once per section and
 * cached by position. When the next row is itself a header and reaches the top, the pinned header
 * is pushed up. filterList, called from the index bar, jumps to a section and tells the bar which
 * section is current.
 */
package com.calvatro.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的列表：adapter 标明哪些 view type 是分组标题，滚动时当前分组的标题画在列表顶部；
 * 配合 IndexBarView，按索引字母跳到该分组
 */
public class PinnedSectionListView extends ListView implements IIndexBarFilter {

	/**
	 * 列表的 adapter：viewType 为分组标题时返回 true
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private IndexBarView indexBarView;

	/** 当前吸顶的标题 view 及其位置 */
	private View pinnedView;
	/**
	 * -1 means no header has been cached yet.
	 */
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIndexbarView(IndexBarView indexBarView) {
		this.indexBarView = indexBarView;
	}

	@Override
	public void filterList(float sideIndexY, int currentSectionPosition, String previewText) {
		setSelection(currentSectionPosition);
		if (indexBarView != null) {
			indexBarView.setCurrentSectionPosition(currentSectionPosition);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Nothing is pinned without a PinnedSectionListAdapter or when there are no rows.
		if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
		int position = sectionOf(adapter, getFirstVisiblePosition());
		if (position < 0) {
			return;
		}
		if (position != pinnedPosition || pinnedView == null) {
			// A null convertView gives a separate view, so the header drawn on top is never one of
			// the list's own rows.
			pinnedView = adapter.getView(position, null, this);
			pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = position;
		}
		// 下一个分组标题到达顶部时把当前标题推上去
		int offset = 0;
		// getChildAt(1) is the row just after the first visible one, which is position first + 1.
		View next = getChildAt(1);
		if (next != null && getFirstVisiblePosition() + 1 < adapter.getCount()
				&& adapter.isItemViewTypePinned(adapter.getItemViewType(getFirstVisiblePosition() + 1))
				&& next.getTop() < pinnedView.getHeight()) {
			// With a 40px header and the next header's top at 25, the offset is -15, so the pinned
			// header slides up as the next one arrives.
			offset = next.getTop() - pinnedView.getHeight();
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedView.draw(canvas);
		canvas.restore();
	}

	/**
	 * position 所在分组的标题位置，前面没有标题时为 -1
	 */
	private static int sectionOf(PinnedSectionListAdapter adapter, int position) {
		// Scans backward from the position, clamped to the last item, to the nearest header; with
		// no header at or before it, the result is -1 and nothing is drawn.
		for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
			if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
				return i;
			}
		}
		return -1;
	}
}
