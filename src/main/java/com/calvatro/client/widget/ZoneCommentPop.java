/*
 * Inflates the zone_comment_btn_pop layout as its single child. Its getters expose the pay,
 * support and comment rows and the pay and support labels, so callers can attach listeners and
 * change the texts.
 */
package com.calvatro.client.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodor.hairfamily.R;

public class ZoneCommentPop extends LinearLayout{
	/**
	 * Flag that only callers read and write; it starts false, and setShowing changes nothing on
	 * screen.
	 */
	private boolean showing=false;
	private LinearLayout payLinear;
	private LinearLayout supportLinear;
	private LinearLayout commentLinear;
	private TextView payText;
	private TextView supportTxt;
	public ZoneCommentPop(Context context) {
		super(context);
		// Inflated without a parent and then added with addView, so the root layout becomes this
		// view's only child.
		View v = View.inflate(context, R.layout.zone_comment_btn_pop, null);
		addView(v);
		payLinear = (LinearLayout) v.findViewById(R.id.zone_pay);
		supportLinear = (LinearLayout) v.findViewById(R.id.zone_support);
		commentLinear = (LinearLayout) v.findViewById(R.id.zone_comment);
		payText = (TextView) v.findViewById(R.id.pay_txt);
		supportTxt = (TextView) v.findViewById(R.id.support_txt);
	}
	public boolean isShowing() {
		return showing;
	}
	public void setShowing(boolean showing) {
		this.showing = showing;
	}
	public LinearLayout getPayLinear() {
		return payLinear;
	}
	public LinearLayout getSupportLinear() {
		return supportLinear;
	}
	public LinearLayout getCommentLinear() {
		return commentLinear;
	}
	public TextView getPayText() {
		return payText;
	}
	public TextView getSupportTxt() {
		return supportTxt;
	}
	
}
