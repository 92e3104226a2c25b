/*
 * Second version of the hairstyle share screen, in which the tag controls sit in a two-page pager
 * next to a panel of smileys. onCreate builds the views, optionally calls applyParams, and then
 * initPageView attaches the smiley pager and the label pager adapter. Page 0 of adpPageLabels
 * assigns the radio group fields, and page 1 shows a grid of check boxes whose checked labels are
 * kept in hairLabelMap. getKeywords merges both sources into one space-separated string. Two
 * buttons switch between the label panel and the smiley panel, and onInnerClick inserts the tapped
 * smiley into the caption.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.mirodor.aimeishow.adapter.AdpQQFace;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.SmileyParser;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.HackyViewPager;
import com.mirodor.aimeishow.widget.MyRadioGroup;
import com.mirodor.aimeishow.widget.RadioGroup_MultiLine;
import com.mirodor.hairfamily.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the click listener for the title and panel buttons, and as the OnInnerClickListener
 * given to the smiley adapter.
 */
public class ShowShare_1 extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, OnInnerClickListener {
	// 参数准备
	private static final int PTYPE_PATH = 1;
	private static final int PTYPE_BM = 2;
	private String img = "";
	private ImageView imgMain;
	private Bitmap bmpMain;
	private EditText etContent;
	private RadioGroup_MultiLine radioMulFaceType;
	private MyRadioGroup radGrpHairSex, radGrpHairQuality, radGrpHairLength;
	private final int REQ_GET_IMAGE = 1;

	/**
	 * Two panels that are never shown together; onClick hides one whenever it shows the other.
	 */
	private LinearLayout qqface_selectview, view_showshare_lable; // 表情1，选择类别2

	/**
	 * Texts shown on page 1 of the label pager, four per row; a checked text is used as a keyword
	 * exactly as written.
	 */
	private String[] labels = new String[] { "BOBO头", "蛋卷头", "梨花头", "韩式发型",
			"日系发型", "编发", "扎发", "盘发", "渐变染发", "丸子头", "公主头", "斜刘海", "齐刘海",
			"中分", "马尾", "可爱发型", "淑女发型", "个性发型", "优雅发型", "职场发型", "明星发型" };

