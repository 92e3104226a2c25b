/*
 * Tip popup. The close button dismisses it, and the send button passes the trimmed amount, the
 * target user id, the post id and the list position to the listener. Nothing here closes the popup
 * after a send.
 */
package com.calvatro.client.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvatro.client.fragment.ZoneFragmentNew;
import com.mirodor.hairfamily.R;

/**
 * 打赏弹窗：输入金额，点发送后交给PaycheckPopListener（金额和余额由调用方检查）
 */
public class PayChecksPopup extends PopupWindow {

	private EditText moneyEdit;

	public PayChecksPopup(Activity context, final String toUserId, final String weiboId,
			final ZoneFragmentNew.PaycheckPopListener listener, final int position) {
		super();
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.zone_send_paychecks_pop, null);
		moneyEdit = (EditText) view.findViewById(R.id.zone_send_paychecks_edit);
		Button sendBtn = (Button) view.findViewById(R.id.zone_send_paycheck_send_btn);
		view.findViewById(R.id.zone_send_paycheck_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The amount is re-read on each click. Empty text or a lone "." is not sent;
				// anything else, such as "0" or "1.", goes to the listener unchecked.
				String money = moneyEdit.getText().toString().trim();
				// 未输入金额时不发送
				if (!TextUtils.isEmpty(money) && !money.equals(".")) {
					listener.onSendPaycheckBtnClicked(position, toUserId, weiboId, money);
				}
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
