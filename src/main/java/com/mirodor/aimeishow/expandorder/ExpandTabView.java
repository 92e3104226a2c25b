/*
 * Vertical layout with a row of equal-width toggle tabs and a panel below that shows at most one
 * view at a time. init builds the tabs from titles and keeps the views list aligned with them by
 * index. A click reads the tab's index tag: it collapses whatever is open, then shows that tab's
 * view unless the same tab was clicked again. The shown field is the one piece of state that links
 * onClick and collapse.
 */
package com.mirodor.aimeishow.expandorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * 可展开的标签栏:一排标签按钮,点一个标签在下方展开它的面板,再点或 collapse() 收起
 */
public class ExpandTabView extends LinearLayout implements View.OnClickListener {
	private final LinearLayout tabRow;
	private final FrameLayout panel;
	private final ArrayList<ToggleButton> tabs = new ArrayList<ToggleButton>();
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * -1 means nothing is expanded; otherwise it is the index of the checked tab whose view sits
	 * in the panel.
	 */
	private int shown = -1;

	public ExpandTabView(Context context) {
		this(context, null);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabRow = new LinearLayout(context);
		addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		panel = new FrameLayout(context);
		panel.setVisibility(GONE);
		addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 标签标题与各自的面板,一一对应 */
	public void init(ArrayList<String> titles, ArrayList<View> views) {
		// The list is kept by reference, not copied. Its size must be at least titles.size(), or
		// clicking a later tab throws IndexOutOfBoundsException.
		this.views = views;
		tabRow.removeAllViews();
		tabs.clear();
		for (int i = 0; i < titles.size(); i++) {
			ToggleButton tab = new ToggleButton(getContext());
			tab.setTextOn(titles.get(i));
			tab.setTextOff(titles.get(i));
			tab.setChecked(false);
			// onClick reads this index back, so it must stay an Integer.
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabs.add(tab);
			// Width 0 with weight 1 splits the row evenly; for example, four tabs each take a
			// quarter.
			tabRow.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public String getTitle(int index) {
		// A negative index would still reach tabs.get and throw; only indices at or past the end
		// return "".
		return index < tabs.size() ? tabs.get(index).getTextOn().toString() : "";
	}

	public void setTitle(String title, int index) {
		if (index < tabs.size()) {
			ToggleButton tab = tabs.get(index);
			tab.setTextOn(title);
			tab.setTextOff(title);
			// Re-applies the current state so the button redraws its label from the new on and off
			// texts.
			tab.setChecked(tab.isChecked());
		}
	}

	/** 收起展开的面板;原来有展开的返回 true */
	public boolean collapse() {
		if (shown < 0) {
			return false;
		}
		// Unchecks first so the tab no longer looks selected once the panel is gone.
		tabs.get(shown).setChecked(false);
		panel.removeAllViews();
		panel.setVisibility(GONE);
		shown = -1;
		return true;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// Computed before collapse, because collapse resets shown to -1. Clicking the open tab
		// gives false, so it only closes.
		boolean open = shown != index;
		collapse();
		if (open) {
			View view = views.get(index);
			// A view can have only one parent, and addView throws if it is still attached
			// elsewhere, so it is detached first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			panel.addView(view);
			panel.setVisibility(VISIBLE);
			tabs.get(index).setChecked(true);
			shown = index;
		}
	}
}
