/*
 * Draws 27 index labels, A to Z and #, in equal-height bands and turns a press or drag on a band
 * into a jump in the attached ListView. jumpTo unwraps a header-wrapping adapter and asks its
 * SectionIndexer for the letter's position, using the character's value as the section index. It
 * then offsets that position by the header count.
 */
package com.calvatro.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.calvatro.base.utils.UIUtils;

/**
 * 列表右侧的字母索引条：按下或滑过某个字母时，列表跳到以该字母开头的第一项
 * （列表的adapter需实现SectionIndexer，按字母的字符值查位置）
 */
public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ListView listView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(UIUtils.dip2px(context, 12));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits half the spare space above the bottom of each band: with 20px
			// bands and 12px text, the first letter's baseline is at 20 - 4 = 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The band index comes from the touch y: a height of 540 makes 20px bands, so y 45
			// gives index 2, "C". A y at or past the bottom gives 27 or more and is ignored.
			int index = (int) (event.getY() / ((float) getHeight() / LETTERS.length));
			if (index >= 0 && index < LETTERS.length) {
				jumpTo(LETTERS[index]);
			}
			// Down and move events are consumed so that later move events keep arriving during a
			// drag.
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 列表跳到该字母的第一项，列表中没有该字母时不动
	 */
	public void jumpTo(String letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
		if (position != -1) {
			// The header count is added because getPositionForSection counts positions in the
			// wrapped adapter, while setSelection counts the list's rows including headers.
			listView.setSelection(position + listView.getHeaderViewsCount());
		}
	}
}
