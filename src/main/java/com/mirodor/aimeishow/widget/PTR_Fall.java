/*
 * A pull-to-refresh container around a multi-column list. createRefreshableView builds the list
 * and keeps it in mul. The pull checks report whether that list is at its top or bottom, so the
 * base class can tell when a pull may start.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.mirodor.hairfamily.R;

public class PTR_Fall extends PullToRefreshBase<MultiColumnListView> {

	private MultiColumnListView mul;
	
	public PTR_Fall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setAdapter(ListAdapter adapter){
		getRefreshableView().setAdapter(adapter);
	}

	public PTR_Fall(Context context) {
		super(context);
	}
	
	public void clearMemory(){
    	// mul stays null until the refreshable view has been created.
    	if(mul != null)
    		mul.clearMemory();
    }

	@Override
	protected MultiColumnListView createRefreshableView(Context context,
			AttributeSet attrs) {
		mul = new MultiColumnListView(context, attrs);
		// Gives the inner list a fixed resource id.
		mul.setId(R.id.plalist);
		return mul;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mul.isAtTop();
	}

	@Override
	protected boolean isReadyForPullUp() {

		return mul.isAtBottom();
	}

}
