/*
 * Draws a row of five icons showing a level derived from a point score. setPoint maps points to a
 * grade from 0 to 10 and redraws. Grades 1 to 5 fill that many stars, grades 6 to 10 fill grade
 * minus 5 crowns, and grade 0 shows five empty stars. The four icon bitmaps are decoded once from
 * application resources and shared by every instance through static fields.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.hairfamily.R;

public class ZStarBar extends ImageView{

	private int grade = 0;
	private int point = 0;
	private static Bitmap bmStarPos;
	private static Bitmap bmStarNeg;
	private static Bitmap bmCrownPos;
	private static Bitmap bmCrownNeg;
	/**
	 * The width and height of one icon, taken from the empty star. Every icon is placed at this
	 * spacing, whichever bitmap is drawn.
	 */
	private int oneW;
	private int oneH;

	public ZStarBar(Context context) {
		super(context);
		init();
	}

	public ZStarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		Bitmap bm = getBmStarNeg();
		oneW = bm.getWidth();
		oneH = bm.getHeight();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int posNum = 0;
		if(grade==0){
			drawIcons(canvas,getBmStarPos(),getBmStarNeg(),0);
		}else if(grade<6){
			posNum = grade;
			drawIcons(canvas,getBmStarPos(),getBmStarNeg(),posNum);

		}else{
			// Example: grade 8 draws 3 filled crowns followed by 2 empty crowns.
			posNum = grade - 5;
			drawIcons(canvas,getBmCrownPos(),getBmCrownNeg(),posNum);
		}
	
	}
	
	private void drawIcons(Canvas cvs, Bitmap bmPos, Bitmap bmNeg,int posNum) {
		int i=0;
		// Icons are placed at x = oneW*i from the left edge, with no allowance for padding.
		for(i=0;i<posNum;i++){
			cvs.drawBitmap(bmPos, oneW*i, 0, null);
		}
		for(i=posNum;i<5;i++){
			cvs.drawBitmap(bmNeg, oneW*i, 0, null);
		}
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
		// Each threshold counts toward the grade above it: 59 is grade 0, 60 is grade 1, 299 is
		// grade 5, 300 is grade 6, and 1800 or more is grade 10. Negative points give grade 0.
		if(point<60){
			grade = 0;
		}else if(point<100){
			grade = 1;
		}else if(point<150){
			grade = 2;
		}else if(point<200){
			grade = 3;
		}else if(point<250){
			grade = 4;
		}else if(point<300){
			grade = 5;
		}else if(point<500){
			grade = 6;
		}else if(point<800){
			grade = 7;
		}else if(point<1200){
			grade = 8;
		}else if(point<1800){
			grade = 9;
		}else{
			grade = 10;
		}
		this.invalidate();
	}
	
	/**
	 * Decodes the bitmap on the first call and returns the cached one afterwards. This needs
	 * MyApplication.getThis() to return the running application.
	 */
	public static Bitmap getBmStarNeg(){
		if(bmStarNeg == null){
			bmStarNeg = BitmapFactory.decodeResource(
					MyApplication.getThis().getResources(), R.drawable.star_neg);
		}
		return bmStarNeg;
	}
	
	public static Bitmap getBmStarPos(){
		if(bmStarPos == null){
			bmStarPos = BitmapFactory.decodeResource(
					MyApplication.getThis().getResources(), R.drawable.star_pos);
		}
		return bmStarPos;
	}
	

	public static Bitmap getBmCrownPos(){
		if(bmCrownPos == null){
			bmCrownPos = BitmapFactory.decodeResource(
					MyApplication.getThis().getResources(), R.drawable.hat);
		}
		return bmCrownPos;
	}
	
	public static Bitmap getBmCrownNeg(){
		if(bmCrownNeg == null){
			bmCrownNeg = BitmapFactory.decodeResource(
					MyApplication.getThis().getResources(), R.drawable.hat_neg);
		}
		return bmCrownNeg;
	}
	


}
