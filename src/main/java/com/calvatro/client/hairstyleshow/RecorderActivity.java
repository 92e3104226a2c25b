/*
 * Recorder screen that shows the cover image, title and viewing permission passed in the intent.
 * The title is fixed and the base activity's right button is hidden.
 */
package com.calvatro.client.hairstyleshow;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;

/**
 * 秀吧录制页。录制要用摄像头和直播SDK，这里只显示NewRecorderActivity传来的
 * 封面(path)、标题(name)和观看权限(type 0公开/1 mima/2 fufei/3好友)；分类 type_id
 */
public class RecorderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorder);
		setTitle(getString(R.string.xiuba_recorder_title));
		rightBtn.setVisibility(android.view.View.GONE);
		String path = getIntent().getStringExtra("path");
		// Without a path, the cover keeps its layout image; decodeFile returns null for an
		// unreadable file, and that clears the view.
		if (path != null) {
			((ImageView) findViewById(R.id.recorder_cover)).setImageBitmap(BitmapFactory.decodeFile(path));
		}
		((TextView) findViewById(R.id.recorder_name)).setText(getIntent().getStringExtra("name"));
		String permission;
		// Type 2 appends the fufei extra after a space, so with fufei "10" the text is the paid
		// label, a space, then 10. Any value outside 1 to 3, including a missing extra, reads as
		// public.
		switch (getIntent().getIntExtra("type", 0)) {
		case 1:
			permission = getString(R.string.xiuba_mima);
			break;
		case 2:
			permission = getString(R.string.xiuba_fufei) + " " + getIntent().getStringExtra("fufei");
			break;
		case 3:
			permission = getString(R.string.xiuba_haoyou);
			break;
		default:
			permission = getString(R.string.xiuba_gongkai);
			break;
		}
		((TextView) findViewById(R.id.recorder_permission)).setText(permission);
	}
}
