/*
 * Hosts two tabs in a TabHost, the home screen and the WeShow screen, and launches each from an
 * Intent that carries its label as the "label" extra. The static instance is set in onCreate.
 * onDestroy clears it only while it still points at this object, so destroying an older
 * MainActivity does not wipe a newer one. guassSmooth is a standalone static bitmap filter that
 * shares no state with the tab code.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TabHost;

import com.mirodor.hairfamily.R;

/**
 * 旧版主界面:各页(首页、微秀...)的标签父界面,由 AcOnLaunch 打开.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {
	/** 存活的主界面,没有时为null */
	public static MainActivity instance;

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.lo_main);
		tabHost = getTabHost();
		// Tab order matters here: setToHome selects index 0, which is the home tab because it is
		// added first.
		addTab("home", "首页", Home.class);
		addTab("weshow", "微秀", WeShowHome.class);
	}

	private void addTab(String tag, String label, Class<? extends Activity> cls) {
		Intent intent = new Intent(this, cls).putExtra("label", label);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(intent));
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** 回到首页标签 */
	public void setToHome() {
		tabHost.setCurrentTab(0);
	}

	/**
	 * 磨皮:每个像素取半径内颜色相差不超过maxdelta的邻点的高斯加权平均,结果写回bm(须可修改)
	 */
	public static void guassSmooth(Bitmap bm, int maxdelta, double radius) {
		int w = bm.getWidth(), h = bm.getHeight();
		// The window reaches ceil(radius) pixels each way; for example, radius 1.5 gives r = 2 and
		// a 5x5 window.
		int r = (int) Math.ceil(radius);
		double[] weight = new double[r + 1];
		for (int i = 0; i <= r; i++) {
			weight[i] = Math.exp(-(i * i) / (2 * radius * radius));
		}
		int[] src = new int[w * h], dst = new int[w * h];
		// Reading from src and writing to dst makes every pixel average the unfiltered neighbours,
		// not ones already smoothed in this pass.
		bm.getPixels(src, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = src[y * w + x];
				int cr = (c >> 16) & 0xff, cg = (c >> 8) & 0xff, cb = c & 0xff;
				double sr = 0, sg = 0, sb = 0, sw = 0;
				for (int dy = -r; dy <= r; dy++) {
					int yy = y + dy;
					if (yy < 0 || yy >= h) {
						continue;
					}
					for (int dx = -r; dx <= r; dx++) {
						int xx = x + dx;
						if (xx < 0 || xx >= w) {
							continue;
						}
						int n = src[yy * w + xx];
						int nr = (n >> 16) & 0xff, ng = (n >> 8) & 0xff, nb = n & 0xff;
						// A neighbour is skipped if any channel differs from the centre by more
						// than maxdelta, which keeps strong edges sharp. The centre pixel always
						// passes when maxdelta is not negative, and its weight of 1 keeps sw at
						// least 1.
						if (Math.abs(nr - cr) > maxdelta || Math.abs(ng - cg) > maxdelta || Math.abs(nb - cb) > maxdelta) {
							continue;
						}
						double wt = weight[Math.abs(dx)] * weight[Math.abs(dy)];
						sr += nr * wt;
						sg += ng * wt;
						sb += nb * wt;
						sw += wt;
					}
				}
				// Alpha is copied from the original pixel. Each channel is a weighted mean of
				// 0..255 values, truncated to int, so it stays in 0..255 without masking.
				dst[y * w + x] = (c & 0xff000000) | ((int) (sr / sw) << 16) | ((int) (sg / sw) << 8) | (int) (sb / sw);
			}
		}
		bm.setPixels(dst, 0, w, 0, 0, w, h);
	}
}
