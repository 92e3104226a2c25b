/*
 * Shows a full-size, swipeable sequence of images loaded from asset paths, with a circle page
 * indicator centred along the bottom edge. Nothing is built until init is called with the paths.
 * init adds a pager and an indicator as children, and the private adapter reads the shared list
 * for its page count and for each page's image. A click on the final page removes the whole widget
 * from its parent, so the parent must be a ViewGroup.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirodor.aimeishow.utils.Util;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WgtIntroPages extends RelativeLayout{

	private List<String> listIntros = new ArrayList<String>();
	private AdpIntro adpIntro;
	private ViewPager vp;
	
	public WgtIntroPages(Context context) {
		super(context);
	}
	
	public WgtIntroPages(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WgtIntroPages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Call this once after construction, because each call adds another pager and indicator. The
	 * pager is added first, so the indicator, added second, is drawn on top of it.
	 */
	public void init(List<String> listIntros){
		vp = new HackyViewPager(getContext());
		vp.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		this.listIntros = listIntros;
		adpIntro = new AdpIntro();
		vp.setAdapter(adpIntro);
		addView(vp);
		
		CirclePageIndicator piAds = new CirclePageIndicator(getContext());
		piAds.setViewPager(vp);
		piAds.setFillColor(0xff888888);
		piAds.setStrokeColor(0xff888888);
		RelativeLayout.LayoutParams 
			lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The margin of 10 and the padding of 5 below are raw pixels, not density-scaled units.
		lp.bottomMargin = 10;
		
		piAds.setLayoutParams(lp);
		piAds.setPadding(5, 5, 5, 5);
		addView(piAds);
	}
	
	private class AdpIntro extends PagerAdapter{

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public int getCount() {
			return listIntros.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView img = new ImageView(getContext());
			img.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageBitmap(Util.parseBmpFromAssets(listIntros.get(position)));
			setOnClick(img,position);
			container.addView(img);
			return img;
		}
		
		// A click on the last page removes the intro from its parent
		private void setOnClick(View view,int position) {
			OnClickListener onClick = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is captured separately for each page. With 3 intros, only the
					// page at index 2 dismisses the widget, and clicks on the other pages do
					// nothing.
					if(position == adpIntro.getCount()-1){
						((ViewGroup)WgtIntroPages.this.getParent()).removeView(WgtIntroPages.this);
					}
				}
			};
			view.setOnClickListener(onClick);
		}

		@Override
		public void destroyItem (ViewGroup container, int position, Object object) {  
	       container.removeView((View)object);  
	    }
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}  
	}

}
