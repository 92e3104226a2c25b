/*
 * Builds a hair-style search screen with three ways in: a grid of hair classes, a grid of hot-tag
 * buttons, and a dialog-driven filter form whose choices are joined into a keyword string. Each of
 * these starts SearchHair_Rst with a keyword and a title. A radio group on the side picks which
 * panel is visible. onCreate adds one extra radio button per entry of moreClasses, and checking
 * one of those loads a paged waterfall list in place. That list shares nextPage, hairList and
 * hariClassKeyWord with refresh, append and the handler. refresh must reset the page before append
 * fetches.
 */
package com.mirodor.aimeishow.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.mirodor.aimeishow.adapter.AdpFall3;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.PTR_Fall;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索发型热卖标签页1
 */
public class SearchHair_HotMark_1 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnInnerClickListener {
	/**
	 * Only when true does back go through Util.exitBy2Back; otherwise the default back handling
	 * runs.
	 */
	private boolean canExitDirectly = false;
	public static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WP = ViewGroup.LayoutParams.WRAP_CONTENT;
	private RadioGroup radGpClass;
	private GridView gvHairClass,gvHotClass;
	private LinearLayout gvMoreClass,linePTRfallview;
	private PTR_Fall ptrHairClass;
	private List<ShareImageBean> hairList = new ArrayList<ShareImageBean>();
	private String hariClassKeyWord;
	private TextView tvSex,tvHairLong,tvHairCurse,tvLianXing,tvClass;
	
