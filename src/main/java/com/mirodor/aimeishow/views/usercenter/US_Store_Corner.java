/*
 * Shows a user's store pictures in a two-column grid, plus a Baidu map marking the store's
 * location. onCreate reads whose store to show through applyParams and centres the map on the
 * cached own location. It then fetches the pictures and coordinates on a worker thread into
 * storePicsNLoc. Every worker thread reports back through handler messages, and the handler
 * changes listImgs before refreshing the adapter. In the user's own space, a title button opens an
 * image picker whose result addStorePic uploads, and the delete icons in the grid call
 * delStorePic.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mirodor.aimeishow.bean.StorePicBean;
import com.mirodor.aimeishow.bean.StorePicsAndLocBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.common.PictureShow;
import com.mirodor.aimeishow.widget.DlgGetImage;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

public class US_Store_Corner extends BaseActivity implements View.OnClickListener, OnInnerClickListener {


	private BMapManager bMapMng = MapManager.getThis().bMapMng;

	private MapView map;
	private MapController mapController;
	private MyLocationOverlay locOverlay;

	/**
	 * True when the activity was started with no extras, meaning the logged-in user's own store;
	 * it enables the add button and the delete icons.
	 */
	private boolean isMySpace;
	private long uid;
	private String userName;

	private GridView gvImgs;
	/**
	 * Backing list for the grid; it is changed only inside handleMessage, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<StorePicBean> listImgs = new ArrayList<StorePicBean>();
	private AdpImgs adpImgs = new AdpImgs();

	/**
	 * Filled by getStorePics on the worker thread with the pictures and the store's latitude and
	 * longitude; the handler reads it after WHAT_LOAD_PICS_OK.
	 */
	private StorePicsAndLocBean storePicsNLoc = new StorePicsAndLocBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isAppKilled is set, none of the views, the map or the fetch below are set up.
		if (isAppKilled)
			return;

		setContentView(R.layout.lo_store_corner, 0);

		// Must run before the views are configured, because isMySpace, uid and userName decide the
		// title, the add button and the request.
		applyParams();

		gvImgs = (GridView) findViewById(R.id.gvImgs);
		map = (MapView) findViewById(R.id.map);

		gvImgs.setAdapter(adpImgs);

		if (isMySpace) {
			showRightButton(R.drawable.store_add_pic, "", this);
			adpImgs.showDel(true);
		}
		setTitleString(userName);

		mapController = map.getController();
		mapController.enableClick(true);
		// 初始设置中心
		mapController.setZoom(13);
		StoredData.MyLoc myLoc = StoredData.getThis().getMyLoc();
		// GeoPoint takes integer microdegrees, so degrees are scaled by 1E6 and truncated; for
		// example, latitude 31.2304 becomes 31230400.
		mapController.setCenter(new GeoPoint((int) (myLoc.lat * 1E6), (int) (myLoc.lng * 1E6)));

		locOverlay = new MyLocationOverlay(map);
		map.getOverlays().add(locOverlay);

		// Marks the cached own position until the store's coordinates arrive.
		updateLoc(myLoc.lng, myLoc.lat);

		UIHelper.showProDialog(this, "");
		// If checkAvailable rejects the result, the thread returns without sending a message, so
		// the grid stays empty and the map stays at the cached location.
		new Thread() {
			@Override
			public void run() {

				// 开始向服务器请求
				ShowService.Result rst = ShowServiceImpl.getThis().getStorePics(storePicsNLoc, uid);
				UIHelper.dismissProDialog();
				if (!ShowService.checkAvailable(rst))
					return;

				handler.sendEmptyMessage(WHAT_LOAD_PICS_OK);
			}
		}.start();

	}

	@Override
	protected void onResume() {
		// map is still null if onCreate returned early because of isAppKilled, so each lifecycle
		// hook checks it before forwarding.
		if (map != null)
			map.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (map != null)
			map.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (map != null)
			map.destroy();
		super.onDestroy();
	}

	/**
	 * Takes longitude first, then latitude; it replaces the marker data of locOverlay, and refresh
	 * redraws the map.
	 */
	private void updateLoc(double lng, double lat) {
		LocationData locData = new LocationData();
		locData.latitude = lat;
		locData.longitude = lng;
		locOverlay.setData(locData);
		map.refresh();
	}

	private final int REQ_GET_IMAGE = 1;
	private StorePicBean picToAdd = new StorePicBean();
	/**
	 * Row of the picture being deleted; the delete worker sets it and the WHAT_DEL_PIC_OK case
	 * reads it.
	 */
	private int index_picToDel;
	private final int WHAT_LOAD_PICS_OK = 1, WHAT_DEL_PIC_OK = 2, WHAT_ADD_PIC_OK = 3;
	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper, and all
	 * list and adapter changes happen there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_LOAD_PICS_OK:

				// 刷新界面
				listImgs.addAll(storePicsNLoc.getStorePics());
				adpImgs.notifyDataSetChanged();

				// Pans the map to the store and moves the marker there.
				mapController.animateTo(new GeoPoint((int) (storePicsNLoc.getLat() * 1E6), (int) (storePicsNLoc.getLng() * 1E6)));
				updateLoc(storePicsNLoc.getLng(), storePicsNLoc.getLat());

				break;
			case WHAT_DEL_PIC_OK:
				listImgs.remove(index_picToDel);
				adpImgs.notifyDataSetChanged();
				break;
			case WHAT_ADD_PIC_OK:
				// The new picture goes to the head of the grid; msg.obj is the bean that the
				// service call in addStorePic filled.
				listImgs.add(0, (StorePicBean) msg.obj);
				adpImgs.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than RESULT_CANCELED goes on to read the extras.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case REQ_GET_IMAGE:
			// The picker returns the chosen image as a string under DlgGetImage.OUT_DATA.
			String img = data.getExtras().getString(DlgGetImage.OUT_DATA);
			addStorePic(img);
			break;
		}
	}

	private void addStorePic(final String img) {
		UIHelper.showProDialog(US_Store_Corner.this, "上传中...");
		new Thread() {
			@Override
			public void run() {
				StorePicBean vo = new StorePicBean();
				// vo is passed in empty, filled by the service, and then handed to the handler as
				// the message object.
				ShowService.Result rst = ShowServiceImpl.getThis().addStorePic(img, vo);
				UIHelper.dismissProDialog();
				if (!ShowService.checkAvailable(rst))
					return;

				UIHelper.showToast("添加成功!");
				handler.obtainMessage(WHAT_ADD_PIC_OK, vo).sendToTarget();
			}
		}.start();
	}

	private void delStorePic(final int position) {
		UIHelper.showProDialog(US_Store_Corner.this, "删除中...");
		new Thread() {
			@Override
			public void run() {
				// Set before the request so the handler knows which row to remove; the id sent to
				// the server comes from listImgs at that same position.
				index_picToDel = position;
				ShowService.Result rst = ShowServiceImpl.getThis().delStorePic(listImgs.get(position).getVid());
				UIHelper.dismissProDialog();
				if (!ShowService.checkAvailable(rst))
					return;

				UIHelper.showToast("删除成功!");
				handler.sendEmptyMessage(WHAT_DEL_PIC_OK);
			}
		}.start();
	}

	@Override
	public void onInnerClick(View v, int position) {
		switch (v.getId()) {
		case R.id.img:
			PictureShow.showImg(this, listImgs.get(position).getSrc());
			break;
		case R.id.imgDel:
			delStorePic(position);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			DlgGetImage.show(this, REQ_GET_IMAGE);
			break;
		}
	}

	class ViewHolder {
		RelativeLayout ir;
		RecycleImageView img;
		ImageView imgDel;
	}

	/**
	 * Fills extras for viewing another user's store; applyParams decides on the presence of extras
	 * alone and reads only uid and userName.
	 */
	public static void initParams(Intent lpIntent, long uid, String userName) {
		lpIntent.putExtra("isMySpace", false);
		lpIntent.putExtra("uid", uid);
		lpIntent.putExtra("userName", userName);
	}

	private void applyParams() {
		Bundle params = getIntent().getExtras();
		// No extras means the user's own store, so uid and the nickname come from the stored login
		// info.
		isMySpace = (params == null);
		if (isMySpace) {
			UserInfoBean myInfo = StoredData.getThis().getLoginInfo();
			uid = myInfo.getUid();
			userName = myInfo.getNickName();
		}
		else {
			uid = params.getLong("uid");
			userName = params.getString("userName");
		}
	}

	/**
	 * Grid adapter over listImgs; each cell is a square with side colW, and the delete icon
	 * appears only while showDel is on.
	 */
	class AdpImgs extends BaseAdapter {

		private boolean showDel = false;

		public void showDel(boolean toShow) {
			showDel = toShow;
			notifyDataSetChanged();
		}

		public boolean isDelShown() {
			return showDel;
		}

		@Override
		public View getView(final int position, View curView, ViewGroup parent) {
			// A new listener is made on every call to capture this row's position, so a recycled
			// view reports its current row to onInnerClick.
			View.OnClickListener onClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onInnerClick(v, position);
				}
			};

			ViewHolder vh;
			// Only a fresh view is inflated, sized and padded; a reused view already carries its
			// ViewHolder in the tag.
			if (curView == null) {
				curView = getLayoutInflater().inflate(R.layout.ir_fall_img, null);
				vh = new ViewHolder();

				vh.ir = (RelativeLayout) curView.findViewById(R.id.ir);
				vh.img = (RecycleImageView) curView.findViewById(R.id.img);
				vh.imgDel = (ImageView) curView.findViewById(R.id.imgDel);

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) colW, (int) colW);
				
				vh.ir.setLayoutParams(lp);
				vh.ir.setPadding(3, 3, 3, 3);
				
				vh.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

				curView.setTag(vh);
			}
			else {
				vh = (ViewHolder) curView.getTag();
			}

			StorePicBean storePic = listImgs.get(position);

			vh.img.setImageUri(storePic.getSrc());

			// The delete icon shows only in delete mode, and only for pictures whose vid is not
			// negative.
			if (showDel && (storePic.getVid() >= 0))
				vh.imgDel.setVisibility(View.VISIBLE);
			else
				vh.imgDel.setVisibility(View.GONE);

			// 响应点击
			vh.img.setOnClickListener(onClick);
			vh.imgDel.setOnClickListener(onClick);

			return curView;
		}

		@Override
		public Object getItem(int position) {
			return listImgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return listImgs.size();
		}

		private int padding = 4;
		/**
		 * Width of one of two columns after four paddings are subtracted; a 720 px screen gives
		 * (720 - 16) / 2 = 352. padding is declared first, so it is already 4 here.
		 */
		private float colW = ((float) Util.getScreenW() - padding * 4f) / 2f;
	}

}
