/*
 * Runs a publish form: the user picks a photo, fills in text and price fields and chooses tagged
 * option buttons, and pressing OK validates everything into a ShareInfo and then starts a
 * ShareUploadThread. onCreate looks up the views, gives each option button a string tag and adds
 * it to one of five group lists, and bindClickListeners then sends every click to onClick. onClick
 * dispatches by view id to the image picker, to validation and submit, to the section expand
 * toggles, or to selectOption for group buttons. Until validateForm reads them back through
 * getSelectedTag and getSelectedTags, the buttons' selected states are the only record of the
 * user's choices. The photo arrives in two steps through onActivityResult: request 2 returns a
 * picked file, which is cropped into tempImageFile, and request 3 then sets imagePath from that
 * file.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirodor.aimeishow.bean.ShareInfo;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.utils.BitmapUtils;
import com.mirodor.aimeishow.utils.ImageUtils;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.RecycleCornerImageView;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZSharePublish extends BaseActivity implements View.OnClickListener{
	/**
	 * areaLayout, projectLayout and shiheLayout are shown or hidden by toggleExpand, and
	 * coinLayout by the sale-type choice in selectOption.
	 */
	private LinearLayout areaLayout, projectLayout, shiheLayout, coinLayout;
	private LinearLayout expandAreaLayout, expandProjectLayout, expandShiheLayout;
	private Button expandAreaButton, expandProjectButton, expandShiheButton;
	private Button flashSaleButton, boutiqueButton, findHairButton;
	private Button xicuiButton, jianfaButton, tangfaButton, ranfaButton;
	private Button tangranButton, jiefaButton, panfaButton, otherHairButton;
	private Button shortButton, mediumButton, longButton, superLongButton;
	private Button vFaceButton, guaziButton, edanButton, yuanxingButton;
	private Button fangxingButton, changxingButton, aFaceButton, lingxingButton;
	private Button manButton, womanButton;
	RecycleCornerImageView avatarImage;
	EditText shareNameEdit;
	EditText durationEdit, persistDaysEdit, performanceEdit;
	EditText shopPriceEdit, priceEdit, coinEdit;
	private SharedPreferences prefs;
	
	private String defaultWord = "";
	private String defaultTip = "";
	
	/**
	 * Five option groups, filled in onCreate. The list a button belongs to decides two things:
	 * whether selectOption treats the group as single-choice or up-to-two, and which ShareInfo
	 * field validateForm fills from its tag.
	 */
	List saleTypeButtons = new ArrayList<Button>();
	List hairStyleButtons = new ArrayList<Button>();
	List lengthButtons = new ArrayList<Button>();
	List faceShapeButtons = new ArrayList<Button>();
	List genderButtons = new ArrayList<Button>();
	
	/**
	 * Filled field by field in validateForm as each check passes.
	 */
	ShareInfo shareInfo = new ShareInfo();
	Handler uiHandler = new ShareHandler(this);
	/**
	 * Stays null until a crop result arrives in onActivityResult; validateForm rejects the form
	 * while it is null or empty.
	 */
	String imagePath;
	
	/**
	 * Keys are buttons from the two multi-choice groups and values are the Date of the last click
	 * on each. selectOption uses these times to choose which selection to drop.
	 */
	HashMap clickTimes = new HashMap();

	/**
	 * Returns the tag of the first selected button in list order, or null when the list is null or
	 * nothing is selected. In the single-choice groups at most one button stays selected, so that
	 * first button is the only one.
	 */
	private String getSelectedTag(List buttonList){
		if (buttonList == null){
			return null;
		}
		
		for (int i = 0; i < buttonList.size(); i++){
			Button b = (Button)buttonList.get(i);
			if (b.isSelected()){
				String tagString = b.getTag().toString();
				return tagString;
			}
		}
		return null;
	}
	
	/**
	 * Joins the tags of all selected buttons with commas, in list order rather than click order.
	 * For example, with the 101 and 104 buttons selected the result is "101,104". It returns null
	 * rather than an empty string when nothing is selected, so validateForm can test for null.
	 */
	private String getSelectedTags(List buttonList){
		if (buttonList == null){
			return null;
		}
		
		String tagString = null;
		for (int i = 0; i < buttonList.size(); i++){
			Button b = (Button)buttonList.get(i);
			if (b.isSelected()){
				// A comma goes in front only once a first tag is already present, so the result
				// has no leading comma.
				String prev = tagString == null ? "" : tagString + ",";
				tagString = prev + b.getTag().toString();
			}
		}
		
		return tagString;
	}
	
	/**
	 * The header layout and the button of each section share one case, so tapping either one flips
	 * the same section.
	 */
	private void toggleExpand(View view){
		switch (view.getId()){
		case R.id.btnExpandArea:
		case R.id.llExpandArea:
			// A selected expand button means its section is hidden. The flag is flipped first and
			// the visibility is then set from the new flag, so the two agree after every tap.
			expandAreaButton.setSelected(expandAreaButton.isSelected() ? false : true);
			if (expandAreaButton.isSelected()){
				areaLayout.setVisibility(View.GONE);
			} else {
				areaLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnExpandProject:
		case R.id.llExpandProject:
			expandProjectButton.setSelected(expandProjectButton.isSelected() ? false : true);
			if (expandProjectButton.isSelected()){
				projectLayout.setVisibility(View.GONE);
			} else {
				projectLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnExpandShihe:
		case R.id.llExpandShihe:
			expandShiheButton.setSelected(expandShiheButton.isSelected() ? false : true);
			if (expandShiheButton.isSelected()){
				shiheLayout.setVisibility(View.GONE);
			} else {
				shiheLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	private void selectOption(View view){
		Date latestClickTime = null;
		List currentOptions = null;
		// Choosing a sale type also resets the price and coin fields before the selection itself
		// is applied below.
		if (saleTypeButtons.contains(view)){
			currentOptions = saleTypeButtons;
			// Flash sale: price and coin are both editable and cleared, and the coin row is shown.
			if (view == flashSaleButton){
				priceEdit.setEnabled(true);
				priceEdit.setText(null);
				coinEdit.setEnabled(true);
				coinEdit.setText(null);
				coinLayout.setVisibility(View.VISIBLE);
				priceEdit.setHint("\u79d2\u6740\u4ef7  \u8bf7\u8f93\u5165\u6b64\u6b21\u79d2\u6740\u7684\u4ef7\u683c(1-999)");
			} else if (view == boutiqueButton){
				// Boutique: the price is fixed at "1" and locked, so validateForm then only needs
				// a shop price greater than 1.
				priceEdit.setEnabled(false);
				priceEdit.setText("1");
				coinEdit.setEnabled(true);
				coinEdit.setText(null);
				coinLayout.setVisibility(View.VISIBLE);
				priceEdit.setHint("\u79c0\u5e97\u4ef7  \u8bf7\u8f93\u5165\u6b64\u6b21\u79c0\u5e97\u7684\u4ef7\u683c(1-999)");
			} else if (view == findHairButton){
				priceEdit.setEnabled(true);
				priceEdit.setText(null);
				// Find-hair: the coin is forced to "0" and its row hidden. This button's tag is
				// "hair", which makes validateForm skip the coin checks.
				coinEdit.setEnabled(false);
				coinEdit.setText("0");
				coinLayout.setVisibility(View.INVISIBLE);
				priceEdit.setHint("\u79c0\u5e97\u4ef7  \u8bf7\u8f93\u5165\u6b64\u6b21\u79c0\u5e97\u7684\u4ef7\u683c(1-999)");
			}
		}
		
		if (hairStyleButtons.contains(view)){
			currentOptions = hairStyleButtons;
		}
		
		if (lengthButtons.contains(view)){
			currentOptions = lengthButtons;
		}
		
		if (faceShapeButtons.contains(view)){
			currentOptions = faceShapeButtons;
		}
		
		if (genderButtons.contains(view)){
			currentOptions = genderButtons;
		}
		
		// A view that belongs to no group leaves currentOptions null, so nothing happens.
		if (currentOptions != null){
			// Hair style and face shape are the multi-choice groups; every other group is
			// single-choice.
			if (currentOptions == hairStyleButtons || currentOptions == faceShapeButtons){
				// The time is stored before toggling, so a button that has just been turned on
				// carries the newest time and is not the one dropped.
				clickTimes.put(view, new Date());
				view.setSelected(!view.isSelected());
				List selectedOptions = new ArrayList<Button>();
				for (int i = 0; i < currentOptions.size(); i++){
					if (((Button)currentOptions.get(i)).isSelected()){
						selectedOptions.add((Button)currentOptions.get(i));
					}
				}
				// at most two may stay selected: the earliest clicked one is deselected
				if (selectedOptions.size() > 2){
					// Each step keeps the earlier of the current value and this button's time, so
					// latestClickTime ends up holding the oldest time. For example, with A clicked
					// at t1, B at t2 and C at t3, it ends at t1.
					for (int i = 0; i < selectedOptions.size(); i++){
						latestClickTime = (latestClickTime == null || latestClickTime.after((Date)clickTimes.get(selectedOptions.get(i))) ? (Date)clickTimes.get(selectedOptions.get(i)) : latestClickTime);
					}
					
					// Only the first button whose time matches is deselected, which brings the
					// group back to two selections.
					for (int i = 0; i < selectedOptions.size(); i++){
						if (latestClickTime.equals((Date)clickTimes.get(selectedOptions.get(i)))){
							((Button)selectedOptions.get(i)).setSelected(false);
							break;
						}
					}
				}
			} else {
				// Single-choice groups clear every other button and select this one. Clicking the
				// selected button keeps it selected, so once a choice is made the group cannot be
				// emptied.
				for (int i = 0; i < currentOptions.size(); i++){
					if (currentOptions.get(i) != view){
						((Button)currentOptions.get(i)).setSelected(false);
					}
				}
				view.setSelected(true);
			}
		}
	}
	
	/**
	 * Must run after onCreate has filled the five lists, because it iterates them; any button
	 * added to a list later would get no listener.
	 */
	private void bindClickListeners(){
		List buttons = new ArrayList<Button>();
		buttons.addAll(saleTypeButtons);
		buttons.addAll(hairStyleButtons);
		buttons.addAll(lengthButtons);
		buttons.addAll(faceShapeButtons);
		buttons.addAll(genderButtons);
		for (int i = 0; i < buttons.size(); i++){
			((Button)buttons.get(i)).setOnClickListener(this);
		}
		// Both the expand buttons and their header layouts are registered, since toggleExpand
		// accepts either id.
		expandAreaButton.setOnClickListener(this);
		expandProjectButton.setOnClickListener(this);
		expandShiheButton.setOnClickListener(this);
		
		expandAreaLayout.setOnClickListener(this);
		expandProjectLayout.setOnClickListener(this);
		expandShiheLayout.setOnClickListener(this);
		
		((Button)findViewById(R.id.btnOk)).setOnClickListener(this);
		avatarImage.setOnClickListener(this);
	}
	
	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing a toast and
	 * returning false. Values that passed before the failure are already written into shareInfo;
	 * later fields keep whatever they held before.
	 */
	private boolean validateForm(){
		if (imagePath == null || imagePath.isEmpty()){
			ToastUtils.show("\u8bf7\u4e0a\u4f20\u7167\u7247!");
			return false;
		}
		
		if (shareNameEdit.getText() == null || shareNameEdit.getText().toString().isEmpty()){
			ToastUtils.show("\u8bf7\u586b\u5199\u4f5c\u54c1\u540d\u79f0!");
			return false;
		}
		
		shareInfo.setName(shareNameEdit.getText().toString());
		
		// Non-empty text that parses to zero, such as "0" or "00", is rejected along with empty
		// text.
		if (durationEdit.getText() == null || durationEdit.getText().toString().isEmpty() || Integer.parseInt(durationEdit.getText().toString()) == 0){
			ToastUtils.show("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u6240\u9700\u65f6\u95f4!");
			return false;
		}
		
		shareInfo.setRequiredTime(durationEdit.getText().toString());
		
		if (persistDaysEdit.getText() == null || persistDaysEdit.getText().toString().isEmpty() || Integer.parseInt(persistDaysEdit.getText().toString()) == 0){
			ToastUtils.show("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u4fdd\u6301\u5929\u6570!");
			return false;
		}
		
		shareInfo.setPersistDays(persistDaysEdit.getText().toString());
		
		// The publish area is the sale-type tag: "disc_bk", "disc_one" or "hair".
		shareInfo.setPublishArea(getSelectedTag(saleTypeButtons));
		
		if (shareInfo.getPublishArea() == null){
			ToastUtils.show("\u8bf7\u9009\u62e9\u53d1\u5e03\u533a\u57df!");
			return false;
		}
		
		// A comma-separated list of at most two hair-style tags, because selectOption caps that
		// group at two.
		shareInfo.setProjects(getSelectedTags(hairStyleButtons));
		
		if (shareInfo.getProjects() == null){
			ToastUtils.show("\u8bf7\u9009\u62e9\u9879\u76ee\u540d\u79f0!");
			return false;
		}
		
		shareInfo.setHairLength(getSelectedTag(lengthButtons));
		
		if (shareInfo.getHairLength() == null){
			ToastUtils.show("\u8bf7\u9009\u62e9\u9002\u5408\u4eba\u7fa4\uff0d\u53d1\u957f!");
			return false;
		}
		
		// Like projects, this holds up to two face-shape tags, for example "300,307".
		shareInfo.setFaceShapes(getSelectedTags(faceShapeButtons));
		
		if (shareInfo.getFaceShapes() == null){
			ToastUtils.show("\u8bf7\u9009\u62e9\u9002\u5408\u4eba\u7fa4\uff0d\u8138\u578b!");
			return false;
		}
		
		shareInfo.setGender(getSelectedTag(genderButtons));
		
		if (shareInfo.getGender() == null){
			ToastUtils.show("\u8bf7\u9009\u62e9\u9002\u5408\u4eba\u7fa4\uff0d\u6027\u522b!");
			return false;
		}
		
		if (performanceEdit.getText() == null || performanceEdit.getText().toString().isEmpty()){
			ToastUtils.show("\u8bf7\u586b\u5199\u4f5c\u54c1\u8868\u73b0!");
			return false;
		}
		
		shareInfo.setPerformance(performanceEdit.getText().toString());
		
		if (shopPriceEdit.getText() == null || shopPriceEdit.getText().toString().isEmpty() || Integer.parseInt(shopPriceEdit.getText().toString()) == 0){
			ToastUtils.show("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u5e97\u9762\u4ef7\u683c!");
			return false;
		}
		
		shareInfo.setShopPrice(shopPriceEdit.getText().toString());
		
		if (priceEdit.getText() == null || priceEdit.getText().toString().isEmpty() || Integer.parseInt(priceEdit.getText().toString()) == 0){
			ToastUtils.show("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u79c0\u5e97\u4ef7\u683c!");
			return false;
		}
		
		// The prices are compared as doubles and the shop price must be strictly greater. For
		// example, shop 100 with price 100 is rejected, while shop 100 with price 99 passes.
		if (Double.parseDouble(shopPriceEdit.getText().toString()) <= Double.parseDouble(priceEdit.getText().toString())){
			ToastUtils.show("\u79c0\u5e97\u4ef7\u5fc5\u987b\u4f4e\u4e8e\u5e97\u9762\u4ef7!");
			return false;
		}
		
		shareInfo.setPrice(priceEdit.getText().toString());
		
		// The coin is required only when the area is not "hair", and its accepted range is 10 to
		// 200 inclusive: 5 fails and 10 passes. setCoin runs before the range check, so shareInfo
		// keeps an out-of-range value when this returns false.
		if (!shareInfo.getPublishArea().equals("hair")){
			if (coinEdit.getText() == null || coinEdit.getText().toString().isEmpty() || Integer.parseInt(coinEdit.getText().toString()) == 0){
				ToastUtils.show("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u91d1\u5e01!");
				return false;
			}
			
			shareInfo.setCoin(coinEdit.getText().toString());
			
			int coin = Integer.parseInt(coinEdit.getText().toString());
			if (coin < 10 || coin > 200){
				ToastUtils.show("\u91d1\u5e01\u8303\u56f4\u5e94\u4e3a10\u5230200!");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Called from onClick only after validateForm returns true. Each call creates and starts a new
	 * ShareUploadThread that is given this activity.
	 */
	public void submitShare(){
		ShareUploadThread uploadThread = new ShareUploadThread(this);
		uploadThread.start();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        super.onActivityResult(requestCode, resultCode, result);
        // On cancel nothing changes, and imagePath keeps whatever photo was set before.
        if (resultCode == RESULT_CANCELED)
        {
            return;
        }
        switch (requestCode)
        {
        case 3:
        	// cropped image is ready
        	imagePath = tempImageFile.getPath();
        	// The decode is bounded to 640 by 640, and the rounded-corner value 6 matches the one
        	// passed to setCorner.
        	avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        	avatarImage.setImageBitmap(null);
        	avatarImage.setCorner(6, 0);
        	avatarImage.setImageBitmap(BitmapUtils.roundCorners(ImageUtils.decodeBitmap(imagePath, new PointF(640, 640)), 6));
            break;
        case 2:
            // picked image goes to cropping, result comes back as request 3
            File temProfile = new File(result.getExtras().getString(DlgGetImage.OUT_DATA));
            // The crop is written into tempImageFile at 640 by 640 and comes back with request
            // code 3, which is handled by the case above.
            ImageUtils.crop(this,Uri.fromFile(temProfile), Uri.fromFile(tempImageFile), 640, 640, 3);
            break;
        default:
            break;
        }
    }
	
	@Override
	public void onClick(View view){
		// Every option button falls into the default case. A clicked view outside all five lists
		// also goes there, and selectOption ignores it.
		switch (view.getId()){
		case R.id.imgAvatar:
			// Request code 2 here matches case 2 in onActivityResult, which starts the crop step.
			DlgGetImage.show(ZSharePublish.this, 2);
			break;
		case R.id.btnOk:
			// Submission happens only when every field passed validation and shareInfo is fully
			// set.
			if (validateForm()){
				submitShare();
			}
			break;
		case R.id.llExpandArea:
		case R.id.btnExpandArea:
		case R.id.llExpandProject:
		case R.id.btnExpandProject:
		case R.id.llExpandShihe:
		case R.id.btnExpandShihe:
			toggleExpand(view);
			break;
		default:
			selectOption(view);
			break;
		}
	}
	
	/**
	 * Created when the activity object is constructed, before onCreate. The same file is reused
	 * for every crop, so a new crop overwrites the previous one and imagePath keeps the same path.
	 */
	private File tempImageFile = ImageUtils.createFile("jpg");
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// prefs stays null when there is no current user. The preference file name is the user id
		// followed by "_hairer".
		if (AppSession.getInstance().getCurrentUser() != null){
			prefs = getSharedPreferences(AppSession.getInstance().getCurrentUser().getId() + "_hairer", Context.MODE_PRIVATE);
		}
		// The layout must be set before the findViewById calls below, which read from it.
		setContentLayout(R.layout.lo_zshare_publish, 0);
		setTitleText("\u6211\u8981\u53d1\u5e03");
		
		avatarImage = (RecycleCornerImageView)findViewById(R.id.imgAvatar);
		avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
		avatarImage.setCorner(6, 0);
		areaLayout = (LinearLayout)findViewById(R.id.llArea);
		projectLayout = (LinearLayout)findViewById(R.id.llProject);
		shiheLayout = (LinearLayout)findViewById(R.id.llShihe);
		coinLayout = (LinearLayout)findViewById(R.id.llCoin);
		expandAreaLayout = (LinearLayout)findViewById(R.id.llExpandArea);
		expandProjectLayout = (LinearLayout)findViewById(R.id.llExpandProject);
		expandShiheLayout = (LinearLayout)findViewById(R.id.llExpandShihe);
		
		expandAreaButton = (Button)findViewById(R.id.btnExpandArea);
		expandProjectButton = (Button)findViewById(R.id.btnExpandProject);
		expandShiheButton = (Button)findViewById(R.id.btnExpandShihe);
		
		shareNameEdit = (EditText)findViewById(R.id.etShareName);
		durationEdit = (EditText)findViewById(R.id.etWaste);
		persistDaysEdit = (EditText)findViewById(R.id.etPersist);
		performanceEdit = (EditText)findViewById(R.id.etBiaoxian);
		shopPriceEdit = (EditText)findViewById(R.id.etShopPrice);
		priceEdit = (EditText)findViewById(R.id.etPrice);
		coinEdit = (EditText)findViewById(R.id.etCoin);
		
		flashSaleButton = (Button)findViewById(R.id.btnDisbk);
		boutiqueButton = (Button)findViewById(R.id.btnDisone);
		findHairButton = (Button)findViewById(R.id.btnFindhair);
		// These tags are what validateForm stores as the publish area. The "hair" tag is compared
		// there to skip the coin checks.
		flashSaleButton.setTag("disc_bk");
		boutiqueButton.setTag("disc_one");
		findHairButton.setTag("hair");
		saleTypeButtons.add(flashSaleButton);
		saleTypeButtons.add(boutiqueButton);
		saleTypeButtons.add(findHairButton);
		
		xicuiButton = (Button)findViewById(R.id.btnXicui);
		jianfaButton = (Button)findViewById(R.id.btnJianfa);
		tangfaButton = (Button)findViewById(R.id.btnTangfa);
		ranfaButton = (Button)findViewById(R.id.btnRanfa);
		tangranButton = (Button)findViewById(R.id.btnTangran);
		jiefaButton = (Button)findViewById(R.id.btnJiefa);
		panfaButton = (Button)findViewById(R.id.btnPanfa);
		otherHairButton = (Button)findViewById(R.id.btnOther);
		// Tags 100 to 107 follow list order, and getSelectedTags joins them in that same order.
		xicuiButton.setTag("100");
		jianfaButton.setTag("101");
		tangfaButton.setTag("102");
		ranfaButton.setTag("103");
		tangranButton.setTag("104");
		jiefaButton.setTag("105");
		panfaButton.setTag("106");
		otherHairButton.setTag("107");
		hairStyleButtons.add(xicuiButton);
		hairStyleButtons.add(jianfaButton);
		hairStyleButtons.add(tangfaButton);
		hairStyleButtons.add(ranfaButton);
		hairStyleButtons.add(tangranButton);
		hairStyleButtons.add(jiefaButton);
		hairStyleButtons.add(panfaButton);
		hairStyleButtons.add(otherHairButton);
		
		shortButton = (Button)findViewById(R.id.btnShort);
		mediumButton = (Button)findViewById(R.id.btnZhong);
		longButton = (Button)findViewById(R.id.btnChang);
		superLongButton = (Button)findViewById(R.id.btnChao);
		// Tags 200 to 203 are stored as the hair length by validateForm.
		shortButton.setTag("200");
		mediumButton.setTag("201");
		longButton.setTag("202");
		superLongButton.setTag("203");
		lengthButtons.add(shortButton);
		lengthButtons.add(mediumButton);
		lengthButtons.add(longButton);
		lengthButtons.add(superLongButton);
		
		vFaceButton = (Button)findViewById(R.id.btnVface);
		guaziButton = (Button)findViewById(R.id.btnGuazi);
		edanButton = (Button)findViewById(R.id.btnEdan);
		yuanxingButton = (Button)findViewById(R.id.btnYuanxing);
		fangxingButton = (Button)findViewById(R.id.btnFangxing);
		changxingButton = (Button)findViewById(R.id.btnChangXing);
		aFaceButton = (Button)findViewById(R.id.btnAFace);
		lingxingButton = (Button)findViewById(R.id.btnLingxing);
		// Tags 300 to 307, in list order, make up the face-shape string.
		vFaceButton.setTag("300");
		guaziButton.setTag("301");
		edanButton.setTag("302");
		yuanxingButton.setTag("303");
		fangxingButton.setTag("304");
		changxingButton.setTag("305");
		aFaceButton.setTag("306");
		lingxingButton.setTag("307");
		faceShapeButtons.add(vFaceButton);
		faceShapeButtons.add(guaziButton);
		faceShapeButtons.add(edanButton);
		faceShapeButtons.add(yuanxingButton);
		faceShapeButtons.add(fangxingButton);
		faceShapeButtons.add(changxingButton);
		faceShapeButtons.add(aFaceButton);
		faceShapeButtons.add(lingxingButton);
		
		manButton = (Button)findViewById(R.id.btnMan);
		womanButton = (Button)findViewById(R.id.btnWoman);
		// The gender value stored is "1" for manButton and "0" for womanButton.
		manButton.setTag("1");
		womanButton.setTag("0");
		genderButtons.add(manButton);
		genderButtons.add(womanButton);
		
		// Bound last, so every group list is complete when bindClickListeners iterates over them.
		bindClickListeners();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}
	
}
