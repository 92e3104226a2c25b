/*
 * Lists the logged-in user's reservations and lets each row either cancel its reservation or open
 * the space of the user shown on it. onCreate sets up the pull-to-refresh list with pulling
 * disabled and calls refresh, which empties the list and calls append. append fetches on a worker
 * thread into tmpList. The handler runs on the thread that created it, appends tmpList to
 * listReserves and redraws through adpReserves. Row clicks come back through onInnerClick with the
 * row position, and cancelReserve updates the server before changing the local status so the row
 * redraws.
 */
package com.mirodor.aimeishow.views.reserve;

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

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.ReserveBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class ReserveMng_Customer extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, OnInnerClickListener {

	private PullToRefreshListView lvReserves;

	private List<ReserveBean> listReserves = new ArrayList<ReserveBean>();
	/**
	 * Filled by the worker thread in append and drained by the handler. It is set to null once the
	 * handler has used it or the fetch has failed.
	 */
	private List<ReserveBean> tmpList;
	/**
	 * Incremented after each successful fetch and reset to 1 by refresh.
	 */
	private int nextPage = 1;

	// UI的处理过程一般放在handler中处理，如数据绑定，通知ListView完成刷新
	private final int WHAT_GET_LIST_OK = 1, WHAT_GET_LIST_FAIL = 2,
			WHAT_CANCEL_OK = 3;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Falls through to the next case, so both success and failure end the refresh
			// indicator and release tmpList.
			case WHAT_GET_LIST_OK:
				listReserves.addAll(tmpList);
				adpReserves.notifyDataSetChanged();
			case WHAT_GET_LIST_FAIL:
				lvReserves.onRefreshComplete();
				tmpList = null;
				break;
			case WHAT_CANCEL_OK:
				adpReserves.notifyDataSetChanged();
				break;
			}
		}
	};

	BaseAdapter adpReserves = new BaseAdapter() {

		@Override
		public int getCount() {
			return listReserves.size();
		}

		@Override
		public Object getItem(int position) {
			return listReserves.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Built on every call so the listener captures this call's position; a recycled row
			// therefore reports the position it now shows, not the one it was inflated for.
			View.OnClickListener onClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ReserveMng_Customer.this.onInnerClick(v, position);
				}
			};
			ViewHolder holder;
			// Child views are looked up only when a row is first inflated; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.reserve_mng_cus_ir, null);
				holder.tvSalon = (TextView) convertView
						.findViewById(R.id.tvSalon);
				holder.tvHairerName = (TextView) convertView
						.findViewById(R.id.tvHairerName);
				holder.tvProject = (TextView) convertView
						.findViewById(R.id.tvProject);
				holder.tvReserveTime = (TextView) convertView
						.findViewById(R.id.tvReserveTime);
				holder.btnCancel = (Button) convertView
						.findViewById(R.id.btnCancel);
				holder.tvState = (TextView) convertView
						.findViewById(R.id.tvState);
				holder.imHairerAvatar = (ZMarkedAvatar) convertView
						.findViewById(R.id.imHairerAvatar);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ReserveBean reserve = listReserves.get(position);
			holder.tvSalon.setText(reserve.getSalon());
			holder.tvHairerName.setText(reserve.getUser_name());
			holder.tvProject
					.setText(ReserveBean.projects_str[reserve.getProject()]);
			holder.tvReserveTime.setText(reserve.getReserve_dateline());
			holder.tvState.setText(reserve.parseState_byCustomer());
			holder.imHairerAvatar.setImageUri(reserve.getAvatar());
			holder.imHairerAvatar.setGid(8);

			// 判断是否显示取消预约按钮
			int state = reserve.getStatus();
			// The button shows for status 0, or for status 3 while getOvertime is 0. Status 3 with
			// overtime 1 hides it, and so does status 1, which is the value set after a
			// cancellation.
			if (state == 0 || (state == 3 && reserve.getOvertime() == 0)) {
				holder.btnCancel.setVisibility(View.VISIBLE);
			} else {
				holder.btnCancel.setVisibility(View.GONE);
			}
			// Both views share one listener, and onInnerClick tells them apart by view id.
			holder.btnCancel.setOnClickListener(onClick);
			holder.imHairerAvatar.setOnClickListener(onClick);

			convertView
					.setBackgroundColor(AppConfig.lv_inter_colors[position % 2]);

			return convertView;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;

		setContentView(R.layout.common_ptrlist, 0);
		setTitleString("我的预约");

		lvReserves = (PullToRefreshListView) vMiddle;
		lvReserves.setOnRefreshListener(this);
		lvReserves.getRefreshableView().setDividerHeight(0);
		// Pull gestures are off, so the list loads once from onCreate rather than through
		// onRefresh.
		lvReserves.setMode(PullToRefreshBase.Mode.DISABLED);
		lvReserves.setAdapter(adpReserves);

		refresh();
	}

	@Override
	public void onInnerClick(View v, int position) {
		switch (v.getId()) {
		case R.id.btnCancel:
			cancelReserve(position);
			break;
		case R.id.imHairerAvatar:
			ReserveBean r = listReserves.get(position);
			Intent intent = new Intent(this, UserSpace.class);
			// Opens the space with the row's fxs_uid, the fixed gid 8 and an empty avatar string.
			UserSpace.initParams(intent, r.getFxs_uid(), 8, r.getUser_name(),
					"");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		append();
	}

	/**
	 * 清空当前内容，重新从服务器请求
	 */
	private void refresh() {
		// Clearing and notifying before the fetch empties the visible list at once, before the new
		// page arrives.
		nextPage = 1;
		listReserves.clear();
		adpReserves.notifyDataSetChanged();
		append();
	}

	/**
	 * 在原有基础上追加一页内容
	 */
	private void append() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				tmpList = new ArrayList<ReserveBean>();
				// The service fills tmpList in place. The handler reads it only on
				// WHAT_GET_LIST_OK, which is sent after this call returns.
				ShowService.Result rst = ShowServiceImpl.getThis().getReserveList(tmpList,
						StoredData.getThis().getLoginInfo().getUid(), 0L);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_GET_LIST_OK);
					nextPage++;
				} else {
					handler.sendEmptyMessage(WHAT_GET_LIST_FAIL);
				}
			}
		}.start();
	}

	/**
	 * Caches one row's child views so getView can skip findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView tvSalon, tvHairerName, tvProject, tvReserveTime, tvState;
		ZMarkedAvatar imHairerAvatar;
		Button btnCancel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * On a worker thread, asks the server to set the reservation at position to state 1. Only on
	 * success does it show a toast, set the local item's status to 1 and have the handler redraw,
	 * which hides that row's cancel button. On failure it only dismisses the progress dialog.
	 */
	private void cancelReserve(final int position) {
		UIHelper.showProDialog(this, "处理中...");
		new Thread() {
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().setReserveState(
						listReserves.get(position).getId(),
						1, ".");
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					UIHelper.showToast("取消成功!");
					listReserves.get(position).setStatus(1);
					handler.sendEmptyMessage(WHAT_CANCEL_OK);
				}
			}
		}.start();
	}
}
