/*
 * Generic adapter base over a list owned by the caller; it exposes one shared LayoutInflater, uses
 * the position as item id, and leaves `getView` to subclasses.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以List为数据的Adapter基类，子类只需实现getView
 */
public abstract class ArrayWapperAdapter<T> extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Held by reference, so changes made to the caller's list show up after
	 * `notifyDataSetChanged`.
	 */
	private final List<T> list;

	public ArrayWapperAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
