/*
 * Overlays a small badge on the bottom-right corner of an avatar image. The avatar fills the view
 * except for a right and bottom margin, which leaves room for the badge. setGid chooses the badge
 * from a group id, and the image setters pass straight through to the avatar view.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirodor.aimeishow.utils.Util;
import com.mirodor.hairfamily.R;

public class ZMarkedAvatar extends RelativeLayout {

	private ImageView imgMark;
	private RecycleImageView imgAvatar;
	private int gid;

	public ZMarkedAvatar(Context context) {
		// Both constructors call init, so the child views always exist.
		super(context);
		init();
	}

	public ZMarkedAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		imgAvatar = new RecycleImageView(getContext());
		imgAvatar.configDisOption(R.drawable.avatar_def, true);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The margins are 4 and 3 density-scaled units. For example, at a scale of 2 they become 8
		// and 6 pixels.
		lp.setMargins(0, 0, (int) (4 * Util.getDpiScale()), (int) (3 * Util.getDpiScale()));
		imgAvatar.setLayoutParams(lp);
		addView(imgAvatar);

		// The badge is added after the avatar, so it is drawn above it.
		imgMark = new ImageView(getContext());
		RelativeLayout.LayoutParams 
		lpMark = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpMark.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpMark.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imgMark.setLayoutParams(lpMark);
		addView(imgMark);
	}

	public void setDefAvatar() {
		imgAvatar.setImageResource(R.drawable.avatar_def);
	}

	public void setImageUri(String uri) {
		imgAvatar.setImageUri(uri);
	}

	public void setImageBitmap(Bitmap bm) {
		imgAvatar.setImageBitmap(bm);
	}

	public int getGid() {
		return gid;
	}

	/**
	 * Groups 8 and 9 each get their own badge. Any other id clears the badge by setting resource
	 * 0.
	 */
	public void setGid(int gid) {
		this.gid = gid;

		switch (gid) {
		case 8:
			imgMark.setImageResource(R.drawable.mark_hairer);
			break;

		//沙龙美发师
		case 9:
			imgMark.setImageResource(R.drawable.salon_mark_sel);
			break;
			
		default:
			imgMark.setImageResource(0);
			break;
		}
	}
}
