/*
 * Draws the group's radio buttons as one segmented control by giving each child a background for
 * its position once the group has been inflated from layout; children added later keep whatever
 * background they already have.
 */
package com.mirodor.aimeishow.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.mirodor.hairfamily.R;

public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}
	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after super so every child declared in the layout is present before the backgrounds
		// are set.
		updateBackgrounds();
	}
	
	private void updateBackgrounds(){
	    final int childCount = super.getChildCount();
	    // With two children the middle loop never runs, giving left then right; one child gets the
	    // standalone button background, and zero children are left untouched.
	    if ( childCount > 1 ) {
	        super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
			for ( int i = 1; i < childCount - 1; ++i )
			    super.getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);
	        super.getChildAt(childCount - 1).setBackgroundResource(R.drawable.segment_radio_right);
	    }
	    else if(childCount ==1 ){
	    	 super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
	    }
	}
}
