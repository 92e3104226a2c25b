/*
 * Shows a hairer's valuations as a pull-up-to-load list, for the hairer id given through
 * initParams. Pages are fetched on background threads and handed to the handler, which appends
 * them on the UI thread. A header for writing a valuation is added only when the viewer is not
 * logged in or is someone other than that hairer. A sent valuation is inserted locally at the top
 * instead of reloading.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpValuations;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.bean.ValuationBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论主页
 */
public class CommentMe extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView lvComments;

	private EditText etContent;

	/**
	 * Stays 0 when the intent carries no "hairerId" extra.
	 */
	private long hairerId = 0;

	private List<ValuationBean> listValuations = new ArrayList<>();
	private AdpValuations adpValuations = new AdpValuations(this, listValuations);
	private List<ValuationBean> tmpList = new ArrayList<>();
	/**
	 * The page to request next; it advances only after a successful fetch, so a failed page is
	 * asked for again on the next pull.
	 */
	private int nextPage = 1;

	private final int WHAT_APPEND_OK = 1;
	private final int WHAT_APPEND_FAIL = 2;
	private final int WHAT_SEND_OK = 3;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After appending, this case falls through into WHAT_APPEND_FAIL so both paths notify
			// the adapter and end the pull spinner.
			case WHAT_APPEND_OK:
				@SuppressWarnings("unchecked")
				List<ValuationBean> page = (List<ValuationBean>) msg.obj;
				listValuations.addAll(page);
			case WHAT_APPEND_FAIL:
				adpValuations.notifyDataSetChanged();
				lvComments.onRefreshComplete();
				break;

			case WHAT_SEND_OK:
				UserInfoBean myInfo = StoredData.getThis().getLoginInfo();
				// The entry is built from the still-filled input with the label "刚刚", which is why
				// the text is cleared only afterwards.
				ValuationBean valuation = new ValuationBean(myInfo.getUid(),
						myInfo.getNickName(), "刚刚", etContent.getText()
								.toString());
				listValuations.add(0, valuation);
				adpValuations.notifyDataSetChanged();
				etContent.setText("");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (isAppKilled)
			return;

		setContentView(R.layout.common_ptrlist, 0);
		setTitleString("评    价");
		// applyParams must run before the header check below, because that check compares against
		// hairerId.
		applyParams();

		lvComments = (PullToRefreshListView) vMiddle;
		lvComments.setBackgroundColor(Color.WHITE);
		lvComments.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		lvComments.setOnRefreshListener(this);
		ListView lvIn = lvComments.getRefreshableView();
		lvIn.setDivider(new ColorDrawable(Color.LTGRAY));
		lvIn.setDividerHeight(1);
		lvIn.setHeaderDividersEnabled(false);

		// The hairer viewing their own page gets no input header, and etContent then stays null.
		if (!StoredData.getThis().isLogin()
				|| StoredData.getThis().getLoginInfo().getUid() != hairerId) {
			View header = getLayoutInflater().inflate(
					R.layout.comment_me_header, null);
			lvIn.addHeaderView(header);

			etContent = (EditText) findViewById(R.id.etContent);

			findViewById(R.id.btnOk).setOnClickListener(this);
			findViewById(R.id.btnCancel).setOnClickListener(this);
		}

		lvComments.setAdapter(adpValuations);
		append();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		append();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			// A logged-out viewer is sent to Login, and nothing is sent.
			if (!StoredData.getThis().isLogin()) {
				startActivity(new Intent(this, Login.class));
				break;
			}

			giveValuation();
			break;

		case R.id.btnCancel:
			finish();
			break;
		}
	}

	private void giveValuation() {
		UIHelper.showProDialog(this, "发送中...");
		new Thread() {
			@Override
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().giveValuation(hairerId,
						etContent.getText().toString());
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					UIHelper.showToast("评价成功!");
					// The local insert happens only after the server accepts the valuation.
					handler.sendEmptyMessage(WHAT_SEND_OK);
				}
			};
		}.start();
	}

	private void refresh() {
		listValuations.clear();
		adpValuations.notifyDataSetChanged();
		nextPage = 1;
		append();
	}

	private void append() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			@Override
			public void run() {
				List<ValuationBean> pageList = new ArrayList<>();
				ShowService.Result rst = ShowServiceImpl.getThis().getValuationList(
						pageList, hairerId, nextPage);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					handler.obtainMessage(WHAT_APPEND_OK, pageList).sendToTarget();
					// The page is posted first and nextPage is incremented afterwards; for
					// example, the first call loads page 1 and leaves 2.
					nextPage++;
				} else {
					handler.sendEmptyMessage(WHAT_APPEND_FAIL);
				}
			};
		}.start();
	}

	/**
	 * Pairs with applyParams: both use the "hairerId" extra key.
	 */
	public static void initParams(Intent intent, long hairerId) {
		intent.putExtra("hairerId", hairerId);
	}

	private void applyParams() {
		Intent intent = getIntent();
		hairerId = intent.getLongExtra("hairerId", 0);
	}
}
