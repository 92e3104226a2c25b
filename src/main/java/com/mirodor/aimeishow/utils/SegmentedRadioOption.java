/*
 * Applies the same segmented styling as the radio group variant, using the option set of left,
 * middle and right drawables once inflation finishes, while a lone child still gets the shared
 * single-button background.
 */
package com.mirodor.aimeishow.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.mirodor.hairfamily.R;

public class SegmentedRadioOption extends RadioGroup {

	public SegmentedRadioOption(Context context) {
		super(context);
	}
	public SegmentedRadioOption(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackgrounds();
	}
	
	private void updateBackgrounds(){
	    final int childCount = super.getChildCount();
	    // Example with four children: index 0 gets left, 1 and 2 get middle, and 3 gets right.
	    if ( childCount > 1 ) {
	        super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left_option);
			for ( int i = 1; i < childCount - 1; ++i )
			    super.getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle_option);
	        super.getChildAt(childCount - 1).setBackgroundResource(R.drawable.segment_radio_right_option);
	    }
	    else if(childCount ==1 ){
	    	 super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
	    }
	}
}
