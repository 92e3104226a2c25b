/*
 * Runs a hair-dye editor: applyParam loads a source bitmap chosen by intent extras (an asset model
 * index or a file path, limited to 500x700) and hands it to the ImgDye view. Color swatches and
 * four seek bars forward their values to the view's setters. A five-slot bottom bar picks a slot
 * by dividing the touch x by blockWidth, resets and then sets the view's erase and move state,
 * shows at most one popup group (tracked in curBot), and slides btnMovable to the chosen slot.
 * Saving runs on a new thread, and the share dialog opens only when a file was written.
 */
package com.mirodor.aimeishow.views.hairdye;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.AnimaUtil;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.DlgShare;
import com.mirodor.aimeishow.widget.ImgDye;
import com.mirodor.hairfamily.R;

import java.io.File;

public class HairDye_Main extends BaseActivity implements View.OnClickListener{
	/**
	 * Mode values double as bottom-bar slot indexes: slot i spans x from i*blockWidth to
	 * (i+1)*blockWidth, so this order must match the layout's button order.
	 */
	private final int MODE_MOVE = 0;
	private final int MODE_DYE = 1;
	private final int MODE_STRENGTH = 2;
	private final int MODE_ERASER = 3;
	private final int MODE_ADD = 4;
	private int curMode = MODE_DYE;

	private ImgDye imgMain;
	private ViewGroup grpColors;
	private View btnMovable;
	private ViewGroup grpStrength;
	private ViewGroup loColors;
	private View vHook;
	private SeekBar sbPaintWidth;
	private SeekBar sbAlpha;
	private SeekBar sbSaturation;
	private SeekBar sbYuHua;
	/**
	 * One bottom-bar slot, a fifth of the screen width; onBotTouch divides by it, so it must be
	 * set before touches arrive.
	 */
	private int blockWidth;
	private int colorBlockW = (int) (30 * Util.getDpiScale());
	/**
	 * The popup group now visible, or null; showPopup keeps it so at most one group is shown.
	 */
	private View curBot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the base class reports the app was killed, setup is skipped and no fields are
		// assigned.
		if(isAppKilled)return;

		setContentView(R.layout.lo_hairdye_main,0);
		setTitleString("百变染发");
		showRightButton(0, "保存分享", this);

		btnMovable = findViewById(R.id.btnMovable);
		grpStrength = (ViewGroup) findViewById(R.id.grpStrength);
		grpColors = (ViewGroup) findViewById(R.id.grpColors);
		imgMain = (ImgDye) findViewById(R.id.imgMain);
		loColors = (ViewGroup) findViewById(R.id.loColors);
		vHook = findViewById(R.id.vHook);

		sbPaintWidth = (SeekBar) findViewById(R.id.sbPaintWidth);
		sbAlpha = (SeekBar) findViewById(R.id.sbAlpha);
		sbSaturation = (SeekBar) findViewById(R.id.sbSaturation);
		sbYuHua = (SeekBar) findViewById(R.id.sbYuHua);

		// Must run before bmMain is checked below; an unknown srcType leaves bmMain null, and the
		// view then gets no source.
		applyParam();

		findViewById(R.id.grpBottomBar_out).setOnTouchListener(onBotTouch);
		findViewById(R.id.btnReset).setOnClickListener(this);
		findViewById(R.id.btnCompare).setOnTouchListener(onTouch_compare);
		sbPaintWidth.setOnSeekBarChangeListener(onSeekbarChange);
		sbAlpha.setOnSeekBarChangeListener(onSeekbarChange);
		sbSaturation.setOnSeekBarChangeListener(onSeekbarChange);
		sbYuHua.setOnSeekBarChangeListener(onSeekbarChange);
		imgMain.setOnClickListener(this);
		imgMain.setSoundEffectsEnabled(false);
		
