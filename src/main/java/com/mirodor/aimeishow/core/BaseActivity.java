/*
 * Base for the app's screens, giving them a shared top bar, a middle content area and some common
 * behaviour. onCreate checks whether MainActivity still exists; if not, it pops back to it and
 * sets isAppKilled and the four skip flags so subclasses can skip building their UI.
 * setContentView(int, int) inflates lo_base and fills its two ViewStubs. The title, back button
 * and right button helpers act on those views, so they need that call first. The class also hides
 * the keyboard on touch-down, can swallow all touches, and reports resume and pause to
 * StatService.
 */
package com.mirodor.aimeishow.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.hairfamily.R;
import com.tencent.stat.StatService;

public abstract class BaseActivity extends Activity{
	protected ImageView imgBack;
	protected Button btnRight;
	public View vTopbar;
	public View vMiddle;
	/**
	 * While true, dispatchTouchEvent consumes every event, so no view in this window reacts; set
	 * through interruptTouchEvent.
	 */
	private boolean isTouchInterrupt = false;
	private TextView txtTitle;
	/**
	 * Kept even while txtTitle is still null; setContentView does not copy it into the title view
	 * afterwards.
	 */
	private String titleString;
	/** 中间区域(setLayout 后) */
	protected View contentView;
	/** 应用被中断、已回到 MainActivity 时为 true:界面不再初始化 */
	protected boolean skipInit, skipSetup, initAborted, initialized;
	
	/**
	 * Shared by all screens and recomputed in every BaseActivity onCreate, so it reflects the most
	 * recently created screen.
	 */
	public static boolean isAppKilled = false;//app是否被意外中断了，需要重开
	
	/**
	 * imgID values for showRightButton: 0 keeps the layout's own background, -1 removes it, and
	 * any other value is used as a drawable id.
	 */
	public static final int RIGHT_BTN_DEF_BG = 0;
	public static final int RIGHT_BTN_NO_BG = -1;
	
	/**
	 * Back icon finishes this screen; the right button, when wired by showBtnToHome, pops the
	 * stack back to MainActivity.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topbar_back:
				finish();
				break;
			case R.id.btnRight:
				Util.popTo(BaseActivity.this, MainActivity.class);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True only when MainActivity.instance is null, in which case the screen returns to
		// MainActivity and all four skip flags copy the value.
		isAppKilled = false;
		if (MainActivity.instance == null){
			isAppKilled = true;
			Util.popTo(BaseActivity.this, MainActivity.class);
		}
		skipInit = skipSetup = initAborted = initialized = isAppKilled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	public boolean onTouchEvent(MotionEvent event) {

		// Runs only for touches no child view consumed; on touch-down it hides the keyboard of the
		// focused view, if it has a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	public String getTitleString(){
		return titleString;
	}
	public void setTitleString(String titleString){
		this.titleString = titleString;
		// txtTitle exists only after setContentView(int, int); before that, only the stored string
		// changes.
		if(txtTitle != null){
			txtTitle.setText(titleString);
		}
	}
	public void showBackButton(boolean isShow){
		if (imgBack != null) {
			if(isShow){
				imgBack.setVisibility(View.VISIBLE);
			}else{
				imgBack.setVisibility(View.INVISIBLE);
			}
			
		}
	}
	public void showRightButton(int imgID, String text, View.OnClickListener onClick) {
		// The button is looked up on every call, so the top bar layout must contain btnRight;
		// editRightBtnLabel and getRightBtnLabel use the field set here.
		btnRight = (Button) findViewById(R.id.btnRight);
		// E.g. showBtnToHome passes R.drawable.btn_home, which replaces the background, while
		// RIGHT_BTN_NO_BG clears it.
		if(imgID == RIGHT_BTN_NO_BG){
			btnRight.setBackgroundResource(0);
		}else if(imgID != RIGHT_BTN_DEF_BG){
			btnRight.setBackgroundResource(imgID);
		}

		btnRight.setText(text);
		btnRight.setOnClickListener(onClick);

		btnRight.setVisibility(View.VISIBLE);
	}
	public void hideRightButton(){
		if(btnRight != null){
			btnRight.setVisibility(View.GONE);
		}
	}
	public void editRightBtnLabel(String str){
		btnRight.setText(str);
	}
	public String getRightBtnLabel(){
		return btnRight.getText().toString();
	}
	public void showBtnToHome() {
		showRightButton(R.drawable.btn_home, "", onClick);
	}

	/**
	 * 加载基础布局，并用给定布局填充顶栏和中间区域
	 */
	public void setContentView(int resIDMiddle, int resIDTopbar) {
		// Each stub keeps the layout set in lo_base when the given resource id is 0.
		super.setContentView(R.layout.lo_base);
		ViewStub mViewStubTopbarBefore = (ViewStub) findViewById(R.id.base_topbar_before);
		if (resIDTopbar != 0) {
			mViewStubTopbarBefore.setLayoutResource(resIDTopbar);
		}
		vTopbar = mViewStubTopbarBefore.inflate();
		ViewStub mViewStubMiddleBefore = (ViewStub) findViewById(R.id.base_middle_before);
		if (resIDMiddle != 0) {
			mViewStubMiddleBefore.setLayoutResource(resIDMiddle);
		}
		vMiddle = mViewStubMiddleBefore.inflate();
		// Title and back button are looked up after both stubs inflate, since they come from the
		// inflated layouts; the back button may be absent, hence the null check.
		txtTitle = (TextView) findViewById(R.id.topbar_title);
		
		imgBack = (ImageView) findViewById(R.id.topbar_back);
		if (imgBack != null) {
			imgBack.setOnClickListener(onClick);
		}
	}
	
