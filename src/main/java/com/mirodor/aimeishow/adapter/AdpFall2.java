/*
 * Binds shared posts to two-column cells for the PLA staggered view inside PTR_Fall. Each
 * viewhair_ir cell shows a thumbnail scaled to the column width with its aspect ratio kept, an
 * optional description, the poster's avatar and name, a tag line, and a like button with its count
 * and state. Cells are recycled through a ViewHolder stored in the tag. Taps on the like button,
 * the image or the avatar go to the OnInnerClickListener with the position.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.PTR_Fall;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpFall2 extends BaseAdapter {

	private Context context;
	private PTR_Fall fall;
	private List<ShareImageBean> listShares;
	private OnInnerClickListener onInnerClickListener;
	private int padding = 4;
	private float colW;

	public AdpFall2(Context context, PTR_Fall fall,
			List<ShareImageBean> listShares,
			OnInnerClickListener onInnerClickListener) {
		super();
		this.context = context;
		this.listShares = listShares;
		this.onInnerClickListener = onInnerClickListener;
		this.fall = fall;
		// Two columns with one padding taken off each: a 720 px screen gives (720 - 8) / 2 = 356
		// px per column.
		colW = (Util.getScreenW() - padding * 2f) / 2f;
	}

	/**
	 * The base notification runs first so the list rebinds; only an empty list then triggers
	 * clearMemory on the PTR_Fall.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (listShares.size() == 0) {
			fall.clearMemory();
		}
	}

	@Override
	public int getCount() {
		return listShares.size();
	}

	@Override
	public Object getItem(int position) {
		return listShares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInnerClickListener != null) {
					onInnerClickListener.onInnerClick(v, position);
				}
			}
		};

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.viewhair_ir, null);
			holder = new ViewHolder();

			holder.ir = (LinearLayout) convertView.findViewById(R.id.ir);
			holder.loUp = (RelativeLayout) convertView.findViewById(R.id.loUp);
			holder.imgMain = (RecycleImageView) convertView
					.findViewById(R.id.imgMain);

			holder.btnPraise = (Button) convertView
					.findViewById(R.id.btnPraise);

			holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.imgAvatar = (RecycleImageView) convertView
					.findViewById(R.id.imgAvatar);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);

			holder.tvFit = (TextView) convertView.findViewById(R.id.tvFit);

			// Fixes the cell width to one column while the height follows the content.
			holder.ir
					.setLayoutParams(new PLA_AbsListView.LayoutParams(
							(int) colW,
							android.widget.AbsListView.LayoutParams.WRAP_CONTENT));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShareImageBean bean = listShares.get(position);

		// The cast requires imgMain's parent in viewhair_ir to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imgMain
				.getLayoutParams();
		// Six pixels narrower than the column, so a 356 px column gives a 350 px wide image.
		lp.width = (int) colW - 6;
		// The float cast keeps the ratio from being cut by integer division: a 400×500 source
		// gives 350 * 500 / 400 = 437.5, which is stored as 437.
		lp.height = (int) ((float) lp.width * bean.getHeight() / bean.getWidth());
		holder.imgMain.setLayoutParams(lp);
		holder.imgMain.setImageBitmap(null);
		holder.imgMain.setImageUri(bean.getThumb());
		holder.tvDesc.setText(bean.getContent());
		// The description is hidden when it is null or empty, so it takes no space.
		holder.tvDesc
				.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE
						: View.VISIBLE);
		holder.imgAvatar.setImageUri(bean.getAvatar());
		holder.tvUserName.setText(bean.getUser_name());
		// Appending "" turns the count into text; passing an int straight to setText would be read
		// as a string resource id.
		holder.btnPraise.setText(bean.getCollect_count() + "");
		// Selected only when is_collect is exactly 1; any other value leaves the button
		// unselected.
		holder.btnPraise.setSelected(bean.getIs_collect() == 1 ? true : false);

		holder.tvFit.setText("适合:" + bean.getTags());
		
		holder.btnPraise.setOnClickListener(onClick);
		holder.imgMain.setOnClickListener(onClick);
		holder.imgAvatar.setOnClickListener(onClick);
		return convertView;
	}

	class ViewHolder {
		LinearLayout ir;
		RelativeLayout loUp;
		RecycleImageView imgMain;
		TextView tvDesc;
		RecycleImageView imgAvatar;
		TextView tvUserName;
		TextView tvFit;
		Button btnPraise;
	}
}
