package com.mirodor.aimeishow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.mirodor.aimeishow.bean.HairBean;

/**
 * 百变发型的当前人像:HDesign_Position定好位置的照片及其矩阵,供各发型画面合成
 */
public class HDesignInfo {
	/** 选用示例模特时的图片来源 */
	public static final String SRC_MODEL = "src_model";

	private static HDesignInfo instance;
	private Bitmap bmPerson;
	private Matrix matPerson = new Matrix();

	public static HDesignInfo getThis() {
		if (instance == null)
			instance = new HDesignInfo();
		return instance;
	}

	public Bitmap getBmPerson() {
		return bmPerson;
	}

	public void setBmPerson(Bitmap bmPerson) {
		this.bmPerson = bmPerson;
	}

	public Matrix getMatPerson() {
		return matPerson;
	}

	public void setMatPerson(Matrix matPerson) {
		this.matPerson = new Matrix(matPerson);
	}

	/**
	 * 合成人像与发型:宽w、高w*1.3;showBg为false时只画发型(白底)。
	 * 发型的disLeft/disTop为相对宽度的偏移,dis2Eyes为相对宽度的缩放
	 */
	public Bitmap generateComposedBmp(HairBean hair, float w, boolean showBg) {
		int iw = Math.max(1, (int) w), ih = Math.max(1, (int) (w * 1.3f));
		Bitmap bm = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.WHITE);
		Canvas cvs = new Canvas(bm);
		if (showBg && bmPerson != null && !bmPerson.isRecycled()) {
			Matrix m = new Matrix();
			m.setRectToRect(new RectF(0, 0, bmPerson.getWidth(), bmPerson.getHeight()), new RectF(0, 0, iw, ih),
					Matrix.ScaleToFit.CENTER);
			cvs.drawBitmap(bmPerson, m, null);
		}
		Bitmap bmHair = hair.getHair() == null ? null : BitmapFactory.decodeFile(hair.getHair());
		if (bmHair != null) {
			float scale = hair.getDis2Eyes() > 0 ? hair.getDis2Eyes() : 1f;
			Matrix m = new Matrix();
			m.setRectToRect(new RectF(0, 0, bmHair.getWidth(), bmHair.getHeight()), new RectF(0, 0, iw * scale, iw * scale),
					Matrix.ScaleToFit.CENTER);
			m.postTranslate(hair.getDisLeft() * iw, hair.getDisTop() * iw);
			cvs.drawBitmap(bmHair, m, null);
			bmHair.recycle();
		}
		return bm;
	}
}
