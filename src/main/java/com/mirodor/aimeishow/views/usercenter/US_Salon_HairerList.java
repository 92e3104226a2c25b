/*
 * Read-only list of a salon's hairdressers. The caller hands the list over through initParams
 * before starting the activity. onCreate copies it into the adapter's list with pull-to-refresh
 * disabled. Tapping a row's loIr view opens UserSpace for that person.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpAttentionList;
import com.mirodor.aimeishow.bean.SimpleUserBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀店的全部发型师(秀店空间打开),点一行进入该发型师的空间
 */
public class US_Salon_HairerList extends BaseActivity implements OnInnerClickListener {

	// 列表经静态字段带过去
	private static List<SimpleUserBean> pendingHairers;
	/**
	 * The adapter is built on this list, so the copied entries are already in it when setAdapter
	 * runs.
	 */
	private List<SimpleUserBean> listHairers = new ArrayList<SimpleUserBean>();

	/**
	 * The intent is not touched; the list goes into a static field, so this must run before the
	 * activity's onCreate.
	 */
	public static void initParams(Intent intent, List<SimpleUserBean> hairers) {
		pendingHairers = hairers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;
		setContentView(R.layout.common_ptrlist, 0);
		setTitleString("全部发型师");
		// Without an earlier initParams the list stays empty.
		if (pendingHairers != null)
			listHairers.addAll(pendingHairers);
		PullToRefreshListView lv = (PullToRefreshListView) vMiddle;
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
		lv.setAdapter(new AdpAttentionList(this, listHairers, this));
	}

	@Override
	public void onInnerClick(View v, int position) {
		// Clicks on any other view inside a row are ignored.
		if (v.getId() != R.id.loIr)
			return;
		SimpleUserBean hairer = listHairers.get(position);
		Intent intent = new Intent(this, UserSpace.class);
		UserSpace.initParams(intent, hairer.getUid(), hairer.getGid(), hairer.getUser_name(), hairer.getAvatar());
		startActivity(intent);
	}
}
