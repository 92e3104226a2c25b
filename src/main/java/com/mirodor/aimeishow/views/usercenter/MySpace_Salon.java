/*
 * Shows a salon owner's space: avatar and nickname, shortcut tabs, and a list of hairers bound to
 * the salon. onCreate sets the list's adapter and calls loadHairers once. That method fills
 * tmpList on a worker thread, and the handler then moves it into listHairers. Each row has an
 * action button. For a pending hairer (status 0), the button approves the binding. Otherwise it
 * unbinds the hairer. passHairer sends that request in the background and posts the result to
 * handler, which updates the list on the main thread.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.SimpleUserBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.common.PictureShow;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class MySpace_Salon extends BaseActivity implements OnInnerClickListener,
		View.OnClickListener {
	/**
	 * Data behind adpHairers. Row positions from the adapter index directly into this list.
	 */
	private List<SimpleUserBean> listHairers = new ArrayList<SimpleUserBean>();
	private ListView lvHairers;
	private ZMarkedAvatar imgAvatar;
	private TextView tvUserName;
	/**
	 * Position of the hairer just unbound. It is set on the worker thread just before
	 * WHAT_UNBIND_OK is sent.
	 */
	private int index_hairerToDel;
	/**
	 * Staging list the service fills on the loader thread. It is copied into listHairers and then
	 * set to null once the load succeeds.
	 */
	private List<SimpleUserBean> tmpList = new ArrayList<SimpleUserBean>();

	private final int WHAT_LOAD_HAIRERS_OK = 1;
	private final int WHAT_PASS_OK = 2;
	private final int WHAT_UNBIND_OK = 3;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_LOAD_HAIRERS_OK:
				listHairers.addAll(tmpList);
				adpHairers.notifyDataSetChanged();
				// tmpList is cleared after copying, so only the single load started in onCreate
				// feeds the list.
				tmpList = null;
				break;
			// The worker thread has already set the hairer's status to 1, so a redraw is enough to
			// change the button to "解绑".
			case WHAT_PASS_OK:
				adpHairers.notifyDataSetChanged();
				break;
			case WHAT_UNBIND_OK:
				listHairers.remove(index_hairerToDel);
				adpHairers.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isAppKilled) {
			setContentView(R.layout.lo_myspace_store, 0);
			showRightButton(R.drawable.space_settings, "", this);
			lvHairers = (ListView) findViewById(R.id.lvHairers);

			imgAvatar = (ZMarkedAvatar) findViewById(R.id.imgAvatar);
			tvUserName = (TextView) findViewById(R.id.tvUserName);

			findViewById(R.id.tabSalon).setOnClickListener(this);
			findViewById(R.id.tabCollect).setOnClickListener(this);
			findViewById(R.id.tabMsg).setOnClickListener(this);

			imgAvatar.setOnClickListener(this);

			// adpHairers is built by its field initializer before onCreate runs, so it can be
			// attached here.
			lvHairers.setAdapter(adpHairers);

			lvHairers.setDividerHeight(0);
			loadHairers();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isAppKilled) {
			UserInfoBean myInfo = StoredData.getThis().getLoginInfo();
			imgAvatar.setImageUri(myInfo.getAvatar());
			imgAvatar.setGid(myInfo.getGid());
			setTitleString(myInfo.getNickName());
			tvUserName.setText(myInfo.getNickName());
		}
	}

	@Override
	public void onInnerClick(View v, int position) {
		SimpleUserBean hairer = listHairers.get(position);
		switch (v.getId()) {
		case R.id.imgAvatar:
			Intent intent = new Intent(this, UserSpace.class);
			UserSpace.initParams(intent, hairer.getUid(), hairer.getGid(),
					hairer.getUser_name(), hairer.getAvatar());
			startActivity(intent);
			break;
		case R.id.btnUnbind:
			// Status 0 marks a pending hairer, so the button approves the binding. Any other
			// status unbinds.
			if (hairer.getStatus() == 0) {
				passHairer(position, true);
			} else {
				passHairer(position, false);
			}

			break;
		}
	}

	/**
	 * 审核通过或解绑美发师
	 * 
	 * @param position 列表中的位置
	 * @param pass true 通过绑定，false 解绑
	 * */
	private void passHairer(final int position, final boolean pass) {
		UIHelper.showProDialog(this, "提交中...");
		new Thread() {
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().passBind(
						listHairers.get(position).getUid(), pass);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					if (pass) {
						UIHelper.showToast("审核成功!");
						// Status is changed in place before the redraw message, so getView shows
						// "解绑" for this row.
						listHairers.get(position).setStatus(1);
						handler.sendEmptyMessage(WHAT_PASS_OK);
					} else {
						UIHelper.showToast("解绑成功!");
						// The row is removed later by index in handleMessage, not here on the
						// worker thread.
						index_hairerToDel = position;
						handler.sendEmptyMessage(WHAT_UNBIND_OK);
					}

				}
			};
		}.start();
	}

	/**
	 * 加载美发师
	 * */
	private void loadHairers() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				long myUid = StoredData.getThis().getLoginInfo().getUid();
				// A fresh staging list is created before the call so the service fills an empty
				// list.
				tmpList = new ArrayList<SimpleUserBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().getHairers_InSalon(
						myUid, tmpList);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_LOAD_HAIRERS_OK);
				}
			};
		}.start();
	}

	/**
	 * Caches the row's child views on the recycled convertView, so findViewById runs only when a
	 * row is inflated.
	 */
	private class ViewHolder {
		ZMarkedAvatar imgAvatar;
		Button btnUnbind;
		TextView tvUserName;
	}

	BaseAdapter adpHairers = new BaseAdapter() {
		@Override
		public long getItemId(int position) {
			// Uses the position as the id; rows have no separate stable id.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return listHairers.get(position);
		}

		@Override
		public int getCount() {
			return listHairers.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new listener is made on each bind. It captures this call's position, so both row
			// views route to onInnerClick with the current row.
			View.OnClickListener listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onInnerClick(v, position);
				}
			};
			
			ViewHolder holder;
			// Inflates and builds a holder only when no recycled row is passed in.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.hairers_instore_ir, null);
				holder = new ViewHolder();

				holder.imgAvatar = (ZMarkedAvatar) convertView
						.findViewById(R.id.imgAvatar);
				holder.tvUserName = (TextView) convertView
						.findViewById(R.id.tvUserName);
				holder.btnUnbind = (Button) convertView
						.findViewById(R.id.btnUnbind);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SimpleUserBean hairer = listHairers.get(position);
			holder.imgAvatar.setImageUri(hairer.getAvatar());
			holder.imgAvatar.setGid(hairer.getGid());
			holder.tvUserName.setText(hairer.getUser_name());
			// The label follows status: 0 shows "通过绑定" (approve), any other status shows "解绑".
			if (hairer.getStatus() == 0) {
				holder.btnUnbind.setText("通过绑定");
			} else {
				holder.btnUnbind.setText("解绑");
			}

			// Listeners are set on every bind so a recycled row never keeps the position of its
			// earlier item.
			holder.imgAvatar.setOnClickListener(listener);
			holder.btnUnbind.setOnClickListener(listener);
			return convertView;
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAvatar:
			String bigA = StoredData.getThis().getLoginInfo().getBigAvatar();
			PictureShow.showImg(this, bigA);
			break;
		case R.id.tabSalon:
			Intent intent = new Intent(this, US_Store_Corner.class);
			startActivity(intent);
			break;
		case R.id.tabCollect:
			intent = new Intent(this, MyCollection.class);
			startActivity(intent);
			break;
		case R.id.tabMsg:
			intent = new Intent(this, MsgActivity.class);
			startActivity(intent);
			break;
		case R.id.btnRight:
			intent = new Intent(this, Settings.class);
			startActivity(intent);
			break;
		}
	}
}