	/**
	 * Key and value are both the label text, so the map works as a set of checked labels; a label
	 * checked twice is stored once.
	 */
	private HashMap<String, String> hairLabelMap = new HashMap<String, String>(); // 选择发型标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) {
			return;
		}
		setContentView(R.layout.lo_showshare_1, 0);
		setTitleString("秀发型");
		showRightButton(0, "确 定", this);
		imgMain = (ImageView) findViewById(R.id.imgMain);
		etContent = (EditText) findViewById(R.id.etContent);
		view_showshare_lable = (LinearLayout) findViewById(R.id.view_showshare_lable);// 选择发型标签
		qqface_selectview = (LinearLayout) findViewById(R.id.qqface_selectview);// QQ表情
		findViewById(R.id.btnAddMark).setOnClickListener(this);// 添加标签
		findViewById(R.id.btnShareFace).setOnClickListener(this);// QQ表情
		// Without extras, applyParams is skipped and bmpMain stays null, so no image is shown.
		if (getIntent().getExtras() != null)
			applyParams();
		imgMain.setImageBitmap(bmpMain);
		initPageView();
	}

	private void initPageView() {
		// -----------初始化表情窗
		HackyViewPager vp_qqface = (HackyViewPager) findViewById(R.id.vp_qqface);
		// The adapter gets this activity as its inner-click listener, which sends smiley taps to
		// onInnerClick.
		vp_qqface.setAdapter(new AdpQQFace(this, SmileyParser.mSmileyIcons, 0,
				this));
		CirclePageIndicator pi_qqface = (CirclePageIndicator) findViewById(R.id.pi_qqface);
		pi_qqface.setViewPager(vp_qqface);
		// These colours are set again from resources at the end of this method, so the resource
		// values are the ones that apply.
		pi_qqface.setPageColor(0xffc2c2c2);
		pi_qqface.setStrokeColor(0xffc2c2c2);
		pi_qqface.setFillColor(0xffff548b);
		// ------------初始化发型分类
		HackyViewPager vp_showshare_classes = (HackyViewPager) findViewById(R.id.vp_showshare_classes);
		vp_showshare_classes.setAdapter(adpPageLabels);
		CirclePageIndicator pi_showshare_classes = (CirclePageIndicator) findViewById(R.id.pi_showshare_classes);
		pi_showshare_classes.setViewPager(vp_showshare_classes);
		// 颜色设置
		pi_qqface.setPageColor(this.getResources().getColor(
				R.color.circlePageIndicator_nol));
		// Only the smiley indicator is recoloured; the label pager indicator keeps its default
		// colours.
		pi_qqface.setStrokeColor(this.getResources().getColor(
				R.color.circlePageIndicator_nol));
		pi_qqface.setFillColor(this.getResources().getColor(
				R.color.circlePageIndicator_fill));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick (RESULT_CANCELED, 0) keeps the current image.
		if (resultCode == 0) {
			return;
		}
		switch (requestCode) {
		case REQ_GET_IMAGE:
			img = data.getExtras().getString(DlgGetImage.OUT_DATA);
			loadImage();
			break;
		}
	}

	private void loadImage() {
		bmpMain = Util.loadBm_limitSize(img, AppConfig.loadBm_limitSize_def);
		imgMain.setImageBitmap(bmpMain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddMark: // 显示类型
			// Each button only shows its own panel and hides the other; pressing it while its
			// panel is already open does nothing.
			if (view_showshare_lable.getVisibility() == View.GONE) {
				view_showshare_lable.setVisibility(View.VISIBLE);
				qqface_selectview.setVisibility(View.GONE);
			}
			break;
		case R.id.btnShareFace: // 显示表情
			if (qqface_selectview.getVisibility() == View.GONE) {
				qqface_selectview.setVisibility(View.VISIBLE);
				view_showshare_lable.setVisibility(View.GONE);
			}
			break;
		case R.id.btnRight:
			publishShare();
			break;
		default:
			break;
		}
	}

	private void publishShare() {
		// Only prints the keyword string to standard output.
		System.out.println("----kw:" + getKeywords());
	}

	private String getKeywords() {
		RadioButton radFaceType = null, radHairQuality = null, radHairLength = null, radHairSex = null;
		if (radioMulFaceType.lastCheckedRadioGrp != null) {
			radFaceType = ((RadioButton) findViewById(radioMulFaceType.lastCheckedRadioGrp
					.getCheckedRadioButtonId()));
		}
		radHairQuality = ((RadioButton) findViewById(radGrpHairQuality
				.getCheckedRadioButtonId()));
		radHairLength = ((RadioButton) findViewById(radGrpHairLength
				.getCheckedRadioButtonId()));
		radHairSex = ((RadioButton) findViewById(radGrpHairSex
				.getCheckedRadioButtonId()));

		String strKeyword = "";
		// ------------------基本类型
		if (radFaceType != null)
			strKeyword += radFaceType.getText() + " ";
		if (radHairQuality != null)
			strKeyword += radHairQuality.getText() + " ";
		if (radHairLength != null)
			strKeyword += radHairLength.getText() + " ";
		if (radHairSex != null)
			strKeyword += radHairSex.getText() + " ";
		// -----------------添加类型
		Iterator<Map.Entry<String, String>> iter = hairLabelMap.entrySet()
				.iterator();
		// HashMap iteration order is not defined, so the extra labels may come out in any order
		// after the four base groups.
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			strKeyword += entry.getValue().toString() + " ";
		}
		return strKeyword;
	}

	// -----------初始化参数------------
	public static void initParams(Intent lpIntent, String img) {
		// Puts only the file path in the Intent; applyParams decodes it at full size.
		lpIntent.putExtra("type", PTYPE_PATH);
		lpIntent.putExtra("img", img);
	}

	public static void initParams(Intent lpIntent, Bitmap bm) {
		lpIntent.putExtra("type", PTYPE_BM);
		// Keeps the bitmap in a static field instead of the Intent; it must be set just before
		// this activity starts.
		pendingBitmap = bm;
	}

	private static Bitmap pendingBitmap;

	/**
	 * Any type other than PTYPE_PATH takes pendingBitmap and then clears it, so a second launch
	 * does not reuse it.
	 */
	private void applyParams() {
		Bundle params = getIntent().getExtras();
		if (params.getInt("type") == PTYPE_PATH) {
			img = params.getString("img");
			bmpMain = BitmapFactory.decodeFile(img);
		} else {
			bmpMain = pendingBitmap;
			pendingBitmap = null;
		}
	}

	// -----------内部点击事件------------
	@Override
	public void onInnerClick(View v, int position) {
		// The position indexes SmileyParser.mSmileyTexts, and the text is turned into an image
		// span before it is appended at the end of the caption.
		CharSequence convertContent = SmileyParser.getInstance()
				.addSmileySpans(SmileyParser.mSmileyTexts[position]);
		etContent.append(convertContent);
	}

	// -------------发送状态------------
	Handler handler = new Handler() {
		// Message 1 shows a toast, returns RESULT_OK, and also closes the PictureFilter screen if
		// it is open.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				UIHelper.showToast("分享成功!");
				setResult(Activity.RESULT_OK);
				finish();
				if (PictureFilter.getThis() != null) {
					PictureFilter.getThis().finish();
				}
				break;
			default:
				break;
			}
		}
	};

	// -----------标签适配--------------
	private PagerAdapter adpPageLabels = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the views themselves, since instantiateItem returns the view it added.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// ------两个分页
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;

			// Page 0 is inflated from a layout, and the radio group fields are set only here, so
			// they stay null until the pager has built this page.
			if (position == 0) {
				view = LayoutInflater.from(ShowShare_1.this).inflate(
						R.layout.showshare_viewpage_ir, null);
				// setChildOnClick is called on each MyRadioGroup right after it is found, as
				// ShowShare does in onCreate.
				radGrpHairSex = ((MyRadioGroup) view.findViewById(R.id.radGrpSex));
				radGrpHairSex.setChildOnClick();
				radGrpHairLength = ((MyRadioGroup) view
						.findViewById(R.id.radGrpHairLength));
				radGrpHairLength.setChildOnClick();
				radGrpHairQuality = ((MyRadioGroup) view
						.findViewById(R.id.radGrpHairQuality));
				radGrpHairQuality.setChildOnClick();
				radioMulFaceType = (RadioGroup_MultiLine) view
						.findViewById(R.id.radioMulFaceType);
			} else {
				// Page 1 is built in code as a 4-column grid with stretched columns and no
				// selection highlight.
				GridView gridView = new GridView(ShowShare_1.this);
				gridView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				gridView.setSelector(android.R.color.transparent);
				gridView.setNumColumns(4);
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setGravity(Gravity.CENTER);
				gridView.setPadding(5, 5, 5, 0);
				gridView.setAdapter(new AdpGridViewLabel(ShowShare_1.this,
						labels));
				view = gridView;

			}
			container.addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
			// called, and rebuilding page 0 points the radio group fields at the new views.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added, keeping the container in step with the
			// pages that exist.
			container.removeView((View) object);
		}
	};

	// --------------标签适配器------------
	public class AdpGridViewLabel extends BaseAdapter {

		private LayoutInflater mInflater;
		private String[] labels = null;

		public AdpGridViewLabel(Context context, String[] labels) {
			this.mInflater = LayoutInflater.from(context);
			this.labels = labels;
		}

		@Override
		public int getCount() {
			// One check box per label string.
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return labels[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every call inflates a new box whose check state is
			// restored from hairLabelMap.
			CheckBox mGridView = (CheckBox) mInflater.inflate(
					R.layout.showshare_gridview_label_ir, null);
			mGridView.setText(labels[position]);
			mGridView.setChecked(hairLabelMap.containsKey(labels[position]));
			mGridView
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Uses the box's own text as the key, which is the same string as
							// labels[position].
							String label = buttonView.getText().toString();
							if (isChecked) {
								// Checking adds the label and unchecking removes it, so the map
								// always matches the visible checks and the state survives views
								// being inflated again.
								hairLabelMap.put(label, label);
							} else if (hairLabelMap.containsKey(label)) {
								hairLabelMap.remove(label);
							}
						}
					});
			return mGridView;
		}
	}
}
