/*
 * Invisible relay activity: show starts it for a result, and onCreate opens the system image
 * picker. onActivityResult turns the chosen Uri into a file path and returns it under OUT_DATA
 * with RESULT_OK, or returns RESULT_CANCELED when no path is found.
 */
package com.mirodor.aimeishow.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 取图片:从相册选一张,结果的 OUT_DATA 为图片文件路径,以调用者的 requestCode 返回
 */
public class DlgGetImage extends Activity {
	public static final String OUT_DATA = "out_data";
	private static final int REQ_PICK = 1;

	public static void show(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, DlgGetImage.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance already has its picker open, so launching it again would stack a
		// second picker.
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		startActivityForResult(pick, REQ_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker or getting no Uri gives a null path, and therefore
		// RESULT_CANCELED.
		String path = resultCode == RESULT_OK && data != null ? toPath(data.getData()) : null;
		if (path == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(OUT_DATA, path));
		}
		finish();
	}

	private String toPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already carries the path; any other Uri is looked up in the media DATA
		// column.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		// A null cursor or an empty result both give null.
		Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