		int[] colorRes = ShowData.getColors_HairDye();
		RelativeLayout.LayoutParams lpColors = new RelativeLayout.LayoutParams(colorBlockW, colorBlockW);
		int len = colorRes.length;
		for (int i = 0; i < len; i++) {
			ImageView tmpImg = new ImageView(this);
			tmpImg.setLayoutParams(lpColors);
			// Asset files are numbered from 1, while the tag holds the zero-based i that
			// onClick_color uses to index ShowData.hairDye_colors, so file n pairs with color n-1.
			tmpImg.setImageBitmap(Util.parseBmpFromAssets("imgs/hairdye/colorblock_" + (i + 1) + ".png"));
			tmpImg.setOnClickListener(onClick_color);
			tmpImg.setTag(i);
			loColors.addView(tmpImg);
		}
		blockWidth = Util.getScreenW() / 5;//5个按钮
		btnMovable.getLayoutParams().width = blockWidth;
		// Places the highlight on the starting mode's slot, which for MODE_DYE is one blockWidth
		// from the left.
		AnimaUtil.moveTo(btnMovable, 0, curMode * blockWidth, 0, 0);
		
		if(bmMain != null){
			imgMain.setBmSrc(bmMain);
		}
		
		//设置初始颜色
		int initColor = ShowData.hairDye_colors[3];
		// The starting color is entry 3, and the hook margin below is three swatch widths so that
		// the marker sits on that swatch.
		changeDyedColor(initColor);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vHook.getLayoutParams();
		// 30 dp times 3 equals colorBlockW*3, the left edge of the fourth swatch when swatches sit
		// edge to edge.
		lp.setMargins((int) (30 * Util.getDpiScale() * 3), 0, 0, 0);
		vHook.setLayoutParams(lp);

