/*
 * Fills a home-screen GridView with navigation cells, each an image with an optional label.
 * Without a NavItem list it shows nine built-in entries from the parallel strings and imgs arrays.
 * With a list it shows one cell per item and loads the image from the item's path through
 * BitmapUtils. Each cell is sized to a third of the grid's current height.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.entity.NavItem;
import com.mirodor.hairfamily.R;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
	Context context;
	/**
	 * Indexed together with imgs by position, so both arrays must keep the same order and a length
	 * of nine, the count getCount returns when navs is null. An empty string hides that cell's
	 * label.
	 */
	private String[] strings={"找发型","发型师","商学院","租赁","","品牌店","一元区","找优惠","开店"};
	private int[] imgs = {R.drawable.grid_shop_haircutter, R.drawable.grid_find_haircutter, R.drawable.grid_shop_school, 
			R.drawable.grid_shop_rent, R.drawable.grid_shop_center, R.drawable.grid_shop_special,R.drawable.grid_shop_one, R.drawable.grid_find_sale,R.drawable.grid_shop_open};
	private List<NavItem> navs;
	private GridView mGrid;
	private ImageLoader mLoader;
	private BitmapUtils bitmapUtils;

	public HomeGridAdapter(Context context, GridView mGrid,List<NavItem> navs) {
		this.mGrid = mGrid;
		this.context = context;
		this.navs = navs;
		mLoader = ImageLoader.getInstance();
		bitmapUtils=new BitmapUtils(context);


	}

	@Override
	public int getCount() {
		// A null list falls back to the nine built-in entries instead of an empty grid.
		return navs==null?9:navs.size();
	}

	@Override
	public NavItem getItem(int position) {
		return navs==null?null:navs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder mHolder = null;
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.item_home_grid,null);
				mHolder = new ViewHolder();
				mHolder.img = (ImageView) convertView.findViewById(R.id.grid_home_item_img);
				mHolder.txt = (TextView) convertView.findViewById(R.id.grid_home_item_name);
				convertView.setTag(mHolder);
				
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Height is read from the grid at bind time: a grid 900 pixels tall gives cells 300
			// pixels tall, so three rows fill it.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, mGrid.getHeight()/3);
			convertView.setLayoutParams(param);
			if(navs==null){
				if(strings[position].equals("")){
					mHolder.txt.setVisibility(View.GONE);
				}else{
					mHolder.txt.setVisibility(View.VISIBLE);
				}
				mHolder.img.setImageResource(imgs[position]);
				mHolder.txt.setText(strings[position]);
			}else{
				NavItem currentItem = navs.get(position);
				// A null or empty name hides the label and leaves its text unchanged.
				if(TextUtils.isEmpty(currentItem.getName())){
					mHolder.txt.setVisibility(View.GONE);
				}else{
					mHolder.txt.setVisibility(View.VISIBLE);
					mHolder.txt.setText(currentItem.getName());
				}
				bitmapUtils.display(mHolder.img,currentItem.getPath());
			}
			return convertView;
		}
		private class ViewHolder {
			ImageView img;
			TextView txt;
		}

}