	/**
	 * Parallel to hairClassTitles: index i's image and title form one tile of the class grid, so
	 * both arrays must keep the same length and order.
	 */
	private int[] hairClassImgRes = {R.drawable.sh_hot_long,R.drawable.sh_hot_middle,R.drawable.sh_hot_short,
			R.drawable.sh_hot_panfa,R.drawable.sh_hot_straight,R.drawable.sh_hot_curse,R.drawable.sh_hot_man};
	private String[] hairClassTitles = {"长发","中发","短发","编/盘发","直发","卷发","男发"};
	private String[] hairHotTitles = {"BOBO头","蛋卷头","梨花头","丸子头","公主头","斜刘海","齐刘海","中分","马尾","可爱发型","淑女发型","个性发型","优雅发型","职场发型"};
	private String[] sexItemStrs = {"不限","男发","女发"},hairLongItemStrs = {"不限","长发","中发","短发"},
			hairCurseItemStrs = {"不限","直发","卷发","大波浪","盘发"},lianXingItemStrs = {"不限","鹅蛋脸","瓜子脸","圆形脸","方形脸","长形脸","菱形脸"},
			classItemStrs = {"不限","日韩发型","欧美发型"};
	/**
	 * The index of each entry becomes the id of the radio button built for it, and the checked id
	 * is used to read it back as the search keyword.
	 */
	private String[] moreClasses = {"长发","中发","短发","日韩发型","明星发型","日韩发型","明星发型","日韩发型","明星发型","日韩发型","明星发型"};
	/**
	 * Page requested by the next append; it is reset to 1 by refresh and advanced only after a
	 * successful fetch.
	 */
	private int nextPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isAppKilled comes from BaseActivity; when it is set, no views are bound and every field
		// below stays null.
		if(!isAppKilled) {
			setContentView(R.layout.lo_searchhair_hotmark_1,0);
			setTitleString("找发型");
			
			radGpClass = (RadioGroup) findViewById(R.id.radgpclass);
			gvHairClass = (GridView) findViewById(R.id.gvhairclass);
			gvHotClass = (GridView) findViewById(R.id.gvhotclass);
			gvMoreClass = (LinearLayout) findViewById(R.id.gvmoreclass);
			linePTRfallview = (LinearLayout) findViewById(R.id.linePTRfallview);
			ptrHairClass = (PTR_Fall) findViewById(R.id.ptrhairclass);
			
			tvSex = (TextView) findViewById(R.id.tvSex);
			tvHairLong = (TextView) findViewById(R.id.tvHairLong);
			tvHairCurse = (TextView) findViewById(R.id.tvHairCurse);
			tvLianXing = (TextView) findViewById(R.id.tvLianXing);
			tvClass = (TextView) findViewById(R.id.tvClass);
			
			gvHairClass.setAdapter(adpGVHairClass);
			// A transparent selector removes the grid's default highlight on touch.
			gvHairClass.setSelector(new ColorDrawable(0));
			gvHotClass.setAdapter(adpGVHotClass);
			gvHotClass.setSelector(new ColorDrawable(0));
			
			ptrHairClass.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			ptrHairClass.setOnRefreshListener(onRefresh_shareList);
			adpHairClass = new AdpFall3(this, ptrHairClass, hairList, this);
			ptrHairClass.setAdapter(adpHairClass);
			
			gvHairClass.setOnItemClickListener(this);
			findViewById(R.id.searchhair_ok).setOnClickListener(this);
			
			tvSex.setOnClickListener(this);
			tvHairLong.setOnClickListener(this);
			tvHairCurse.setOnClickListener(this);
			tvLianXing.setOnClickListener(this);
			tvClass.setOnClickListener(this);
			
			// This must run after the grids and ptrHairClass are set up, because the
			// checked-change listener it installs shows them and may call refresh.
			addNewLabelIntoRadGp();
		}
	}
	
	private void refresh(){
		// Clearing and notifying before the fetch removes the previous keyword's tiles at once,
		// instead of leaving them on screen until the new page arrives.
		nextPage = 1;
		hairList.clear();
		adpHairClass.notifyDataSetChanged();
		append();
	}
	
	/**
	 * searchHair fills a separate list on a worker thread. hairList is only changed and the
	 * adapter notified on the main thread, via handler, after the fetch returns.
	 */
	private void append(){
		UIHelper.showProDialog(this,"");
		new Thread(){
			@Override
			public void run() {
				super.run();
				final List<ShareImageBean> fetched = new ArrayList<ShareImageBean>();
				ShowService.Result rst = ShowServiceImpl.getThis().searchHair(hariClassKeyWord, nextPage, fetched);
				// The dialog is dismissed and the message is sent whether or not the fetch
				// succeeded, so onRefreshComplete always runs. On failure nextPage stays put and
				// the next pull asks for the same page again.
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst)){
					nextPage++;
				}
				handler.obtainMessage(1, fetched).sendToTarget();
			}
		}.start();
	}
	
	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Each message appends one fetched page to the end of hairList, so the pages build up
			// in the order they arrive.
			if(msg.obj != null)
				hairList.addAll((List<ShareImageBean>) msg.obj);
			adpHairClass.notifyDataSetChanged();
			ptrHairClass.onRefreshComplete();
		}
	};
	
	private void addNewLabelIntoRadGp(){
		for (int i = 0; i < moreClasses.length; i++) {
			// Radio button ids are 0 to 10 here, taken from the array index; a divider view
			// follows each button.
			radGpClass.addView(getRadioButton(moreClasses[i],i));
			radGpClass.addView(getDivView());
		}
		
		radGpClass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every panel is hidden first, so only the branch taken below leaves one panel
				// visible.
				goneAllViews();
				switch (checkedId) {
				case R.id.radbtnhairclass:
					visibleView(gvHairClass);
					break;
				case R.id.radbtnhotclass:
					visibleView(gvHotClass);
					break;
				case R.id.radbtnmoreclass:
					visibleView(gvMoreClass);
					break;
				// Any id other than the three layout buttons is one of the generated buttons. For
				// example, checking id 1 sets the keyword to moreClasses[1], "中发", and reloads
				// from page 1.
				default:	//更多类型
					visibleView(linePTRfallview);
					hariClassKeyWord = moreClasses[group.getCheckedRadioButtonId()];
					refresh();
					break;
				}
			}

		});
	}
	
	private void goneAllViews(){
		goneView(gvHairClass);
		goneView(gvHotClass);
		goneView(gvMoreClass);
		goneView(linePTRfallview);
	}

	private void goneView(View view){
		// Only a VISIBLE view is changed, so a view that is INVISIBLE keeps that state.
		if(view.getVisibility() == View.VISIBLE)
			view.setVisibility(View.GONE);
	}

	private void visibleView(View view){
		// Only a GONE view is made visible; an INVISIBLE view is left unchanged.
		if(view.getVisibility() == View.GONE)
			view.setVisibility(View.VISIBLE);
	}

	private void gotoSearchResultAct(String keyWord,String title){
		Intent intent = new Intent(this, SearchHair_Rst.class);
		SearchHair_Rst.initParams(intent,keyWord,title);
		startActivity(intent);
	}
	
	private RadioButton getRadioButton(String text,int id){
		RadioButton radioButton = new RadioButton(this);
		// Sizes scale with Util.getDpiScale. At a scale of 1.5 the button is (int)(60*1.5) = 90 px
		// tall with 3 px margins above and below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MP,(int)(60*Util.getDpiScale()));
		params.topMargin = (int)(2*Util.getDpiScale());
		params.bottomMargin = (int)(2*Util.getDpiScale());
		radioButton.setLayoutParams(params);
		radioButton.setBackgroundResource(R.drawable.sal_searchhair_class);
		radioButton.setButtonDrawable(android.R.color.transparent);
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setText(text);
		radioButton.setTextSize(17);
		radioButton.setId(id);
		radioButton.setTextColor(getResources().getColor(R.color.searchhair_nol));
		// The text colour follows the checked state, so the selected label uses searchhair_che and
		// every other label uses searchhair_nol.
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					buttonView.setTextColor(getResources().getColor(R.color.searchhair_che));
				}else{
					buttonView.setTextColor(getResources().getColor(R.color.searchhair_nol));
				}
			}
		});
		return radioButton;
	}
	
	private View getDivView(){
		View view = new View(this);
		// The divider's height is the DPI scale truncated to an int, which gives 1 px at a scale
		// of 1.5 and 2 px at 2.0.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)Util.getDpiScale()));
		view.setBackgroundColor(getResources().getColor(R.color.text_gray));
		return view;
	}

	@Override
	public void onBackPressed() {
		if(canExitDirectly) {
			Util.exitBy2Back(this);
		}else {
			super.onBackPressed();
		}
	}
	
	PullToRefreshBase.OnRefreshListener<MultiColumnListView> onRefresh_shareList = new PullToRefreshBase.OnRefreshListener<MultiColumnListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
			append();
		}
	};

	
	private AdpFall3 adpHairClass;
	
	private BaseAdapter adpGVHairClass = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int pos = position;
			ViewHolder holder;
			if(convertView==null){
				// A row is inflated only when no recycled view is given. Later calls reuse the
				// tagged ViewHolder and only rebind the image and title for pos.
				convertView = LayoutInflater.from(SearchHair_HotMark_1.this).inflate(R.layout.searchhari_hariclass_ir,null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.textView = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.imageView.setImageResource(hairClassImgRes[pos]);
			holder.textView.setText(hairClassTitles[pos]);
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return hairClassTitles[position];
		}
		
		@Override
		public int getCount() {
			return hairClassTitles.length;
		}	
	};
	
	private BaseAdapter adpGVHotClass = new BaseAdapter() {
		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {			
			// A new Button is built on every call and contentView is ignored. The click handler
			// captures this position and routes it through onInnerClick.
			Button button = new Button(SearchHair_HotMark_1.this);
			button.setTextColor(getResources().getColor(R.color.btn_text));
			button.setBackgroundResource(R.drawable.searchhair_btn);
			button.setTextSize(13);
			button.setText(hairHotTitles[position]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A freshly created Button has no id, so onInnerClick falls to its default
					// branch and searches for the hot title at this position.
					onInnerClick(v, position);
				}
			});
			return button;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return hairHotTitles[position];
		}
		
		@Override
		public int getCount() {
			return hairHotTitles.length;
		}

	};
	
	static class ViewHolder{
		ImageView imageView ;
		TextView textView;
	}

	/**
	 * Joins each filter label that is neither empty nor "不限", in the fixed order sex, length,
	 * curl, face shape, class, and leaves a trailing space after each. For example, "女发", "不限" and
	 * "卷发" with the last two empty give "女发 卷发 ". If nothing qualifies, a toast is shown and null
	 * is returned.
	 */
	private String getKeyWordStr(){
		String keyWords = "";
		
		String sexItem = tvSex.getText().toString();
		String hairLongItem = tvHairLong.getText().toString();
		String hairCurseItem = tvHairCurse.getText().toString();
		String lianXingItem = tvLianXing.getText().toString();
		String classItem = tvClass.getText().toString();
		
		if(isKeyOk(sexItem))
			keyWords += sexItem + " ";
		if(isKeyOk(hairLongItem))
			keyWords += hairLongItem + " ";
		if(isKeyOk(hairCurseItem))
			keyWords += hairCurseItem + " ";
		if(isKeyOk(lianXingItem))
			keyWords += lianXingItem + " ";
		if(isKeyOk(classItem))
			keyWords += classItem + " ";
		
		if(keyWords.equals("")) {
			UIHelper.showToast("请至少选择一种类型!");
			keyWords = null;
		}
		
		return keyWords;
	}
	
	public boolean isKeyOk(String str){
		return !str.equals("") && !str.equals("不限");
	}
	
	/**
	 * Binds one dialog to the TextView that opened it. The view's id picks the array that was
	 * passed to setItems, so the index which maps back to the label the user tapped.
	 */
	private class DlgClickListener implements DialogInterface.OnClickListener {
		private TextView tempView;
		
		public DlgClickListener(TextView tempView) {
			this.tempView = tempView;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (tempView.getId()) {
			case R.id.tvSex:
				tempView.setText(sexItemStrs[which]);
				break;
			case R.id.tvHairLong:
				tempView.setText(hairLongItemStrs[which]);
				break;
			case R.id.tvHairCurse:
				tempView.setText(hairCurseItemStrs[which]);
				break;
			case R.id.tvLianXing:
				tempView.setText(lianXingItemStrs[which]);
				break;
			case R.id.tvClass:
				tempView.setText(classItemStrs[which]);
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		String keyWords;
		switch (v.getId()) {
		case R.id.tvSex:
			new AlertDialog.Builder(this).setItems(sexItemStrs, new DlgClickListener(tvSex)).create().show();
			break;
		case R.id.tvHairLong:
			new AlertDialog.Builder(this).setItems(hairLongItemStrs, new DlgClickListener(tvHairLong)).create().show();
			break;
		case R.id.tvHairCurse:
			new AlertDialog.Builder(this).setItems(hairCurseItemStrs, new DlgClickListener(tvHairCurse)).create().show();
			break;
		case R.id.tvLianXing:
			new AlertDialog.Builder(this).setItems(lianXingItemStrs, new DlgClickListener(tvLianXing)).create().show();
			break;
		case R.id.tvClass:
			new AlertDialog.Builder(this).setItems(classItemStrs, new DlgClickListener(tvClass)).create().show();
			break;
		// A null result means no filter was chosen and a toast has already been shown, so no
		// search screen is opened.
		case R.id.searchhair_ok:
			keyWords = getKeyWordStr();
			if(keyWords!=null)
				gotoSearchResultAct(keyWords,"找发型");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The class title at the tapped position is used as both the search keyword and the screen
		// title.
		gotoSearchResultAct(hairClassTitles[position], hairClassTitles[position]);
	}

	@Override
	public void onInnerClick(View v, int position) {
		switch (v.getId()) {
		// Image taps come from the AdpFall3 tiles and open ShowPPT on the current hairList at that
		// position. Taps on other views are treated as hot-tag buttons.
		case R.id.img:
			Intent intent = new Intent(this, ShowPPT.class);
			ShowPPT.initParams(intent, hairList, position);
			startActivity(intent);
			break;
		default:
			gotoSearchResultAct(hairHotTitles[position], hairHotTitles[position]);
			break;
		}
	}


}
