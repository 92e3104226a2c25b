/*
 * Binds UserInfoBean entries to searchprice_rst_ir rows showing avatar, nickname, salon, address,
 * distance and a follow button. getView inflates a row and its Viewholder only when no recycled
 * view is given, then fills the row from the bean. It hides the follow button and the distance for
 * the logged-in user's own entry and alternates the background colour. Clicks on the row and the
 * follow button go to the listener with the position.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpSearchPriceRst extends BaseAdapter
{

	private Context context;
	private List<UserInfoBean> listHairers;
	private OnInnerClickListener onInnerClickListener;
	
	public AdpSearchPriceRst(Context context,List<UserInfoBean> listHairers, OnInnerClickListener onInner)
	{
		super();
		this.context = context;
		this.listHairers = listHairers;
		onInnerClickListener = onInner;
	}
	@Override
	public int getCount()
	{
		return listHairers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listHairers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Viewholder holder  =null;
		// Built on each call to capture this row's position; nothing happens if no listener was
		// passed.
		View.OnClickListener onClick = new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				if(onInnerClickListener != null)
				{
					onInnerClickListener.onInnerClick(v, position);
				}
				
			}};
		// A recycled row reuses the holder kept in its tag, which avoids findViewById on every
		// bind.
		if(convertView == null)
		{
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.searchprice_rst_ir, null);
			holder.loIr = (ViewGroup)convertView.findViewById(R.id.loIr);
			holder.imgAvatar = (ZMarkedAvatar)convertView.findViewById(R.id.imgAvatar);
			holder.tvUserName = (TextView)convertView.findViewById(R.id.tvUserName);
			holder.tvSalon = (TextView)convertView.findViewById(R.id.tvSalon);
			holder.tvAddr = (TextView)convertView.findViewById(R.id.tvAddr);
			holder.btnShowAttention = (Button)convertView.findViewById(R.id.btnShowAttention);
			holder.tvDis = (TextView)convertView.findViewById(R.id.tvDis);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder)convertView.getTag();
		}
		UserInfoBean hairer = listHairers.get(position);
		holder.imgAvatar.setImageUri(hairer.getAvatar());
		holder.imgAvatar.setGid(hairer.getGid());
		holder.tvUserName.setText(hairer.getNickName());
		holder.tvSalon.setText(hairer.getSalon());
		holder.tvAddr.setText(hairer.getAddress());
		holder.btnShowAttention.setSelected(hairer.isFollowed());
		holder.tvDis.setText(hairer.getFormatedDis());
		// The entry is the user's own when someone is logged in and the uid matches; isLogin is
		// checked first, so getLoginInfo is read only after a login.
		boolean myself = StoredData.getThis().isLogin() && StoredData.getThis().getLoginInfo().getUid() == hairer.getUid();
		holder.btnShowAttention.setVisibility(myself?View.GONE:View.VISIBLE);
		// The distance is hidden for the user's own entry or for a negative distance such as -1.
		holder.tvDis.setVisibility(myself|| hairer.getDistance() < 0?View.GONE:View.VISIBLE);
		holder.btnShowAttention.setOnClickListener(onClick);
		holder.loIr.setOnClickListener(onClick);
		// The colour alternates by parity, so position 3 takes lv_inter_colors[1].
		convertView.setBackgroundColor(AppConfig.lv_inter_colors[position % 2]);
		return convertView;
	}
	
	class Viewholder
	{
		ZMarkedAvatar imgAvatar;
		TextView tvSalon,tvUserName,tvAddr,tvDis;
		ViewGroup loIr;
		Button btnShowAttention;
	}
}
