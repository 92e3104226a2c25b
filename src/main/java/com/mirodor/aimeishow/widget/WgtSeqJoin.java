/*
 * Stacks the bitmaps in listBmps top to bottom into an offscreen bitmap and draws that bitmap at
 * the view's origin. onListSizeChange must be called after the list changes. It sizes the
 * offscreen bitmap and the view's layout to the screen width, and to the summed heights each image
 * would have when scaled to that width. The view must sit in a FrameLayout, because its layout
 * params are cast to that type.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mirodor.aimeishow.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class WgtSeqJoin extends View{

	/**
	 * A 10x10 starting target, replaced once onListSizeChange finds a positive size.
	 */
	private Bitmap bmDest =Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
	private Canvas cvsDest = new Canvas(bmDest);
	
	public List<Bitmap> listBmps = new ArrayList<Bitmap>();
	
	public WgtSeqJoin(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		for(int i=0;i<10;i++){
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// SRC mode overwrites every pixel with red, so nothing from a previous draw shows through
		// transparent or shorter images.
		cvsDest.drawColor(Color.RED,PorterDuff.Mode.SRC);
		if(listBmps!=null){
			// save and restore undo the translations that build up in the loop, so each draw
			// starts again at the top.
			cvsDest.save();
			int len = listBmps.size();
			for(int i=0;i<len;i++){
				Bitmap bmp = listBmps.get(i);
				cvsDest.drawBitmap(bmp, 0, 0,null);
				cvsDest.translate(0, bmp.getHeight());
			}
			cvsDest.restore();
			canvas.drawBitmap(bmDest, 0,0, null);
		}
	}
	
	public void onListSizeChange(){
		if(listBmps!=null){
			float w = Util.getScreenW();
			float h = 0;
			int len = listBmps.size();
			for(int i=0;i<len;i++){
				Bitmap bmp = listBmps.get(i);
				// Example: on a 1080-pixel-wide screen, a 540x300 bitmap has a scale of 2 and adds
				// 600 to the total height.
				float scale = w/bmp.getWidth();
				float tmpH = scale*bmp.getHeight();
				h+=tmpH;
			}
			
			// An empty list gives h of 0, so the old target bitmap is kept, but the layout height
			// below is still set to 0.
			if((int)w>0 && (int)h>0){
				bmDest.recycle();
				bmDest = Bitmap.createBitmap((int)w,(int) h, Bitmap.Config.ARGB_8888);
				cvsDest.setBitmap(bmDest);
			}
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
			lp.width = (int)w;
			lp.height = (int)h;
			this.setLayoutParams(lp);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeadsureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeadsureSpec);
		
		System.out.println("--w:"+MeasureSpec.toString(widthMeasureSpec)+",h:"+MeasureSpec.toString(heightMeadsureSpec));
	}

}
