/*
 * Shows the hair-dye model bitmaps from ShowData in a grid whose cells are sized for two columns.
 * Tapping a cell opens HairDye_Main with the tapped position as the model index. Every bitmap in
 * the list is recycled when the activity is destroyed.
 */
package com.mirodor.aimeishow.views.hairdye;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.hairfamily.R;

import java.util.List;

public class HairDye_SelMode extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gvModelList;
	private float wImg;
	private float hImg;
	/**
	 * Fetched when the activity is constructed, and read by the adapter by position.
	 */
	private List<Bitmap> listModels = ShowData.getModels_HairDye();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isAppKilled)return;
		setContentView(R.layout.lo_hairdye_selmode,0);
		setTitleString("百变染发");

		// The middle view from the base class is cast to GridView, so the layout must supply one.
		gvModelList = (GridView) vMiddle;
		gvModelList.setAdapter(adpModels);
		gvModelList.setOnItemClickListener(this);

		gvModelList.setPadding(7, 7, 7, 7);
		gvModelList.setHorizontalSpacing(13);
		gvModelList.setVerticalSpacing(13);

		// Screen width minus 14 px of padding and one 13 px spacing, halved for two columns; for
		// example 1080 gives 526.5, and the height keeps a 768:980 ratio, giving about 671 px.
		wImg = (Util.getScreenW() - 14f - 13f) / 2f;
		hImg = wImg * 980 / 768;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		int count = listModels.size();
		for (int i = 0; i < count; i++) {
			Bitmap bm = listModels.get(i);
			// Bitmaps already recycled are skipped.
			if(!bm.isRecycled()){
				bm.recycle();
			}
		}
	}
	BaseAdapter adpModels = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img = null;
			// New cells get the fixed height hImg; recycled views keep it and only swap their
			// bitmap.
			if (convertView == null) {
				img = new ImageView(HairDye_SelMode.this);
				AbsListView.LayoutParams lo = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)hImg);
				img.setLayoutParams(lo);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);

			}else{
				img = (ImageView) convertView;
			}
			img.setImageBitmap(listModels.get(position));
			return img;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return listModels.get(position);
		}

		@Override
		public int getCount() {
			return listModels.size();
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,HairDye_Main.class);
		// The position becomes modelPos, which HairDye_Main turns into the asset name
		// "m"+position, so the grid order must match the asset numbering.
		HairDye_Main.initParams(intent, position);
		startActivity(intent);
	}
}
