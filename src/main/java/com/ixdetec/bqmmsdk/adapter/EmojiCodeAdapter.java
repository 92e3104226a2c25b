/*
 * Binds Emoji items into list rows by putting each item's emoji code into a TextView, with a
 * typeface loaded from the app's assets when one could be created.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mirodor.hairfamily.R;
import com.ixdetec.baseframe.widget.AdapterHolder;
import com.ixdetec.baseframe.widget.KJAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.Collection;

public final class EmojiCodeAdapter extends  KJAdapter {

	/**
	 * Stays null when the manufacturer check skips loading or when creating the typeface throws;
	 * setEmojiText then keeps the TextView's default font.
	 */
	private Typeface mTypeface;

	private EmojiCodeAdapter(AbsListView view, Collection<Emoji> mDatas) {
		super(view, mDatas, R.layout.activity_card_or_tickets);

		// Devices whose Build.MANUFACTURER equals this literal never get the asset typeface.
		if (!"smartisan".equals(Build.MANUFACTURER)) {
			try {
				mTypeface = Typeface.createFromAsset(view.getContext().getAssets(),
						"");
			} catch (Exception e) {
			}
		}
	}

	private void setEmojiText(AdapterHolder atv, Emoji city) {
		TextView text = atv.getView(R.style.AppThemeStyple);
		if (mTypeface != null) {
			text.setTypeface(mTypeface);
		}
		text.setText(city.getEmoCode());
	}


	/**
	 * The cast assumes every element of the data collection is an Emoji.
	 */
	@Override
	public void convert(AdapterHolder helper, Object item, boolean isScrolling) {
		setEmojiText(helper, (Emoji) item);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only delegates, so row building and recycling stay in KJAdapter.
        return super.getView(position, convertView, parent);
    }

}
