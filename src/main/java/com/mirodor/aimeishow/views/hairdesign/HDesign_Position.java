/*
 * Lets the user place a portrait before hair design. It loads either a bundled model picture or
 * the photo at the path passed in and shows it in a touch-transformable view. Press-and-hold
 * buttons rotate, zoom and nudge it; one toggle hides or shows the mask overlay, and another shows
 * or hides the fine-tune panel. Next stores the image and its current matrix in the shared
 * HDesignInfo object and opens HDesign_9Patch, blocking touches until this screen resumes.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.HDesignInfo;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.widget.TouchImageView;
import com.mirodor.hairfamily.R;

public class HDesign_Position extends BaseActivity implements View.OnClickListener {
	/**
	 * Tracks whether the mask view is visible; the cover button flips it together with the view's
	 * visibility and the button label.
	 */
	private boolean isCover = true;
	private TouchImageView imgPerson;
	private ImageView mIvCover;
	private Button mBtnCover;
	private ViewGroup loTune;
	private String mPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled)
			return;
		setContentView(R.layout.lo_hdesign_position, 0);
		setTitleString("百变发型");
		showBtnToHome();

		// Runs before the photo is loaded below, which needs mPhotoPath.
		applyParams();
		imgPerson = (TouchImageView) this.findViewById(R.id.imgPerson);
		mIvCover = (ImageView) this.findViewById(R.id.imgMaskSolid);
		mBtnCover = (Button) this.findViewById(R.id.btn_cover);
		loTune = (ViewGroup) this.findViewById(R.id.loTune);

		mBtnCover.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btnTune).setOnClickListener(this);

		findViewById(R.id.btnRot_clock).setOnTouchListener(onTouch_control);
		findViewById(R.id.btnRot_reclock).setOnTouchListener(onTouch_control);
		findViewById(R.id.btnBig).setOnTouchListener(onTouch_control);
		findViewById(R.id.btnSmall).setOnTouchListener(onTouch_control);
		findViewById(R.id.btnDir_left).setOnTouchListener(onTouch_control);
		findViewById(R.id.btnDir_up).setOnTouchListener(onTouch_control);
		findViewById(R.id.btnDir_down).setOnTouchListener(onTouch_control);
		findViewById(R.id.btnDir_right).setOnTouchListener(onTouch_control);

		Bitmap bmpSrc;
		// The model constant selects the bundled drawable with a default placement; any other
		// value is treated as a file path and loaded within the configured size limit.
		if (HDesignInfo.SRC_MODEL.equals(mPhotoPath)) {
			bmpSrc = BitmapFactory.decodeResource(getResources(),
					R.drawable.history_default);
			imgPerson.setImageBitmap(bmpSrc);
			imgPerson.positionDef();
		} else {
			bmpSrc = Util.loadBm_limitSize(mPhotoPath, AppConfig.loadBm_limitSize_def);
			imgPerson.setImageBitmap(bmpSrc);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turns touches back on after Next blocked them, so the page responds again on return.
		interruptTouchEvent(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cover:
			if (isCover) {
				mBtnCover.setText("去背景");
				mIvCover.setVisibility(View.GONE);
				isCover = false;
			} else {
				mBtnCover.setText("显示背景");
				mIvCover.setVisibility(View.VISIBLE);
				isCover = true;
			}
			break;
		case R.id.btnTune:
			int vis = loTune.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE;
			loTune.setVisibility(vis);
			break;
		case R.id.btn_next:
			interruptTouchEvent(true);// 阻止二次touch到当前页面
			System.out.println("dsfffffsdfsdfsdfsdfsdfsfd");

			// The next screen reads the bitmap and the on-screen matrix from HDesignInfo, so both
			// are saved before it starts.
			HDesignInfo.getThis().setBmPerson(
					((BitmapDrawable) imgPerson.getDrawable()).getBitmap());
			HDesignInfo.getThis().setMatPerson(imgPerson.getImageMatrix());

			Intent intent = new Intent(HDesign_Position.this,
					HDesign_9Patch.class);
			this.startActivity(intent);
			break;
		}
	}

	View.OnTouchListener onTouch_control = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on move events, so each move while the finger stays down repeats the step;
			// ten events on Big zoom by 1.01^10, about 1.105.
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				switch (v.getId()) {
				case R.id.btnRot_clock:
					imgPerson.rotate(1);
					break;
				case R.id.btnRot_reclock:
					imgPerson.rotate(-1);
					break;
				case R.id.btnBig:
					imgPerson.zoom(1.01f);
					break;
				case R.id.btnSmall:
					imgPerson.zoom(0.99f);
					break;
				case R.id.btnDir_up:
					imgPerson.move(0, -1);
					break;
				case R.id.btnDir_left:
					imgPerson.move(-1, 0);
					break;
				case R.id.btnDir_down:
					imgPerson.move(0, 1);
					break;
				case R.id.btnDir_right:
					imgPerson.move(1, 0);
					break;
				}
			}
			// Returning false leaves the button's own touch handling in place.
			return false;
		}
	};

	/**
	 * Stores the path as an extra that applyParams reads back.
	 */
	public static void initParams(Intent intent, String photoPath) {
		intent.putExtra("photoPath", photoPath);
	}

	private void applyParams() {
		mPhotoPath = getIntent().getExtras().getString("photoPath");
	}
}
