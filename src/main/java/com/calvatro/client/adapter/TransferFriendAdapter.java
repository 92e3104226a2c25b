/*
 * Shows the friends chosen for a batch transfer, one row each with avatar, name, and a label
 * followed by the amount in colour. It reads SortModel2 entries from the list handed to the
 * constructor. Each row's avatar, name and amount views are cached in a ViewHolder tag. The amount
 * text is rebuilt on every bind.
 */
package com.calvatro.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.chinesesort.SortModel2;

import java.util.List;

public class TransferFriendAdapter extends BaseAdapter {

	Context context;
	private List<SortModel2> friendLists;
	private ImageLoader mLoader;
	
	public TransferFriendAdapter(Context context, List<SortModel2> friendLists) {
		super();
		this.context = context;
		this.friendLists = friendLists;
		this.mLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return friendLists.size();
	}

	@Override
	public SortModel2 getItem(int position) {
		return friendLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_batch_friend_ensure, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.amount = (TextView) convertView.findViewById(R.id.transfer_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SortModel2 currentItem = friendLists.get(position);
		
		mLoader.displayImage(currentItem.getImgUrl(),holder.avatar, Options.getOptions(UIUtils.dip2px(context, 20))); 
		holder.name.setText(currentItem.getName());
		// setText clears whatever an earlier bind appended, so a recycled row does not pile up
		// amounts behind the label.
		holder.amount.setText("转账");
		// TextUtils.isEmpty covers both null and "", and either shows as "0元". Any other string is
		// shown as given, so "12.5" becomes "12.5元".
		String str = TextUtils.isEmpty(currentItem.getMoney()) ? "0" : currentItem.getMoney();
		str = str+"元";
		SpannableString msp = new SpannableString(str);  
	    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.modify_payment_psw_btn));
	    // The span runs from 0 to the end of the amount string. Only the amount and 元 take the
	    // colour, and the label keeps the TextView's own colour.
	    msp.setSpan(colorSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
		holder.amount.append(msp);
		return convertView;
	}
	
	private class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView amount;
	}

}
