/*
 * Composes a post from text and up to nine images picked one at a time from the system picker.
 * Picked content URIs go into `images`, which the grid adapter shows; tapping a thumbnail removes
 * it. `publish` validates the input and sends the text and URI strings to the server. On success
 * the handler sets RESULT_OK and closes the screen.
 */
package com.calvatro.client.account.publishdynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestPublishDynamic;
import com.calvatro.client.widget.CustomGridView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：文字和图片（从相册选，最多9张）。发布成功后以RESULT_OK返回
 */
public class DynamicPublishActivity extends BaseActivity {

	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	/**
	 * The limit is only checked before opening the picker; each pick adds exactly one image.
	 */
	private static final int MAX_IMAGES = 9;
	/**
	 * Handler message id for a successful publish.
	 */
	private static final int MESSAGE_PUBLISHED = 0x20001;

	private EditText contentEdit;
	private CustomGridView imgGrid;
	/**
	 * Shared by the adapter, the click handlers, `publish` and `onActivityResult`; every change is
	 * followed by `notifyDataSetChanged`.
	 */
	private final List<ImageItem> images = new ArrayList<ImageItem>();
	private BaseAdapter imgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.publish_dynamic));
		setContentView(R.layout.activity_publish_dynamic);
		contentEdit = (EditText) findViewById(R.id.publish_content);
		imgGrid = (CustomGridView) findViewById(R.id.publish_images);
		imgAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public ImageItem getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled convertView is reused; the layout params are reset each time to a
				// square of the `publish_image_size` dimension.
				ImageView img = convertView == null ? new ImageView(DynamicPublishActivity.this)
						: (ImageView) convertView;
				img.setLayoutParams(new android.widget.AbsListView.LayoutParams(
						getResources().getDimensionPixelSize(R.dimen.publish_image_size),
						getResources().getDimensionPixelSize(R.dimen.publish_image_size)));
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// `imagePath` holds the picker's content URI string, which is passed straight to
				// ImageLoader.
				ImageLoader.getInstance().displayImage(images.get(position).imagePath, img);
				return img;
			}
		};
		imgGrid.setAdapter(imgAdapter);
		// 点一张已选的图片把它去掉
		imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position is the list index, so removing it drops exactly the tapped
				// image.
				images.remove(position);
				imgAdapter.notifyDataSetChanged();
			}
		});
		((Button) findViewById(R.id.publish_add_image)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nine images already picked the picker is not opened.
				if (images.size() >= MAX_IMAGES) {
					handler.obtainMessage(MESSAGE_TOAST, "最多选择9张图片").sendToTarget();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			}
		});
		((Button) findViewById(R.id.publish_send)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	private void publish() {
		String content = contentEdit.getText().toString().trim();
		// Text is trimmed first, so whitespace alone counts as empty; images alone are enough to
		// publish.
		if (TextUtils.isEmpty(content) && images.isEmpty()) {
			handler.obtainMessage(MESSAGE_TOAST, "请输入内容或选择图片").sendToTarget();
			return;
		}
		if (!isNetWorkAvailable()) {
			handler.obtainMessage(MESSAGE_TOAST, getString(R.string.no_network)).sendToTarget();
			return;
		}
		// Only the URI strings are handed to the request; the text is sent trimmed.
		List<String> picAddrs = new ArrayList<String>();
		for (ImageItem item : images) {
			picAddrs.add(item.imagePath);
		}
		// The four trailing arguments are fixed values: "0" and three empty strings.
		RequestServerManager.asyncRequest(0, new RequestPublishDynamic(this, content, picAddrs,
				new RequestFinishCallback<RequestResult>() {

					@Override
					public void onFinish(RequestResult result) {
						if (result.isSucceed()) {
							handler.sendEmptyMessage(MESSAGE_PUBLISHED);
						} else {
							handler.obtainMessage(MESSAGE_TOAST, result.getDescription()).sendToTarget();
						}
					}
				}, "0", "", "", ""));
	}

	@Override
	protected boolean handler(Message msg) {
		// Checked before the base handler so this id is always handled here.
		if (msg.what == MESSAGE_PUBLISHED) {
			// The result is set before `finish` so the caller receives RESULT_OK.
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		}
		return super.handler(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a data URI, is ignored.
		if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			ImageItem item = new ImageItem();
			item.imagePath = data.getData().toString();
			// Thumbnail and image share the same URI string, and the item is marked selected.
			item.thumbnailPath = item.imagePath;
			item.isSelected = true;
			images.add(item);
			imgAdapter.notifyDataSetChanged();
		}
	}
}
