/*
 * Shows reservations for the logged-in user's uid: a calendar highlights days using per-day
 * counts, and a list shows the reservations of the selected day. curCal is the shared cursor:
 * choosing a day replaces it and reloads the list, and changing month replaces it and reloads the
 * counts. Both loaders fetch through ShowServiceImpl on worker threads and post to handler, which
 * updates views on the UI thread. Tapping a row opens ReserveDetail for a result; on RESULT_OK the
 * list is only redrawn, because the detail screen edits the bean in place.
 */
package com.mirodor.aimeishow.views.reserve;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.ReserveBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.aimeishow.widget.MyCalendar;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约管理
 */
public class ReserveManager extends BaseActivity implements View.OnClickListener,
		MyCalendar.OnMyCalendarListener, OnInnerClickListener {
	
	/**
	 * Request code for ReserveDetail. The WHAT_ codes are handler message ids, a separate
	 * namespace, so sharing the value 1 does not clash.
	 */
	private final int REQ_DETAIL=1;
	private final int WHAT_GET_LIST_OK=1;
	private final int WHAT_GET_CNTS_OK=2;
	
	private TextView tvTime;
	private TextView tvCnt;
	private MyCalendar vCal;
	private PullToRefreshListView lvReserves;
	/**
	 * Backing list of the adapter; it changes only on the UI thread, in handleMessage or
	 * loadReserves.
	 */
	private List<ReserveBean> listReserves=new ArrayList<ReserveBean>();
	private Calendar curCal=Calendar.getInstance();
	/**
	 * Filled by getReserveCnts on a worker thread and passed to the calendar on WHAT_GET_CNTS_OK.
	 */
	private Map<String,Integer> mapCnts=new HashMap<String,Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) {
			return;
		}
		setContentView(R.layout.lo_reserve_manager, 0);
		setTitleString("会员中心");
		
		vCal=(MyCalendar)findViewById(R.id.cal);
		vCal.setOnMyCalendarListener(this);
		tvCnt=(TextView)findViewById(R.id.tvCnt);
		tvTime=(TextView)findViewById(R.id.tvTime);
		lvReserves=(PullToRefreshListView)findViewById(R.id.lvReserves);
		lvReserves.getRefreshableView().setDivider(new ColorDrawable(0xFFBABABA));
		lvReserves.getRefreshableView().setDividerHeight(1);
		// DISABLED turns off pull-to-refresh, so the list reloads only through the calendar
		// callbacks.
		lvReserves.setMode(PullToRefreshBase.Mode.DISABLED);
		lvReserves.setAdapter(adpReserves);
		
		// Initial load for the current moment: counts for the calendar, the list for the day, then
		// the date label.
		loadReserveCnts();
		loadReserves();
		syncTvTime();
	}
	
	/**
	 * Created on the UI thread, so the worker threads post here to touch views. The counts are
	 * already filled when a message arrives; the fetched list comes in the message.
	 */
	private Handler handler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch(msg.what){
			case WHAT_GET_LIST_OK:
				// Replaces rather than appends, so an earlier day's rows never mix with the new
				// ones; tvCnt then shows how many reservations the day has.
				listReserves.clear();
				listReserves.addAll((List<ReserveBean>)msg.obj);
				adpReserves.notifyDataSetChanged();
				tvCnt.setText(listReserves.size()+"");
				break;
			case WHAT_GET_CNTS_OK:
				vCal.highlightDates(mapCnts);
				break;
			}
			
		};
	};
	
	private BaseAdapter adpReserves=new BaseAdapter() {
		public Object getItem(int position) {
			return listReserves.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public int getCount() {
			return listReserves.size();
		}
		
		// Uses the ViewHolder tag to skip lookups on recycled rows. A new listener is made on each
		// call so it carries this row's position, not the position of a row the view showed
		// earlier.
		public View getView(final int position, View convertView, ViewGroup parent) {
			View.OnClickListener onClick=new View.OnClickListener(){
				public void onClick(View v) {
					onInnerClick(v, position);
				}
			};
			
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.reserve_mng_ir, null);
				holder.loIr=(LinearLayout)convertView.findViewById(R.id.loIr);
				holder.tvCustomerName=(TextView)convertView.findViewById(R.id.tvCustomerName);
				holder.tvProject=(TextView)convertView.findViewById(R.id.tvProject);
				holder.tvReserveTime=(TextView)convertView.findViewById(R.id.tvReserveTime);
				holder.tvState=(TextView)convertView.findViewById(R.id.tvState);
				holder.imgAvatar=(RecycleImageView)convertView.findViewById(R.id.imgAvatar);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			ReserveBean reserve=listReserves.get(position);
			holder.imgAvatar.setImageUri(reserve.getAvatar());
			holder.tvCustomerName.setText(reserve.getUser_name());
			holder.tvProject.setText("预约项目:"+ReserveBean.projects_str[reserve.getProject()]);
			holder.tvReserveTime.setText("预约时间:"+reserve.getReserve_dateline());
			holder.tvState.setText(reserve.parseState_byHairer());
			// Row body and avatar share one listener; onInnerClick tells them apart by view id.
			holder.loIr.setOnClickListener(onClick);
			holder.imgAvatar.setOnClickListener(onClick);
			return convertView;
		}
	};
	
	/**
	 * The row body opens the detail screen with the bean itself; the avatar opens the customer's
	 * space.
	 */
	public void onInnerClick(View v, int position) {
		ReserveBean reserve=listReserves.get(position);
		switch(v.getId()){
		case R.id.loIr:
			Intent intent=new Intent(this, ReserveDetail.class);
			ReserveDetail.initParams(intent, reserve);
			startActivityForResult(intent, REQ_DETAIL);
			break;
		case R.id.imgAvatar:
			intent=new Intent(this, UserSpace.class);
			UserSpace.initParams(intent, reserve.getUid(),7,"","");
			startActivity(intent);
			break;
		}
	}
	
	private class ViewHolder{
		LinearLayout loIr;
		RecycleImageView imgAvatar;
		TextView tvCustomerName;
		TextView tvProject;
		TextView tvReserveTime;
		TextView tvState;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_CANCELED){
			return;
		}
		switch(requestCode){
		case REQ_DETAIL:
			// Only redraws: the bean shown by ReserveDetail is the same object as the list entry,
			// so its new status is already in listReserves. The calendar counts are not reloaded.
			adpReserves.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 加载多天预约状态
	 */
	private void loadReserveCnts() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				// Emptied on the worker before the fetch, so the map passed to the calendar holds
				// only this request's entries; handleMessage reads mapCnts directly.
				mapCnts.clear();
				ShowService.Result rst = ShowServiceImpl.getThis().getReserveCnts(
						mapCnts,
						StoredData.getThis().getLoginInfo().getUid(),
						curCal.getTimeInMillis()/1000);
				System.out.println("----cnts:"+String.valueOf(mapCnts));
				System.out.println("----cal:"+String.valueOf(curCal));
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(WHAT_GET_CNTS_OK);
				}
			}
		}.start();
	}

	private void loadReserves() {
		// Clearing first empties the list on screen while the new day loads; if the request fails,
		// the list stays empty.
		listReserves.clear();
		adpReserves.notifyDataSetChanged();//刷新列表
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				// Filled off the UI thread in a separate list and handed over in the message, so
				// listReserves is not touched until handleMessage runs.
				List<ReserveBean> fetched=new ArrayList<ReserveBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().getReserveList(
						fetched,
						StoredData.getThis().getLoginInfo().getUid(),
						curCal.getTimeInMillis()/1000);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.obtainMessage(WHAT_GET_LIST_OK, fetched).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * A day tap takes the passed calendar as curCal and refetches only the list.
	 */
	public void onClickDay(View v, Calendar cal) {
		curCal = cal;
		syncTvTime();
		loadReserves();
	}

	/**
	 * A month change refetches only the highlight counts and leaves the list as it is.
	 */
	public void onChangeMonth(Calendar cal) {
		curCal = cal;
		syncTvTime();
		loadReserveCnts();
	}

	private void syncTvTime() {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd日");
		tvTime.setText(formater.format(curCal.getTime()));
	}

	public void onClick(View v) {
		
		switch(v.getId()){
		
		}
	}
}
