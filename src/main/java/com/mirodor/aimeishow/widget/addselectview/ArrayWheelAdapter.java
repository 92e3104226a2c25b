/*
 * Wheel adapter over a fixed array, showing each element's toString.
 */
package com.mirodor.aimeishow.widget.addselectview;

/**
 * 数组滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index gives null, which WheelView skips when drawing.
		if (index >= 0 && index < items.length)
			return items[index].toString();
		return null;
	}

	@Override
	public int getMaximumLength() {
		// The widest text in characters, or 0 for an empty array.
		int max = 0;
		for (T item : items)
			max = Math.max(max, item.toString().length());
		return max;
	}
}
