/*
 * Shows the user's cards and coupons under two tabs, each with its own list pane. onCreate selects
 * the card tab and starts the card request. Tapping a tab restyles both tab buttons, shows that
 * tab's pane and fetches its data only while that tab's list field is still null. The network
 * callbacks store results in ucards or coupons and post a message, and handler binds the matching
 * adapter when it arrives. Tapping a card passes the chosen UcardItem to the detail screen through
 * dataBundle.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.Coupons;
import com.calvatro.base.entity.UcardItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.CouponsListResult;
import com.calvatro.base.net.result.UCardListResult;
import com.calvatro.base.net.specialrequest.RequestCouponsList;
import com.calvatro.base.net.specialrequest.RequestUcardList;
import com.calvatro.client.adapter.CardAdapter;
import com.calvatro.client.adapter.CouponsListAdapter;
import com.calvatro.client.commonui.CardDetailActivity;
import com.mirodor.hairfamily.R;

import java.io.Serializable;
import java.util.List;

/***
 * 我的卡券
 */
public class MyCardOrTicketActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Posted once ucards or coupons have arrived; handler uses them to choose which list to bind.
	 */
	private static final int MESSAGE_BIND_UCARDLIST = (1 << 18) + 1;
	private static final int MESSAGE_BIND_COUPONSLIST = (1 << 18) + 2;

	/**
	 * Besides their styling, the tab buttons' selected state records the active tab, and handler
	 * reads it.
	 */
	private TextView cardBtn, ticketBtn;
	/**
	 * ticketDefault is hidden once coupons are bound; titleLl is the tab header shown in place of
	 * the inherited title, which onCreate hides.
	 */
	private LinearLayout cardLinear, ticketLinear, ticketDefault, titleLl;
	private ListView cardList, ticketList;
	/**
	 * Both stay null until a successful reply. A tab tapped while its list is null starts a
	 * request; a non-null list is not fetched again.
	 */
	private List<UcardItem> ucards;
	private List<Coupons> coupons;

	private int[] colors = new int[] { R.color.card_color_1, R.color.card_color_2, R.color.card_color_3,
			R.color.card_color_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_or_tickets);
		cardBtn = (TextView) findViewById(R.id.ka);
		ticketBtn = (TextView) findViewById(R.id.yhq);
		cardList = (ListView) findViewById(R.id.card_list);
		ticketList = (ListView) findViewById(R.id.tickets_list);
		cardLinear = (LinearLayout) findViewById(R.id.card_linear);
		ticketLinear = (LinearLayout) findViewById(R.id.ticket_linear);
		ticketDefault = (LinearLayout) findViewById(R.id.ticket_default);
		titleLl = (LinearLayout) findViewById(R.id.title_ll);
		titleLl.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		// The card list loads at start, so the card tab is the one selected.
		cardBtn.setSelected(true);
		// The selected tab gets the plain background with black text, and the other gets the _e
		// background with white text; onClick applies the same pairs.
		cardBtn.setBackgroundResource(R.drawable.cardtitleleft);
		cardBtn.setTextColor(this.getResources().getColor(R.color.black));
		ticketBtn.setBackgroundResource(R.drawable.cardtitleright_e);
		ticketBtn.setTextColor(this.getResources().getColor(R.color.white));
		cardBtn.setOnClickListener(this);
		ticketBtn.setOnClickListener(this);
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A fresh bundle carries the tapped card under the key "card" to the detail screen
				// opened next; position indexes ucards, the list bound to cardList.
				dataBundle = new Bundle();
				dataBundle.putSerializable("card", (Serializable) ucards.get(position));
				baseStartActivity(CardDetailActivity.class, false);
			}
		});
		initDatas();
	}

	/**
	 * The guard tests coupons, which is still null at creation, so the card request always runs
	 * from onCreate. Without network it shows a message and requests nothing.
	 */
	private void initDatas() {
		if (coupons == null) {
			if (!isNetWorkAvailable()) {
				handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
				return;
			}
			// Cards are requested with "0", and coupons in onClick with "1".
			RequestServerManager.asyncRequest(0, new RequestUcardList(MyCardOrTicketActivity.this, "0",
					new RequestFinishCallback<UCardListResult>() {

						@Override
						public void onFinish(UCardListResult result) {
							if (result.isSucceed()) {
								ucards = result.getUcards();
								handler.obtainMessage(MESSAGE_BIND_UCARDLIST).sendToTarget();
							} else {
								handler.obtainMessage(65537, result.getDescription())
										.sendToTarget();
							}
						}
					}));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ka:
			cardBtn.setBackgroundResource(R.drawable.cardtitleleft);
			cardBtn.setTextColor(this.getResources().getColor(R.color.black));
			ticketBtn.setBackgroundResource(R.drawable.cardtitleright_e);
			ticketBtn.setTextColor(this.getResources().getColor(R.color.white));

			// Cards are fetched only if none have arrived yet. Without network a message is shown,
			// but the pane still switches below.
			if (ucards == null) {
				if (!isNetWorkAvailable()) {
					handler.obtainMessage(65537, getResources().getString(R.string.no_network))
							.sendToTarget();
				} else {
					RequestServerManager.asyncRequest(0, new RequestUcardList(MyCardOrTicketActivity.this,
							"0", new RequestFinishCallback<UCardListResult>() {

								@Override
								public void onFinish(UCardListResult result) {
									if (result.isSucceed()) {
										ucards = result.getUcards();
										handler.obtainMessage(MESSAGE_BIND_UCARDLIST).sendToTarget();
									} else {
										handler.obtainMessage(65537, result.getDescription())
												.sendToTarget();
									}
								}
							}));
				}
			}
			// The panes switch immediately, before any reply; handler re-applies visibility from
			// cardBtn's selected state when the cards arrive.
			cardLinear.setVisibility(View.VISIBLE);
			cardBtn.setSelected(true);
			ticketLinear.setVisibility(View.GONE);
			ticketBtn.setSelected(false);
			break;
		case R.id.yhq:
			cardBtn.setBackgroundResource(R.drawable.cardtitleleft_e);
			cardBtn.setTextColor(this.getResources().getColor(R.color.white));
			ticketBtn.setBackgroundResource(R.drawable.cardtitleright);
			ticketBtn.setTextColor(this.getResources().getColor(R.color.black));
			// Same rule for coupons: the request runs only while coupons is null and the network
			// is available.
			if (coupons == null) {
				if (!isNetWorkAvailable()) {
					handler.obtainMessage(65537, getResources().getString(R.string.no_network))
							.sendToTarget();
				} else {
					RequestServerManager.asyncRequest(0, new RequestCouponsList(MyCardOrTicketActivity.this,
							"1", new RequestFinishCallback<CouponsListResult>() {

								@Override
								public void onFinish(CouponsListResult result) {
									if (result.isSucceed()) {
										coupons = result.getCouponsList();
										handler.obtainMessage(MESSAGE_BIND_COUPONSLIST).sendToTarget();
									} else {
										handler.obtainMessage(65537, result.getDescription())
												.sendToTarget();
									}
								}
							}));
				}
			}
			ticketLinear.setVisibility(View.VISIBLE);
			ticketBtn.setSelected(true);
			cardLinear.setVisibility(View.GONE);
			cardBtn.setSelected(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean handler(Message msg) {
		if (!super.handler(msg)) {
			switch (msg.what) {
			case MESSAGE_BIND_UCARDLIST:
				cardList.setAdapter(new CardAdapter(MyCardOrTicketActivity.this, ucards));
				// Binding keeps the panes in step with the tab selected when the reply arrives.
				cardLinear.setVisibility(cardBtn.isSelected() ? View.VISIBLE : View.GONE);
				ticketLinear.setVisibility(cardBtn.isSelected() ? View.GONE : View.VISIBLE);
				break;
			case MESSAGE_BIND_COUPONSLIST:
				// The first four coupons get fixed colors by position; any from the fifth on keep
				// the color they came with. For example, with 6 coupons, indices 0 to 3 are
				// recolored and 4 and 5 are untouched.
				for (int i = 0; i < coupons.size(); i++) {
					switch (i) {
					case 0:
						coupons.get(i).setColor("#38ADB0");
						break;
					case 1:
						coupons.get(i).setColor("#FFDE10");
						break;
					case 2:
						coupons.get(i).setColor("#CD3345");
						break;
					case 3:
						coupons.get(i).setColor("#00B285");
						break;
					default:
						break;
					}
				}
				ticketList.setAdapter(new CouponsListAdapter(MyCardOrTicketActivity.this, coupons));
				// The placeholder is hidden and the list shown on every successful coupon reply,
				// even when it returns no coupons.
				ticketDefault.setVisibility(View.GONE);
				ticketList.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			return false;
		}
		return true;
	}
}
