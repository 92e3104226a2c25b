/*
 * Stand-in for the bundled Kanner banner view: a ViewPager of images with a row of dots under
 * them that moves on by itself every few seconds. The images come either from drawable resources
 * (setImagesRes) or from the ads' image addresses (setImagesUrl: advspic, else path), loaded by
 * the image loader.
 */
package external.feiyangweilai.krelve.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvatro.base.entity.AdvertiseItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Both setters replace the images through show, which builds one dot per image, sets a new pager
 * adapter over the shared images list and restarts the slide runnable. That runnable moves on one
 * page, wraps from the last page to the first, and posts itself again every SLIDE_INTERVAL until
 * the view is detached.
 */
public class Kanner extends FrameLayout {

	private static final long SLIDE_INTERVAL = 4000L;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<ImageView> images = new ArrayList<ImageView>();

	private final Runnable slide = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
			}
			postDelayed(this, SLIDE_INTERVAL);
		}
	};

	public Kanner(Context context) {
		this(context, null);
	}

	public Kanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		lp.bottomMargin = dp(6);
		addView(dots, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setImagesRes(int[] imagesRes) {
		List<ImageView> views = new ArrayList<ImageView>();
		for (int res : imagesRes) {
			ImageView iv = newImage();
			iv.setImageResource(res);
			views.add(iv);
		}
		show(views);
	}

	public void setImagesUrl(List<AdvertiseItem> items) {
		List<ImageView> views = new ArrayList<ImageView>();
		for (AdvertiseItem item : items) {
			ImageView iv = newImage();
			String url = !TextUtils.isEmpty(item.getAdvspic()) ? item.getAdvspic() : item.getAvatar();
			ImageLoader.getInstance().displayImage(url, iv);
			iv.setTag(item);
			views.add(iv);
		}
		show(views);
	}

	/** The images shown, in order. */
	public List<ImageView> getImages() {
		return images;
	}

	private ImageView newImage() {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return iv;
	}

	private void show(List<ImageView> views) {
		removeCallbacks(slide);
		images.clear();
		images.addAll(views);
		dots.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			dots.addView(dot, lp);
		}
		pager.setAdapter(new PagerAdapter() {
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
				View v = images.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		selectDot(0);
		postDelayed(slide, SLIDE_INTERVAL);
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : Color.GRAY);
			dots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(slide);
		super.onDetachedFromWindow();
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
