/*
 * Shows a list of recommended apps, loaded once, and opens the chosen app's link with an
 * ACTION_VIEW intent. onCreate sets up the list with pulling disabled and calls loadData. loadData
 * clears tmpList and has the service fill it on a worker thread. On success, message 1 makes the
 * handler append tmpList to listApps and redraw through adpApps; on failure no message is sent and
 * the list stays as it was.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.bean.RecommendAppBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class AcRecommendApps extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView lvApps;
	private List<RecommendAppBean> listApps = new ArrayList<RecommendAppBean>();
	/**
	 * A reused buffer: the worker clears it before each fetch, and the handler copies its items
	 * into listApps.
	 */
	private List<RecommendAppBean> tmpList = new ArrayList<RecommendAppBean>();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listApps.addAll(tmpList);
				adpApps.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Holds one row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		RecycleImageView imgAvatar;
		TextView tvName, tvDesc;
	}

	private BaseAdapter adpApps = new BaseAdapter() {

		@Override
		public int getCount() {
			return listApps.size();
		}

		@Override
		public Object getItem(int position) {
			return listApps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.recommend_app_ir, null);
				holder = new ViewHolder();
				holder.imgAvatar = (RecycleImageView) convertView
						.findViewById(R.id.imgAvatar);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RecommendAppBean app = listApps.get(position);
			holder.imgAvatar.setImageUri(app.getImg());
			holder.tvName.setText(app.getSoft_name());
			holder.tvDesc.setText(app.getDesc());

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
		setTitleString("每日推荐");

		lvApps = (PullToRefreshListView) vMiddle;
		lvApps.setMode(PullToRefreshBase.Mode.DISABLED);
		lvApps.setAdapter(adpApps);
		lvApps.setOnItemClickListener(this);
		ListView listIn = lvApps.getRefreshableView();
		listIn.setDivider(new ColorDrawable(-2039584));
		// Called after setDivider, because setting a divider drawable also resets the divider
		// height.
		listIn.setDividerHeight(0);

		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// id comes from getItemId, which returns the adapter position, so it indexes listApps
		// directly. position, by contrast, also counts any header rows of the list view.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(listApps.get((int) id).getUrl())));
	}

	/**
	 * The handler handles only message 1, so a failed fetch just dismisses the progress dialog.
	 */
	private void loadData() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				tmpList.clear();
				ShowService.Result rst = ShowServiceImpl.getThis()
						.getRecommendApps(tmpList);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
	}

}
