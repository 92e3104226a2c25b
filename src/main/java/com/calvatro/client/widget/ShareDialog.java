/*
 * Shows a share confirmation dialog with a title, a price, a description, an optional text box for
 * the share message, and OK and cancel buttons whose click listeners come from the caller. Both
 * constructors only store values; the views are built in onCreate, so getContent works only once
 * the dialog has been shown. When type is empty or "0", the share-text section and its divider are
 * hidden. When there is no cancel listener, the cancel button is hidden.
 */
package com.calvatro.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.utils.StringUtil;
import com.mirodor.hairfamily.R;

public class ShareDialog extends Dialog {
	private final Context mContext;
	/**
	 * A value of 0 keeps the description gravity set by the layout.
	 */
	private int mGravity;
	private String mTitle, desc;
	private TextView mDescTextView, price, num;
	LinearLayout shareLayout;
	View shareView;
	ImageView img;
	private Button mOkBtn, mCancelBtn;
	private String mOk, mCancel;
	String type;
	private boolean botoom = false;
	private final View.OnClickListener mOkBtnListener;
	private final View.OnClickListener mCancelBtnListener;
	private int resID;
	private Object[] params;
	String prices;
	private EditText contentEditText;
	String url;

	public ShareDialog(Context context, View.OnClickListener okBtnListener, View.OnClickListener cancelBtnListener,
			String title, String desc, String price, String url, String type) {
		super(context, R.style.MyDialogStyle);
		this.mContext = context;
		this.mOkBtnListener = okBtnListener;
		this.mCancelBtnListener = cancelBtnListener;
		this.mTitle = title;
		this.desc = desc;
		this.prices = price;
		this.url = url;
		this.type = type;
	}
	/**
	 * This constructor leaves type null, so initViews hides the share-text section; title and
	 * price stay unset.
	 */
	public ShareDialog(Context context,  String ok, View.OnClickListener okBtnListener, String cancel,
			View.OnClickListener cancelBtnListener, String desc) {
		super(context, R.style.MyDialogStyle);
		this.mContext = context;
		this.mOk = ok;
		this.mOkBtnListener = okBtnListener;
		this.mCancel = cancel;
		this.mCancelBtnListener = cancelBtnListener;
		this.desc = desc;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate runs when the dialog is first shown, and that is when the views below are
		// created.
		super.onCreate(savedInstanceState);
		initViews();
		initActions();
	}
	
	private void initViews() {
		setContentView(R.layout.layout_share_dialog);
		mDescTextView = (TextView)findViewById(R.id.desc);
		num = (TextView)findViewById(R.id.num);
		price = (TextView)findViewById(R.id.money);
		contentEditText = (EditText)findViewById(R.id.content_tv); 
		shareLayout = (LinearLayout)findViewById(R.id.share_ll);
		shareView = findViewById(R.id.share_line);
		// Null, empty or "0" for type hides both share_ll and share_line.
		if(StringUtil.isEmpty(type) || type.equals("0")){
			shareLayout.setVisibility(View.GONE);
			shareView.setVisibility(View.GONE);
		}
		if(mGravity != 0) {
			mDescTextView.setGravity(mGravity);
		}
		// Chooses desc if it is not empty; otherwise resID formatted with params, read as HTML;
		// otherwise plain resID read as HTML, if it is not 0.
		if(!StringUtil.isEmpty(desc)){
			mDescTextView.setText(desc);
		}else if(params != null && params.length > 0) {
			mDescTextView.setText(Html.fromHtml(mContext.getString(resID, params)));
		} else if( resID != 0 ){
			mDescTextView.setText(Html.fromHtml(mContext.getString(resID)));
		}
		// The title goes into the view with id num, and the price string goes into the view with
		// id money.
		num.setText(mTitle);
		price.setText(prices);
		mDescTextView.setText(desc);
		mOkBtn = (Button)findViewById(R.id.common_confirm_btn);
		mCancelBtn = (Button)findViewById(R.id.common_cancel_btn);
		// The labels are replaced only when non-empty text is given, so the first constructor
		// keeps the labels set by the layout.
		if (!StringUtil.isEmpty(mCancel)) {
			mCancelBtn.setText(mCancel);
		}
		if (!StringUtil.isEmpty(mOk)) {
			mOkBtn.setText(mOk);
		}
		
	}
	private void initActions() {
		// A null OK listener leaves the OK button with no click handler. A null cancel listener
		// hides the cancel button instead.
		if( mOkBtnListener != null )
			mOkBtn.setOnClickListener(mOkBtnListener);
		if( mCancelBtnListener != null )
			mCancelBtn.setOnClickListener(mCancelBtnListener);
		else
			mCancelBtn.setVisibility(View.GONE);
	}
	
	/**
	 * This throws if called before the dialog is shown, because contentEditText is assigned in
	 * onCreate.
	 */
	public String getContent(){
		return contentEditText.getText().toString();
	}
}
