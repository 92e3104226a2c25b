/*
 * Builds a hairstyle filter from four groups of tagged buttons plus a price range, and returns it
 * to the screen that opened this one. onCreate finds the views, gives each button a tag string and
 * adds it to the style, length, face or gender list. bindListeners then sends every click to
 * onClick. Length and gender allow one choice each, while style and face allow up to two, and the
 * oldest click is dropped when a third is picked. On OK, collectCondition copies the selected tags
 * and prices into searchCondition, which goes into the result Intent under "search" and also into
 * the static pendingSearch until takePendingSearch collects it.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirodor.aimeishow.bean.OrderState;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZShareSearch extends BaseActivity implements View.OnClickListener{

	/**
	 * Static, so it outlives this activity; it holds the last confirmed condition until
	 * takePendingSearch reads it.
	 */
	private static OrderState pendingSearch;
	/**
	 * Hands the stored condition out once: it returns the object and clears the field, so a second
	 * call before another OK returns null.
	 */
	public static OrderState takePendingSearch() {
		OrderState result = pendingSearch;
		pendingSearch = null;
		return result;
	}
	private String savedKeyword = "";
	private String savedRegion = "";
	EditText priceBeginInput;
	EditText priceEndInput;
	private Button tangranButton;
	private Button jiefaButton;
	private Button panfaButton;
	private Button otherStyleButton;
	private Button shortButton;
	private Button zhongButton;
	private Button changButton;
	private Button chaoButton;
	private Button vfaceButton;
	private Button guaziButton;
	private Button edanButton;
	private Button yuanxingButton;
	private Button fangxingButton;
	private Button changXingButton;
	private Button aFaceButton;
	private Button lingxingButton;
	private Button manButton;
	private Button womanButton;
	/**
	 * Each group list holds its buttons in screen order; selectOption finds a clicked button's
	 * group by membership, and the two tag readers walk these lists in this order.
	 */
	List styleButtons = new ArrayList();
	List lengthButtons = new ArrayList();
	List faceButtons = new ArrayList();
	List genderButtons = new ArrayList();
	/**
	 * One object for the activity's lifetime; collectCondition writes into it, and this same
	 * instance is sent back on OK.
	 */
	private OrderState searchCondition = new OrderState();
	private Button jianfaButton;
	private Button tangfaButton;
	private Button ranfaButton;
	private Button xicuiButton;
	private Handler handler = new ZShareSearchHandler(this);
	private Button expandShiheButton;
	private Button expandProjectButton;
	private LinearLayout expandShiheLayout;
	private LinearLayout expandProjectLayout;
	private LinearLayout shiheLayout;
	private LinearLayout projectLayout;
	/**
	 * Per-user preferences named from the user id plus "_hairer"; the field stays null when no
	 * user is logged in at creation time.
	 */
	private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppSession.getInstance().getCurrentUser() != null) {
			prefs = getSharedPreferences(AppSession.getInstance().getCurrentUser().getUserId() + "_hairer",  Activity.MODE_PRIVATE);
		}		
		setContentLayout(R.layout.lo_zshare_search, Menu.NONE);
		setTitleText("筛选条件");
		priceBeginInput = (EditText)findViewById(R.id.etPriceBegin);
		priceEndInput = (EditText)findViewById(R.id.etPriceEnd);
		projectLayout = (LinearLayout)findViewById(R.id.llProject);
		shiheLayout = (LinearLayout)findViewById(R.id.llShihe);
		expandProjectLayout = (LinearLayout)findViewById(R.id.llExpandProject);
		expandShiheLayout = (LinearLayout)findViewById(R.id.llExpandShihe);
		expandProjectButton = (Button)findViewById(R.id.btnExpandProject);
		expandShiheButton = (Button)findViewById(R.id.btnExpandShihe);
		
		xicuiButton = (Button)findViewById(R.id.btnXicui);
		jianfaButton = (Button)findViewById(R.id.btnJianfa);
		tangfaButton = (Button)findViewById(R.id.btnTangfa);
		ranfaButton = (Button)findViewById(R.id.btnRanfa);
		tangranButton = (Button)findViewById(R.id.btnTangran);
		jiefaButton = (Button)findViewById(R.id.btnJiefa);
		panfaButton = (Button)findViewById(R.id.btnPanfa);
		otherStyleButton = (Button)findViewById(R.id.btnOther);
		// The tag strings become the values in the search condition: style buttons carry 100 to
		// 107, length buttons 200 to 203, face buttons 300 to 307, and gender buttons "1" for man
		// and "0" for woman.
		xicuiButton.setTag("100");
		jianfaButton.setTag("101");
		tangfaButton.setTag("102");
		ranfaButton.setTag("103");
		tangranButton.setTag("104");
		jiefaButton.setTag("105");
		panfaButton.setTag("106");
		otherStyleButton.setTag("107");
		
		styleButtons.add(xicuiButton);
		styleButtons.add(jianfaButton);
		styleButtons.add(tangfaButton);
		styleButtons.add(ranfaButton);
		styleButtons.add(tangranButton);
		styleButtons.add(jiefaButton);
		styleButtons.add(panfaButton);
		styleButtons.add(otherStyleButton);
		
		shortButton = (Button)findViewById(R.id.btnShort);
		zhongButton = (Button)findViewById(R.id.btnZhong);
		changButton = (Button)findViewById(R.id.btnChang);
		chaoButton = (Button)findViewById(R.id.btnChao);
		shortButton.setTag("200");
		zhongButton.setTag("201");
		changButton.setTag("202");
		chaoButton.setTag("203");

		lengthButtons.add(shortButton);
		lengthButtons.add(zhongButton);
		lengthButtons.add(changButton);
		lengthButtons.add(chaoButton);
		
		vfaceButton = (Button)findViewById(R.id.btnVface);
		guaziButton = (Button)findViewById(R.id.btnGuazi);
		edanButton = (Button)findViewById(R.id.btnEdan);
		yuanxingButton = (Button)findViewById(R.id.btnYuanxing);
		fangxingButton = (Button)findViewById(R.id.btnFangxing);
		changXingButton = (Button)findViewById(R.id.btnChangXing);
		aFaceButton = (Button)findViewById(R.id.btnAFace);
		lingxingButton = (Button)findViewById(R.id.btnLingxing);
		vfaceButton.setTag("300");
		guaziButton.setTag("301");
		edanButton.setTag("302");
		yuanxingButton.setTag("303");
		fangxingButton.setTag("304");
		changXingButton.setTag("305");
		aFaceButton.setTag("306");
		lingxingButton.setTag("307");
		
		faceButtons.add(vfaceButton);
		faceButtons.add(guaziButton);
		faceButtons.add(edanButton);
		faceButtons.add(yuanxingButton);
		faceButtons.add(fangxingButton);
		faceButtons.add(changXingButton);
		faceButtons.add(aFaceButton);
		faceButtons.add(lingxingButton);
		
		manButton = (Button)findViewById(R.id.btnMan);
		womanButton = (Button)findViewById(R.id.btnWoman);
		manButton.setTag("1");
		womanButton.setTag("0");
		
		genderButtons.add(manButton);
		genderButtons.add(womanButton);
		
		bindListeners();
	}
	/**
	 * Returns the tag of the first selected button in list order, or null when the list is null or
	 * nothing is selected; it is used for the single-choice groups.
	 */
	private String getSelectedTag(List target) {
		if (target != null) {
			for (int i = 0; i < target.size(); i++) {
				if (((Button)target.get(i)).isSelected()) {
					return ((Button)target.get(i)).getTag().toString();
				}
			}
		}
		
		return null;
	}
	/**
	 * A selected expand button means its section is collapsed: the first toggle hides the section
	 * with GONE and the next one shows it again. The header layout and its button share one case,
	 * so tapping either flips the same state.
	 */
	private void toggleExpand(View target) {
		switch (target.getId()) {
		case R.id.llExpandProject:
		case R.id.btnExpandProject:
			expandProjectButton.setSelected(!expandProjectButton.isSelected());
			if (expandProjectButton.isSelected()) {
				projectLayout.setVisibility(View.GONE);
			} else {
				projectLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.llExpandShihe:
		case R.id.btnExpandShihe:
			expandShiheButton.setSelected(!expandShiheButton.isSelected());
			if (expandShiheButton.isSelected()) {
				shiheLayout.setVisibility(View.GONE);
			} else {
				shiheLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Joins the tags of all selected buttons in list order with commas; for example, with the
	 * first and fourth style buttons selected it yields "100,103". Returns null, not an empty
	 * string, when nothing is selected.
	 */
	private String getSelectedTagsCsv(List target) {
		String result = null;
		if (target != null) {
			for (int i = 0; i < target.size(); i++) {
				if (((Button)target.get(i)).isSelected()) {
					String prefix = result == null ? "" : result + ",";
					result = prefix + ((Button)target.get(i)).getTag().toString();
				}
			}
		}
		
		return result;
	}
	/**
	 * Maps a style or face button to the time of its latest click, so selectOption can tell which
	 * of three selections is oldest.
	 */
	HashMap selectTimes = new HashMap();
	private void selectOption(View target) {
		List targetList = null;
		
		// A view found in none of the four lists leaves targetList null, and the click is ignored.
		if (styleButtons.contains(target)) targetList = styleButtons;
		if (lengthButtons.contains(target)) targetList = lengthButtons;
		if (faceButtons.contains(target)) targetList = faceButtons;
		if (genderButtons.contains(target)) targetList = genderButtons;
		
		if (targetList != null) {
			// Length and gender act as radio groups: the other buttons are cleared and the clicked
			// one is set, so clicking an already selected button keeps it selected.
			if (targetList != styleButtons && targetList != faceButtons) {
				for (int i = 0; i < targetList.size(); i++) {
					if (targetList.get(i) != target) {
						((Button)targetList.get(i)).setSelected(false);
					}
				}
				target.setSelected(true);
			} else {
				// style and face groups allow at most two selections; the earliest one is dropped
				selectTimes.put(target, new Date());
				// The time is recorded before the toggle, so even a deselecting click refreshes
				// the button's time.
				target.setSelected(!target.isSelected());
				List selected = new ArrayList();
				for (int i = 0; i < targetList.size(); i++) {
					if (((Button)targetList.get(i)).isSelected()) selected.add(((Button)targetList.get(i)));
				}
				// Selections never exceed two when this method returns, so this branch only ever
				// sees exactly three.
				if (selected.size() > 2) {
					Date last = null;
					// Keeps the earliest time, because a stored date that is later or equal leaves
					// last unchanged. With clicks on 100, then 101, then 103, last ends as the
					// time of 100.
					for (int i = 0; i < selected.size(); i++) {
						last = (last == null || last.after((Date)selectTimes.get(selected.get(i)))) ? (Date)selectTimes.get(selected.get(i)) : last;
					}
					for (int i = 0; i < selected.size(); i++) {
						// Only the first button in list order whose time equals the earliest is
						// cleared, so if two share the same millisecond, the one nearer the top of
						// the list is dropped.
						if (last.equals((Date)selectTimes.get(selected.get(i)))) {
							((Button)selected.get(i)).setSelected(false);
							return;
						}
					}
				}
			}
			
		}
	}
	private void bindListeners() {
		List all = new ArrayList();
		all.addAll(styleButtons);
		all.addAll(lengthButtons);
		all.addAll(faceButtons);
		all.addAll(genderButtons);

		for (int i = 0; i< all.size(); i++) {
			((Button)all.get(i)).setOnClickListener(this);
		}
		
		expandProjectButton.setOnClickListener(this);
		expandShiheButton.setOnClickListener(this);
		expandProjectLayout.setOnClickListener(this);
		expandShiheLayout.setOnClickListener(this);
		((Button)findViewById(R.id.btnOk)).setOnClickListener(this);
	}

	private void collectCondition() {
		searchCondition.setStyles(getSelectedTagsCsv(styleButtons));
		searchCondition.setLength(getSelectedTag(lengthButtons));
		searchCondition.setFaceShapes(getSelectedTagsCsv(faceButtons));
		searchCondition.setGender(getSelectedTag(genderButtons));

		// An empty price box leaves the condition's price untouched rather than writing an empty
		// string.
		if (priceBeginInput.getText() != null && !priceBeginInput.getText().toString().isEmpty()) {
			searchCondition.setPriceBegin(priceBeginInput.getText().toString());
		}
		if (priceEndInput.getText() != null && !priceEndInput.getText().toString().isEmpty()) {
			searchCondition.setPriceEnd(priceEndInput.getText().toString());
		}
		// When only one bound is given, the other is filled in: an end of "200" alone gives "0" to
		// "200", and a start of "50" alone gives "50" to "99999". With both boxes empty, nothing
		// is set here.
		if (searchCondition.getPriceBegin() != null || searchCondition.getPriceEnd() != null) {
			if (searchCondition.getPriceBegin() == null) {
				searchCondition.setPriceBegin("0");
			}
			if (searchCondition.getPriceEnd() == null) {
				searchCondition.setPriceEnd("99999");
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAvatar:
			DlgGetImage.show(this, 2);
			break;
		case R.id.btnOk:
			// The condition is collected before it is stored in the Intent and the static field,
			// so both carry the current selections; the activity then finishes with RESULT_OK.
			collectCondition();
			Intent data = new Intent();
			data.putExtra("search", searchCondition);
			pendingSearch = searchCondition;
			setResult(RESULT_OK, data);
			this.finish();
			break;
		case R.id.llExpandArea:
		case R.id.btnExpandArea:
		case R.id.llExpandProject:
		case R.id.btnExpandProject:
		case R.id.llExpandShihe:
		case R.id.btnExpandShihe:
			toggleExpand(v);
			break;
		default:
			// Any click not matched above is treated as a press on a filter button.
			selectOption(v);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
