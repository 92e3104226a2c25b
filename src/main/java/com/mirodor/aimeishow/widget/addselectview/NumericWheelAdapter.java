/*
 * Wheel adapter listing the integers from minValue to maxValue inclusive, with index 0 as
 * minValue.
 */
package com.mirodor.aimeishow.widget.addselectview;

/**
 * 数字滚轮适配器: minValue..maxValue
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive: 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount())
			return Integer.toString(minValue + index);
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Both ends are measured because a negative minimum can be the longer text, as -10 is
		// against 5.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
