/*
 * Shows a clear icon as the right compound drawable only while the field has focus and holds text,
 * and empties the field when a touch is released over that icon. Both focus changes and text
 * changes go through updateClearIcon, which leaves the left, top and bottom drawables as they
 * were.
 */
package com.calvatro.client.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有焦点且有内容时在右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable clearIcon;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		clearIcon = ContextCompat.getDrawable(getContext(),
				android.R.drawable.ic_menu_close_clear_cancel);
		// 图标与一行文字一样高
		int size = getLineHeight();
		// setCompoundDrawables draws with the bounds already on the drawable, so the square size
		// must be set here first.
		clearIcon.setBounds(0, 0, size, size);
		updateClearIcon();
	}

	private void updateClearIcon() {
		// 父类构造时已会回调，此时图标尚未创建
		if (clearIcon == null) {
			return;
		}
		boolean visible = hasFocus() && length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = visible ? clearIcon : null;
		// The drawables are only replaced when the right slot actually changes, so typing into a
		// field that already shows the icon changes nothing.
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// 抬起点落在右侧图标区域内时清空
		if (event.getAction() == MotionEvent.ACTION_UP
				&& clearIcon != null && getCompoundDrawables()[2] == clearIcon
				&& event.getX() >= getWidth() - getTotalPaddingRight()
				&& event.getX() <= getWidth() - getPaddingRight()) {
			// The hit zone runs from the outer edge of the total right padding to the plain right
			// padding; with width 400, total right padding 60 and padding 10, an ACTION_UP at x
			// 340 to 390 clears the text.
			setText("");
		}
		return handled;
	}
}
