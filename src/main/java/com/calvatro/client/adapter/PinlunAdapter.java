/*
 * Shows one review row per GoodsItem in list, with its image, name, attributes and a ¥-prefixed
 * total price, and records what the user enters into two public maps keyed by goods id. ratingMap
 * gets star ratings and pinglunMap gets comment text capped at 150 characters. Callers fill list
 * before the adapter is shown and read the maps afterwards. Rows the user never touched have no
 * entry in either map.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvatro.base.entity.GoodsItem;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.ViewHolder;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinlunAdapter extends BaseAdapter{
	public PinlunAdapter() {
		
	}
	public PinlunAdapter(Context context,Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		inflater = LayoutInflater.from(context);
	}
	public List<GoodsItem> list = new ArrayList<GoodsItem>();
	/**
	 * Whole-star rating per goods id, stored as a string; a rating of 3.5 is stored as "3".
	 */
	public Map<String,String> ratingMap = new HashMap<String, String>();
	/**
	 * Latest comment text per goods id, never longer than 150 characters.
	 */
	public Map<String,String> pinglunMap = new HashMap<String, String>();
	private Context context;
	private LayoutInflater inflater;
	private Handler mHandler;
	private ImageLoader mImageLoader;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pinlun, null);
		}
		
		RatingBar ratingBar = ViewHolder.get(convertView, R.id.ratingBar1);
		final EditText inputEdit = ViewHolder.get(convertView, R.id.input);
		ImageView personImg = ViewHolder.get(convertView, R.id.shop_img);
		TextView shopNameText = ViewHolder.get(convertView, R.id.name);
		TextView shopContentText = ViewHolder.get(convertView, R.id.content);
		TextView priceText = ViewHolder.get(convertView, R.id.price);
		final TextView countTextView = ViewHolder.get(convertView, R.id.count);
		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance();
		}
		// Captured by the two listeners created in this call, which use it as the key when writing
		// to the maps.
		final String id = list.get(position).getId();
		mImageLoader.displayImage(list.get(position).getGoodsIcon(), personImg, Options.getOptions(10));
		shopNameText.setText(list.get(position).getName());
		shopContentText.setText(list.get(position).getAttrStr());
		priceText.setText("¥"+list.get(position).getTotalPrice());
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				ratingMap.put(id, (int)rating+"");
			}
		});
		// A recycled row still carries the watcher for its previous item in this tag. Removing it
		// stops edits here from being stored under the old item's id as well.
		Object oldWatcher = inputEdit.getTag(R.id.input);
		if (oldWatcher instanceof TextWatcher) {
			inputEdit.removeTextChangedListener((TextWatcher) oldWatcher);
		}
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Comments are limited to 150 characters; the counter shows what is left
				String content = inputEdit.getText().toString();
				// Truncating with setText fires afterTextChanged again with the 150-character
				// text, which then takes the else branch and writes the same entry. Pasting 160
				// characters stores the first 150 and the counter ends at 0.
				if (content.length()>150) {
					inputEdit.setText(content.substring(0,150));
					pinglunMap.put(id, content.substring(0,150));
				}else{
					pinglunMap.put(id, content);
				}
				// Counter shows the characters left, so 40 typed gives 110. It is clamped at 0 for
				// the over-long text seen before truncation.
				if ((150-content.length())>=0) {
					countTextView.setText(150-content.length()+"");
				}else {
					countTextView.setText(0+"");
				}
			}
		};
		inputEdit.addTextChangedListener(watcher);
		// Kept under R.id.input so the next getView on this recycled view can find and remove it.
		inputEdit.setTag(R.id.input, watcher);
		
		return convertView;
	}

}
