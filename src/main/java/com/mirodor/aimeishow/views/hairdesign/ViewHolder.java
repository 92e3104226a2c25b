/*
 * Holds a RecycleImageView and a second ImageView field in one holder object.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.widget.ImageView;

import com.mirodor.aimeishow.widget.RecycleImageView;

class ViewHolder {
	RecycleImageView imageView;
	ImageView x;
}
