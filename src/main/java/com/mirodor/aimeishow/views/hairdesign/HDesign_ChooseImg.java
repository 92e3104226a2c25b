/*
 * Lets the user pick a source image for hair design from the gallery, a fresh camera shot or a
 * list of earlier picks, and opens HDesign_Position with the chosen path through toPosition. The
 * earlier picks are kept in the database through DBManager and mirrored in listPaths, which the
 * horizontal adapter shows. For a camera shot, an empty MediaStore row is inserted first and its
 * URI is kept in photoUri, which survives activity recreation through the saved state. Adapter
 * position 0 is a demo image, so a row at position p maps to listPaths index p - 1.
 */
package com.mirodor.aimeishow.views.hairdesign;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.mirodor.aimeishow.bean.HistoryBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.DBManager;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.utils.HDesignInfo;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.widget.HorizontalListView;
import com.mirodor.hairfamily.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HDesign_ChooseImg extends BaseActivity implements OnInnerClickListener, View.OnClickListener {
	private HorizontalListView mHistoryGallery;
	private AdpHDesign_History adpHistory;
	private List<HistoryBean> listPaths = new ArrayList<>(); //最近照片
	private Uri photoUri;
	/**
	 * Request codes that tell onActivityResult whether a result came from the gallery picker or
	 * the camera.
	 */
	private final int REQ_FROM_GALLERY = 1, REQ_FROM_CAM = 2;
	public static final int DELETE_IMG = 1, ITEM_CLICK = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// photoUri is restored before the isAppKilled check, so a camera result can still be read
		// or its placeholder row deleted after the activity is recreated.
		if (savedInstanceState != null)
			photoUri = savedInstanceState.getParcelable("photoUri");
		if (isAppKilled)
			return;
		setContentView(R.layout.lo_hdesign_chooseimg, 0);
		setTitleString("百变发型");

		mHistoryGallery = (HorizontalListView) findViewById(R.id.lvHistory);
		findViewById(R.id.btnChoose).setOnClickListener(this);
		findViewById(R.id.btnShot).setOnClickListener(this);


		// listPaths is filled from the database before the adapter is built; every later add or
		// remove on listPaths is followed by notifyDataSetChanged.
		DBManager.getThis().getHistories(listPaths);
		adpHistory = new AdpHDesign_History(this, listPaths, this);
		mHistoryGallery.setAdapter(adpHistory);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			// A cancelled shot would leave the empty row inserted in onClick, so that row is
			// deleted; a cancelled gallery pick needs no cleanup.
			if (requestCode == REQ_FROM_CAM && photoUri != null)
				getContentResolver().delete(photoUri, null, null);
			return;
		}
		String imgToSend = "";

		switch (requestCode) {
		case REQ_FROM_CAM:
			ContentResolver cr1 = getContentResolver();
			// If the query returns null, imgToSend stays the empty string and that empty path
			// still goes to addHistory and toPosition below.
			Cursor cursor = cr1.query(photoUri, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				// The DATA column of the MediaStore row inserted for the camera shot is taken as the
				// image path.
				imgToSend = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
			}
			break;

		case REQ_FROM_GALLERY:
			Uri uri = data.getData();
			Cursor c = getContentResolver().query(uri, null, null, null, null);
			// Any failure reading the DATA column, such as a null cursor or a missing column,
			// falls back to the path part of the returned URI.
			try {
				c.moveToFirst();
				imgToSend = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
			} catch (Exception ex) {
				ex.printStackTrace();
				imgToSend = uri.getPath();
			}
			if (c != null)
				c.close();
			break;
		}

		// addHistory returns the stored entry, which goes to index 0 so the newest pick shows
		// first, at adapter position 1 after the demo item.
		listPaths.add(0, DBManager.getThis().addHistory(imgToSend));

		adpHistory.notifyDataSetChanged();
		toPosition(imgToSend);
	}

	@Override
	public void onInnerClick(View v, final int position) {
		DialogInterface.OnClickListener onAlert_del = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// position counts the demo row, so position 3 deletes listPaths index 2; the
					// database row is removed before the list entry.
					DBManager.getThis().delHistory(listPaths.get(position - 1).getId());
					listPaths.remove(position - 1);
					adpHistory.notifyDataSetChanged();
					break;
				case DialogInterface.BUTTON_NEGATIVE:

					break;
				}
			}
		};

		switch (v.getId()) {
		case R.id.history_x:
			new AlertDialog.Builder(this).setMessage("确定要删除该历史图片吗?").setPositiveButton("删除", onAlert_del)
					.setNegativeButton("取消", onAlert_del).create().show();
			break;

		case R.id.history_item_img:
			// Position 0 is the demo image and has no history entry behind it.
			if (position == 0) {//加载demo
				toPosition(HDesignInfo.SRC_MODEL);
				return;
			}

			HistoryBean his = listPaths.get(position - 1);
			String path = his.getPath();
			// An entry whose path is empty or whose file no longer exists is dropped from both the
			// database and the list instead of being opened.
			if (TextUtils.isEmpty(path) || !new File(path).exists()) {
				DBManager.getThis().delHistory(his.getId());
				listPaths.remove(position - 1);
				adpHistory.notifyDataSetChanged();
				UIHelper.showToast("找不到图片!");
				break;
			}

			toPosition(his.getPath());
			// Only the stored time is refreshed; listPaths is not reordered here.
			DBManager.getThis().updateHistoryTime(his.getId());
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShot:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// An empty ContentValues creates a placeholder image row; EXTRA_OUTPUT makes the
			// camera write into it, and onActivityResult later reads its DATA path or deletes it
			// on cancel.
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, REQ_FROM_CAM);

			break;

		case R.id.btnChoose:
			// ACTION_PICK returns the chosen image as a content URI in data.getData(), which
			// onActivityResult resolves to a file path.
			Intent i2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i2, REQ_FROM_GALLERY);
			break;
		}
	}

	/**
	 * 修改头发Activity
	 */
	private void toPosition(String path) {
		// The path is handed over through HDesign_Position.initParams.
		Intent intent = new Intent(this, HDesign_Position.class);
		HDesign_Position.initParams(intent, path);
		startActivity(intent);
	}
}
