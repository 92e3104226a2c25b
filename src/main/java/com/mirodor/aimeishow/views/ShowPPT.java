/*
 * Full-screen pager over images passed in by putImages. The list goes through a static field,
 * while the start position, user name and avatar go in as extras. onCreate takes the list once and
 * clears the static. Across a configuration change the list is kept through
 * onRetainNonConfigurationInstance. Each page builds a RecycleImageView on demand and removes it
 * when the pager drops that page.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.widget.HackyViewPager;
import com.mirodor.aimeishow.widget.RecycleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组分享的照片, 一张一页
 */
public class ShowPPT extends Activity {

	// 列表不能放进Intent, 经静态字段带过去; 一次只有一组待显示
	private static List pendingImages;
	/**
	 * Starts empty, so a launch without putImages shows zero pages instead of failing.
	 */
	private List images = new ArrayList();

	public static void initParams(Intent intent, List<ShareImageBean> list, int position) {
		putImages(intent, list, position, null, null);
	}

	public static void initParams(Intent intent, List<ShareImageBean> list, int position, String userName, String avatar) {
		putImages(intent, list, position, userName, avatar);
	}

	/** list 的元素为 ShareImageBean 或图片地址 */
	public static void putImages(Intent intent, List list, int position, String userName, String avatar) {
		pendingImages = list;
		intent.putExtra("position", position);
		intent.putExtra("userName", userName);
		intent.putExtra("avatar", avatar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A list kept across a configuration change takes priority; pendingImages was cleared when
		// this screen first opened.
		Object retained = getLastNonConfigurationInstance();
		if (retained instanceof List)
			images = (List) retained;
		else if (pendingImages != null)
			images = pendingImages;
		// Clearing it stops a later launch from reusing this set.
		pendingImages = null;
		String userName = getIntent().getStringExtra("userName");
		if (userName != null && userName.length() > 0)
			setTitle(userName);
		HackyViewPager vp = new HackyViewPager(this);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				RecycleImageView img = new RecycleImageView(ShowPPT.this);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Object item = images.get(position);
				// A ShareImageBean contributes its src; any other entry is turned into a string
				// and used as the address.
				img.setImageUri(item instanceof ShareImageBean ? ((ShareImageBean) item).getSrc() : String.valueOf(item));
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(vp);
		// The position extra defaults to 0 and is applied after the adapter is set, so the pager
		// has pages to move to.
		vp.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return images;
	}
}