		// Start values are pushed to the view directly as well as to the bars.
		sbAlpha.setProgress(50);
		imgMain.setDyedLayerAlpha(50);
		sbYuHua.setProgress(50);
		imgMain.setYuHua(50);
		setPaintW(50);
	}
	/**
	 * Maps percent 0..100 linearly to a brush width of 10..60, so 50 gives 10+50*0.5 = 35. It also
	 * moves the bar so that calls from code keep the bar in step.
	 */
	private void setPaintW(int percent) {
		float prog = (float) percent / 100;
		int w = (int) (10 + 50 * prog);
		imgMain.setPaintWidth(w);
		sbPaintWidth.setProgress(percent);
	}
	private SeekBar.OnSeekBarChangeListener onSeekbarChange = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			switch (seekBar.getId()) {
			case R.id.sbPaintWidth:
				setPaintW(progress);
				break;
			case R.id.sbAlpha:
				imgMain.setDyedLayerAlpha(progress);
				break;
			case R.id.sbSaturation:
				// Dividing by 100 and multiplying back means the view receives the raw 0..100
				// progress as a float.
				float s = sbSaturation.getProgress() / 100f;
				imgMain.changeSaturation(s * 100);
				break;
			case R.id.sbYuHua:
				imgMain.setYuHua(progress);
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener onClick_color = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vHook.getLayoutParams();
			// The hook marker moves to the tapped swatch's left edge within loColors.
			lp.setMargins(v.getLeft(), 0, 0, 0);
			vHook.setLayoutParams(lp);
			int color = ShowData.hairDye_colors[(Integer) v.getTag()];
			changeDyedColor(color);
		}
	};
	private void changeDyedColor(int color){
		// Hue is scaled by 360 and saturation by 100 below, so both are used as 0..1 fractions.
		float h = Util.hue(color);
		float s = Util.saturation(color);
		Util.brightness(color);
		// brightness is fixed at the midpoint rather than taken from the color
		float b = 0.5f;
		
		// The saturation bar follows the chosen color's saturation.
		sbSaturation.setProgress((int)(s * 100));
		
		// 200*b-100 maps brightness 0..1 onto -100..100, so the fixed 0.5 gives 0.
		imgMain.changeHSB(h*360, s*100, 200*b-100);
	}
	private View.OnTouchListener onTouch_compare = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Holding the compare button hides the dyed layer to show the original image, and
			// release or cancel shows it again; returning false leaves the event unconsumed.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				imgMain.showDyedLayer(false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				imgMain.showDyedLayer(true);
				break;
			default:
				break;
			}
			return false;
		}
	};
	private View.OnTouchListener onBotTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				result = true;

				// For example, on a 1080 px screen blockWidth is 216, so x=500 gives slot 2
				// (strength).
				int mode = (int) event.getX() / blockWidth;
				// Erase is turned off and move mode set to 1 first, so each case only sets what
				// differs: slot 0 sets move mode 0 and slot 3 turns erase on.
				imgMain.setErase(false);
				imgMain.setMoveMode(1);
				switch (mode) {
				case 0://移动模式
					showPopup(null);
					imgMain.setMoveMode(0);
					break;
				case 1://染色模式
					// Tapping the dye or strength slot again hides its group.
					if (curBot == grpColors) {
						showPopup(null);
					}else{
						showPopup(grpColors);
					}
					break;
				case 2://强度
					if (curBot == grpStrength) {
						showPopup(null);
					}else{
						showPopup(grpStrength);
					}
					break;
				case 3://橡皮擦
					showPopup(null);
					imgMain.setErase(true);
					break;
				// Slot 4 saves the current layer and then acts as dye mode, showing the colors and
				// highlighting slot 1, so curMode is never left at 4.
				case 4://添加选区
					UIHelper.showToast("添加挑染成功!");
					showPopup(grpColors);
					mode = 1;
					imgMain.saveLayer();
					break;
				default:
					break;
				}

				// The animation starts from the old slot, so curMode is updated only afterwards.
				AnimaUtil.moveTo(btnMovable, curMode * blockWidth, mode * blockWidth, 0, 0);
				curMode = mode;
			}
			return result;
		}
	};
	/**
	 * Hides the previous group and shows v; passing null hides everything.
	 */
	private void showPopup(View v) {
		if (curBot != null) {
			curBot.setVisibility(View.GONE);
		}
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
		curBot = v;
	}
	private DialogInterface.OnClickListener onClick_reset = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Both dialog buttons share this listener, and only the positive one resets the image.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				imgMain.reset();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgMain:
			showPopup(null);
			break;
		case R.id.btnReset:
			new AlertDialog.Builder(this).setMessage("您想恢复到原图吗?")
			.setPositiveButton("确定", onClick_reset)
			.setNegativeButton("取消", onClick_reset).show();			
			break;
		case R.id.btnRight:
			doShare();
			break;
		default:
			break;
		}
	}
	/**
	 * The progress dialog opens before the thread starts, and saveToDir runs off the UI thread; a
	 * null file skips sharing.
	 */
	private void doShare(){
		UIHelper.showProDialog(this, "请稍后...");
		new Thread(){
			@Override
			public void run() {
				File file = imgMain.saveToDir(AppConfig.getTmpDir());
				UIHelper.dismissProDialog();
				if(file != null){
					DlgShare.show(HairDye_Main.this, file.getAbsolutePath());
				}
			}
		}.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imgMain stays null when onCreate returned early.
		if (imgMain != null) {
			imgMain.dispose();
		}
	}
	/**
	 * srcType values that applyParam switches on; each builder below writes one together with its
	 * payload.
	 */
	private static final int SRC_TYPE_MODEL = 1;
	private static final int SRC_TYPE_PATH = 2;
	public static void initParmas(Intent intent, String imgPath) {
		intent.putExtra("srcType", SRC_TYPE_PATH);
		intent.putExtra("imgPath", imgPath);
	}
	public static void initParams(Intent intent, int modelPos) {
		intent.putExtra("srcType", SRC_TYPE_MODEL);
		intent.putExtra("modelPos", modelPos);
	}
	private Bitmap bmMain;
	public void applyParam() {
		// Size limit passed to both loaders.
		PointF ptMaxSize = new PointF(500, 700);
		Bundle params = getIntent().getExtras();
		switch (params.getInt("srcType")) {
		case SRC_TYPE_MODEL:
			bmMain = Util.parseBmpFromAssets("imgs/hairdye/m"+params.getInt("modelPos") + ".jpg", ptMaxSize);
			break;
		case SRC_TYPE_PATH:
			bmMain = Util.loadBm_limitSize(params.getString("imgPath"), ptMaxSize);
			break;

		default:
			break;
		}
	}
}
