/*
 * Grid adapter for one page of emoji bitmaps, with one fixed-size ImageView per bitmap.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 一页表情的格子
 */
public class AdpMsgQQFace extends BaseAdapter {
	private Context context;
	private Bitmap[] faces;

	public AdpMsgQQFace(Context context, Bitmap[] faces) {
		this.context = context;
		this.faces = faces;
	}

	@Override
	public int getCount() {
		return faces.length;
	}

	@Override
	public Object getItem(int position) {
		return faces[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; otherwise a new one is created.
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Cells are 32dp squares, for example 64px at density 2; a GridView cell needs AbsListView
		// layout params.
		int size = (int) (32 * context.getResources().getDisplayMetrics().density);
		iv.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
		iv.setImageBitmap(faces[position]);
		return iv;
	}
}
