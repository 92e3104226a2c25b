/*
 * A RadioGroup whose checked button can be unchecked by tapping it again. setChildOnClick must be
 * called after the buttons are added, so that their taps reach onClick; only direct RadioButton
 * children are hooked.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MyRadioGroup extends RadioGroup implements View.OnClickListener {

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	int currentId = 0;

	@Override
	public void check(int id) {
		super.check(id);
		// -1 (no selection) is stored as 0, so 0 means no button is tracked.
		currentId = id == -1 ? 0 : id;
	}

	@Override
	public void onClick(View v) {

		int i = v.getId();
		// A RadioButton's click listener runs after its own toggle, so the button is already
		// checked here. A repeat tap on the tracked id clears the group, and any other tap records
		// the new id.
		if (currentId == i) {
			check(-1);
			currentId = 0;
		} else {
			currentId = v.getId();
		}
	}

	public void setChildOnClick() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View button = getChildAt(i);
			if (button instanceof RadioButton) {
				button.setOnClickListener(this);
			}
		}
	}
}
