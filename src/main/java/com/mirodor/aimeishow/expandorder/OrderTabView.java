/*
 * A vertical radio list of sort options. init builds the buttons from parallel name and value
 * arrays and selects the first option without notifying. Later changes go through
 * onCheckedChanged, which updates the current value and calls the listener. Button ids are the
 * array index plus 1, and that offset is reversed when a change arrives.
 */
package com.mirodor.aimeishow.expandorder;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 排序面板:每个排序一项,选中时把它的值和名字交给监听者
 */
public class OrderTabView extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

	/** 选中一个排序 */
	public interface OnSelectListener {
		void onSelect(String value, String name);
	}

	/**
	 * Empty arrays make onCheckedChanged ignore any event before init runs.
	 */
	private String[] names = new String[0];
	private String[] values = new String[0];
	/**
	 * Null until init receives at least one name.
	 */
	private String value;
	private OnSelectListener listener;

	public OrderTabView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffffffff);
	}

	/** 名字与值按下标对应;开始选中第一项 */
	public void init(Context context, String[] names, String[] values) {
		this.names = names;
		this.values = values;
		// Detached during the rebuild so that check(1) below does not call the listener; value is
		// set directly instead.
		setOnCheckedChangeListener(null);
		removeAllViews();
		for (int i = 0; i < names.length; i++) {
			RadioButton b = new RadioButton(context);
			// Ids start at 1, so the first option is id 1 and index 0.
			b.setId(i + 1);
			b.setText(names[i]);
			addView(b);
		}
		if (names.length > 0) {
			check(1);
			value = values[0];
		}
		setOnCheckedChangeListener(this);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/** 选中的排序值 */
	public String getValue() {
		return value;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports -1 when cleared, which gives -2 here and is rejected below.
		int i = checkedId - 1;
		// Also guards against a values array shorter than names, so extra buttons are ignored
		// instead of throwing.
		if (i < 0 || i >= values.length) {
			return;
		}
		value = values[i];
		if (listener != null) {
			listener.onSelect(values[i], names[i]);
		}
	}
}