	public void interruptTouchEvent(boolean isInterrupt) {
		this.isTouchInterrupt = isInterrupt;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isTouchInterrupt) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void setContentLayout(int resIDMiddle, int resIDTopbar) {
		setContentView(resIDMiddle, resIDTopbar);
	}

	/**
	 * Same as setContentLayout, but also records the inflated middle view in contentView for
	 * subclasses.
	 */
	public void setLayout(int resIDMiddle, int resIDTopbar) {
		setContentView(resIDMiddle, resIDTopbar);
		contentView = vMiddle;
	}

	public void setTitleText(String text) {
		setTitleString(text);
	}

	/** 用给定布局(如分段按钮)替换顶栏标题 */
	public void setTitleLayout(int resID) {
		if (txtTitle != null) {
			txtTitle.setVisibility(View.GONE);
		}
		// Inflated with vTopbar as parent only for its layout params, then added explicitly; the
		// centring rule applies when the top bar root is a RelativeLayout.
		View v = getLayoutInflater().inflate(resID, (android.view.ViewGroup) vTopbar, false);
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
		((android.view.ViewGroup) vTopbar).addView(v, lp);
	}

	public void setRightButton(int imgID, String text, View.OnClickListener onClick) {
		showRightButton(imgID, text, onClick);
	}

	public void setRightButtonVisible(boolean visible) {
		// Unlike hideRightButton, this finds the view directly, so it works even if
		// showRightButton was never called.
		View v = findViewById(R.id.btnRight);
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setLoadingVisible(boolean visible) {
		if (visible) {
			// The progress indicator is shown with an empty message.
			com.mirodor.aimeishow.utils.ToastUtils.showProgress(this, "");
		} else {
			com.mirodor.aimeishow.utils.ToastUtils.dismissProgress();
		}
	}

	/** 非发型师:收起发型师才有的操作(右上按钮) */
	public void hideHairerFeatures() {
		setRightButtonVisible(false);
	}

	/** 没有权限:提示后关闭 */
	public void showNoPermission() {
		com.mirodor.aimeishow.utils.ToastUtils.show("您没有权限进行此操作!");
		// The toast is queued first, so the message stays visible after the screen closes.
		finish();
	}
}
