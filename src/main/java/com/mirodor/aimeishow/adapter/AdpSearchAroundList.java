/*
 * Binds UserInfoBean entries to sa_ir rows showing avatar, nickname, salon, address, distance,
 * price, star rating, a follow button and an order button. getView reuses a tagged ViewHolder and
 * fills it from the bean. It changes what is shown for the logged-in user's own entry and for
 * entries whose gid is 7, and it alternates the background colour. Clicks on the row body, the
 * follow button and the order button go to the listener with the position. Every bind reads the
 * login state from StoredData.
 */
package com.mirodor.aimeishow.adapter;

import android.content.Context;
import android.util.Log;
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
import com.mirodor.aimeishow.widget.ZStarBar;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AdpSearchAroundList extends BaseAdapter {

	private Context context;
	private List<UserInfoBean> listUsers;
	private OnInnerClickListener onInnerClickListener;

	public AdpSearchAroundList(Context context, List<UserInfoBean> listUsers,
			OnInnerClickListener onInnerClickListener) {
		super();
		this.context = context;
		this.listUsers = listUsers;
		this.onInnerClickListener = onInnerClickListener;
	}

	@Override
	public int getCount() {
		return listUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return listUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Built on each call to capture this row's position; when no listener is set, clicks are
		// ignored.
		View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onInnerClickListener != null) {
					onInnerClickListener.onInnerClick(v, position);
				}

			}
		};
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sa_ir,
					null);
			viewHolder.loMain = (ViewGroup) convertView
					.findViewById(R.id.loMain);
			viewHolder.imgAvatar = (ZMarkedAvatar) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);
			viewHolder.tvSalon = (TextView) convertView
					.findViewById(R.id.tvSalon);
			viewHolder.tvAddr = (TextView) convertView
					.findViewById(R.id.tvAddr);
			viewHolder.btnShowAttention = (Button) convertView
					.findViewById(R.id.btnShowAttention);
			viewHolder.tvDis = (TextView) convertView.findViewById(R.id.tvDis);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.btnOrder = (Button)convertView.findViewById(R.id.order);
			viewHolder.starBar = (ZStarBar) convertView.findViewById(R.id.tvStar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInfoBean userInfo = listUsers.get(position);
		viewHolder.imgAvatar.setImageUri(userInfo.getAvatar());
		viewHolder.imgAvatar.setGid(userInfo.getGid());
		viewHolder.tvUserName.setText(userInfo.getNickName());
		// For gid 7 the formatted address is shown and the salon text is cleared; any other gid
		// shows the plain address and the salon.
		boolean isCustomer = userInfo.getGid() == 7;
		viewHolder.tvAddr.setText(isCustomer ? userInfo.getAddr_formatted()
				: userInfo.getAddress());
		viewHolder.tvSalon.setText(isCustomer ? null : userInfo.getSalon());
		viewHolder.btnShowAttention.setSelected(userInfo.isFollowed());
		viewHolder.tvDis.setText(userInfo.getFormatedDis());
		// The price is shown as "￥" followed by the bean's price, so 50 becomes "￥50".
		viewHolder.tvPrice.setText("￥"+userInfo.getPrice());
		viewHolder.starBar.setPoint(userInfo.getCredits());
		// True only when someone is logged in and their uid equals this entry's uid; isLogin is
		// checked first, so getLoginInfo is read only after a login.
		boolean myself = StoredData.getThis().isLogin()
				&& StoredData.getThis().getLoginInfo().getUid() == userInfo.getUid();
		viewHolder.btnShowAttention.setVisibility(myself ? View.GONE
				: View.VISIBLE);
		// The distance is hidden for the user's own entry or when getDistance is negative: -1
		// hides it, 0 shows it.
		viewHolder.tvDis.setVisibility(myself || userInfo.getDistance() < 0 ? View.GONE
				: View.VISIBLE);
		viewHolder.btnOrder.setVisibility(myself?View.GONE:View.VISIBLE);
		if(StoredData.getThis().isLogin() && StoredData.getThis().getLoginInfo().getGid() >= 8)
		{
		}
		// Every listener is set again on each bind, because a recycled row would otherwise keep
		// the listener for its earlier position.
		viewHolder.btnShowAttention.setOnClickListener(onClick);
		viewHolder.loMain.setOnClickListener(onClick);
		viewHolder.btnOrder.setOnClickListener(onClick);
		// Even positions take index 0 of lv_inter_colors and odd positions index 1.
		convertView.setBackgroundColor(AppConfig.lv_inter_colors[position % 2]);
		return convertView;
	}

	class ViewHolder {
		ZMarkedAvatar imgAvatar;
		TextView tvUserName, tvSalon, tvAddr, tvDis,tvPrice;
		Button btnShowAttention, btnOrder;
		ZStarBar starBar;
		ViewGroup loMain;
	}
}
