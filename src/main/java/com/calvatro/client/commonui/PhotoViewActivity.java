/*
 * Full-screen image viewer that pages through the imgs extra in a ViewPager. Each page is a
 * zoomable PhotoView whose address is loaded by the shared ImageLoader. The pager starts at the
 * position extra, and tapping any image finishes the activity.
 */
package com.calvatro.client.commonui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 看大图：extras imgs（图片地址数组）、position（先显示第几张）；点图片关闭
 */
public class PhotoViewActivity extends FragmentActivity {

	private String[] imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoview);
		imgs = getIntent().getStringArrayExtra("imgs");
		// A missing imgs extra becomes an empty array, so getCount returns 0 instead of failing on
		// null.
		if (imgs == null) {
			imgs = new String[0];
		}
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return imgs.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the PhotoView itself as the page key, so an identity
				// check matches a page to its view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photoView = new PhotoView(container.getContext());
				ImageLoader.getInstance().displayImage(imgs[position], photoView);
				photoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages leaving the pager's kept range are removed here; instantiateItem builds
				// them again and reloads the image.
				container.removeView((View) object);
			}
		});
		// With position 2 and three images, the third image shows first; a missing extra starts at
		// 0.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
