/*
 * Shows the image at the "url" extra full screen in a PhotoView on a black background, loaded
 * through ImageLoader.getThis(1); a tap closes it. showImg opens it with that extra set.
 */
package com.mirodor.aimeishow.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 看大图:点击关闭
 */
public class PictureShow extends Activity {

	public static void showImg(Context context, String url) {
		Intent intent = new Intent(context, PictureShow.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoView img = new PhotoView(this);
		img.setBackgroundColor(0xff000000);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(img);
		ImageLoader.getThis(1).displayImage(getIntent().getStringExtra("url"), img);
	}
}
