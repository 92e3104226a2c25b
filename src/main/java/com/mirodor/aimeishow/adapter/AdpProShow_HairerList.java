/*
 * Binds HairerListBean entries to rows of proshow_hairerlist_ir. Each row shows avatar, name,
 * salon, star rating, share count, a follow button and up to four share thumbnails. A new row is
 * inflated once, initImageSize sizes its four image views, and they are kept in a ViewHolder in
 * the view tag; recycled rows reuse that holder. Each bind fills the row from the bean and
 * alternates the background colour by position. Clicks on the avatar, follow button and thumbnails
 * go to the OnInnerClickListener with the row position.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.HairerListBean;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.aimeishow.widget.ZStarBar;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推秀理发师列表适配器
 */
public class AdpProShow_HairerList extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private List<HairerListBean> users;
    private OnInnerClickListener onInnerClick;
    
	public AdpProShow_HairerList(Context context, List<HairerListBean> users,OnInnerClickListener inner) {
		super();
		this.context = context;
		this.users = users;
		onInnerClick = inner;
	}

	/**
	 * 获取集合大小
	 */
	@Override
	public int getCount() {
		return users.size();
	}

	/**
	 * 获取指定位置的数据
	 */
	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	/**
	 * 获取子项的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gives each thumbnail a square size so that four fit across the display: the width minus 40
	 * and 16, divided by 4, with a 5-pixel margin on every side. For a 720-pixel display, (720 -
	 * 40 - 16) / 4 = 166, so each image is 166×166.
	 */
	private void initImageSize(List<RecycleImageView> listImgs)
	{
		WindowManager wm = (WindowManager) context
		        .getSystemService(Context.WINDOW_SERVICE);
		int w = wm.getDefaultDisplay().getWidth();
		w = (w - 40 - 16) / 4;
		int len = listImgs.size();
		for(int i = 0; i < len; i++)
		{
			RecycleImageView img = listImgs.get(i);
			LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(w, w);
			lp.setMargins(5, 5, 5, 5);
			img.setLayoutParams(lp);
		}
	}
	/**
	 * 获取每个子项绘制的效果
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Built on each call so it captures this row's current position; the receiver can tell the
		// clicked view from the view argument.
		View.OnClickListener onClick = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{	
				onInnerClick.onInnerClick(v, position);
			}
		};
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.proshow_hairerlist_ir, null);

			viewHolder.imgAvatar = (ZMarkedAvatar) convertView
					.findViewById(R.id.imgAvatar);

			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);

			viewHolder.tvSalon = (TextView) convertView
					.findViewById(R.id.tvSalon);
			viewHolder.starBar = (ZStarBar) convertView.findViewById(R.id.starBar);
			viewHolder.tvShareNum = (TextView)convertView.findViewById(R.id.tvShareNum);
			viewHolder.btnShowAttention = (Button)convertView.findViewById(R.id.btnShowAttention);
			// The four slots are added in the order img0 to img3, and the bind loop below indexes
			// them 0 to 3.
			viewHolder.listImgs.add((RecycleImageView)convertView.findViewById(R.id.img0));
			viewHolder.listImgs.add((RecycleImageView)convertView.findViewById(R.id.img1));
			viewHolder.listImgs.add((RecycleImageView)convertView.findViewById(R.id.img2));
			viewHolder.listImgs.add((RecycleImageView)convertView.findViewById(R.id.img3));
			initImageSize(viewHolder.listImgs);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (users != null) {
			HairerListBean user = users.get(position);
			viewHolder.btnShowAttention.setOnClickListener(this);
			viewHolder.imgAvatar.setImageUri(user.getAvatar());
			viewHolder.imgAvatar.setGid(user.getGid());
			viewHolder.tvUserName.setText(user.getUser_name());
			viewHolder.tvSalon.setText(user.getSalon());
			viewHolder.starBar.setPoint(user.getCredits());
			viewHolder.tvShareNum.setText(user.getPhotos()+"");
			
			// The bean's follow value, converted by Util.intToBoolean, sets the button's selected
			// state.
			boolean sel = Util.intToBoolean(user.getFollow());
			viewHolder.btnShowAttention.setSelected(sel);
			viewHolder.imgAvatar.setOnClickListener(onClick);
			viewHolder.btnShowAttention.setOnClickListener(onClick);
			
			// Caps the count at four thumbnails. For example, six shares show the first four; two
			// shares show two and hide slots 2 and 3.
			int size = user.getShare_list().size();
			if(size >= 4)
			{
				size = 4;
			}
			for(int i = 0; i < 4; i++)
			{
				RecycleImageView img = viewHolder.listImgs.get(i);
				// Before a shown share bean's thumb URL is loaded, the bean is given the hairer's
				// avatar, which changes the bean stored in the list.
				if(i < size)
				{
					((ShareImageBean)user.getShare_list().get(i)).setAvatar(user.getAvatar());
					String url = ((ShareImageBean)user.getShare_list().get(i)).getThumb();
					img.setImageUri(url);
					img.setVisibility(View.VISIBLE);
					img.setOnClickListener(onClick);
				}else{
					// INVISIBLE rather than GONE keeps the empty slot's space, so the thumbnails
					// stay in the same columns from row to row.
					img.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Alternates the row colour between the first two entries of AppConfig.lv_inter_colors:
		// even positions take index 0, odd positions index 1.
		convertView.setBackgroundColor(AppConfig.lv_inter_colors[position%2]);
		return convertView;
	}

	/**
	 * 保存每个子项视图的控件
	 */
	class ViewHolder {
		ZMarkedAvatar imgAvatar;
		TextView tvUserName, tvSalon,tvShareNum;
		ListView lvImgs;
		ZStarBar starBar;
		Button btnShowAttention;
		ArrayList<RecycleImageView> listImgs = new ArrayList<RecycleImageView>();
	}

	/**
	 * Flips the follow button's selected state whenever this adapter is the button's click
	 * listener.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btnShowAttention:
			v.setSelected(!v.isSelected());
			break;
		}
	}
}
