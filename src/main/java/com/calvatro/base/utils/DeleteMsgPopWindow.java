/*
 * Shows a small centred, focusable popup whose only action is delete. `show` records which comment
 * the popup is about. A tap on delete closes the popup and hands that position and comment id to
 * the listener given at construction. `show` has to run before the button can be tapped, because
 * the click reads the fields it sets.
 */
package com.calvatro.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvatro.client.fragment.ZoneFragmentNew;
import com.mirodor.hairfamily.R;

/**
 * 删除自己评论的弹窗：确认后交给DynamicsBtnListener.onCommentDelete
 */
public class DeleteMsgPopWindow extends PopupWindow {

	/**
	 * Set on every `show` call and read only when delete is tapped, so a reused popup always
	 * reports the values from its latest `show`.
	 */
	private int position;
	private String commentId;

	public DeleteMsgPopWindow(Activity context, final ZoneFragmentNew.DynamicsBtnListener listener) {
		super();
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_delete_mes, null);
		view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first means the popup is already gone by the time the listener acts
				// on the list.
				dismiss();
				listener.onCommentDelete(position, commentId);
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key and touch focus while it is shown; a background of
		// colour 0 is fully transparent, so only the inflated layout is visible.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 在anchor上方显示，删除第position条动态里id为commentId的评论
	 */
	public void show(View anchor, int position, String commentId) {
		this.position = position;
		this.commentId = commentId;
		// `Gravity.CENTER` with zero offsets centres the popup in the anchor's window; the anchor
		// only identifies which window to attach to.
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
