/*
 * Lays out several radio groups as separate lines that act as one group. Each child group gets
 * this class as its checked-change listener and also gets unchecking by repeat tap. A check in one
 * group clears whichever group was checked before.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class RadioGroup_MultiLine extends LinearLayout implements
		RadioGroup.OnCheckedChangeListener {
	
	public RadioGroup lastCheckedRadioGrp;

	public RadioGroup_MultiLine(Context context) {
		super(context);
	}

	public RadioGroup_MultiLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Children inflated from XML arrive through this overload, so they are wired up here.
		super.addView(child, params);
		if (child instanceof RadioGroup) {
			((MyRadioGroup) child).setOnCheckedChangeListener(this);
			((MyRadioGroup) child).setChildOnClick();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// clearCheck on the old group calls back here with that same group. It still equals
		// lastCheckedRadioGrp at that point, so the nested call does nothing before the reference
		// moves to the new group.
		if (lastCheckedRadioGrp == null) {
			lastCheckedRadioGrp = group;
		} else if (group != lastCheckedRadioGrp) {
			lastCheckedRadioGrp.clearCheck();
			lastCheckedRadioGrp = group;
		}
	}
	
	private OncheckedChanged listener;
	public void setOnCheckedChange(OncheckedChanged listener){
		this.listener = listener;
	}
	
	public interface OncheckedChanged{
		void onCheckedChanged(RadioButton rub);
	}

}
