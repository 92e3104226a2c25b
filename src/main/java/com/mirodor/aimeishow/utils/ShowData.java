package com.mirodor.aimeishow.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.mirodor.aimeishow.bean.AddressBean;
import com.mirodor.aimeishow.bean.HDesign_Bg_Bean;
import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.bean.AdsKeywordsBean;
import com.mirodor.aimeishow.bean.ProvinceBean;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.widget.WgtFreeJoin;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据:省市列表(启动时从服务器读)、外存里的广告和关键词
 */
public class ShowData {
	public static List<ProvinceBean> listProvinces = new ArrayList<ProvinceBean>();

	/** 后台线程里调用:读省市列表 */
	public static void initData() {
		List<AddressBean> provinces = ShowServiceImpl.getThis().getProvinces();
		if (provinces == null) {
			return;
		}
		List<ProvinceBean> list = new ArrayList<ProvinceBean>();
		for (AddressBean p : provinces) {
			ProvinceBean province = new ProvinceBean(String.valueOf(p.getId()), p.getName());
			List<AddressBean> cities = ShowServiceImpl.getThis().getCities(p.getId());
			if (cities != null) {
				for (AddressBean c : cities) {
					province.getCities().add(new ProvinceBean.CityBean(String.valueOf(c.getId()), c.getName()));
				}
			}
			list.add(province);
		}
		listProvinces = list;
	}

	/** 读外存的adskeywords(首次启动从assets复制,getAds成功后更新) */
	public static void getAdsKeywords(AdsKeywordsBean adsKeywords) {
		File file = new File(AppConfig.getHomeDir(), "adskeywords");
		if (!file.exists()) {
			return;
		}
		try {
			JsonUtil.parseAds(new JSONObject(Util.read(new FileInputStream(file))), adsKeywords);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- 百变发型、百变染发 ----
	/** 已下载的发型(下载成功后加入) */
	private static List<HairBean> hairs = new ArrayList<HairBean>();
	/** 染发可选颜色,与assets的imgs/hairdye/colorblock_(i+1).png一一对应 */
	public static int[] hairDye_colors = { 0xff2b1a10, 0xff5a3214, 0xff8b4513, 0xffa0522d, 0xffb22222, 0xff6a1b9a };
	/** 染发模特数,assets的imgs/hairdye/m<0..n-1>.jpg */
	private static final int HAIRDYE_MODELS = 2;
	/** 拼图背景数,assets的imgs/splice/bg_<i>.png、bg_<i>_thumb.png */
	private static final int SPLICE_BGS = 3;

	public static List<HairBean> getHairs() {
		return hairs;
	}

	public static int[] getColors_HairDye() {
		return hairDye_colors;
	}

	/** 每次新读入模特缩略图(调用方用完回收) */
	public static List<Bitmap> getModels_HairDye() {
		List<Bitmap> list = new ArrayList<Bitmap>();
		for (int i = 0; i < HAIRDYE_MODELS; i++) {
			Bitmap bm = Util.parseBmpFromAssets("imgs/hairdye/m" + i + ".jpg", new PointF(400, 520));
			if (bm != null)
				list.add(bm);
		}
		return list;
	}

	public static List<HDesign_Bg_Bean> getSpliceBgs() {
		List<HDesign_Bg_Bean> list = new ArrayList<HDesign_Bg_Bean>();
		for (int i = 1; i <= SPLICE_BGS; i++)
			list.add(new HDesign_Bg_Bean("imgs/splice/bg_" + i + ".png", "imgs/splice/bg_" + i + "_thumb.png"));
		return list;
	}

	/** 自由拼图的格子布局:按顺序为1到6张图各一种,另加两种横竖排列 */
	public static List<List<WgtFreeJoin.ClipParams>> getFreeJoin_params() {
		List<List<WgtFreeJoin.ClipParams>> list = new ArrayList<List<WgtFreeJoin.ClipParams>>();
		for (int cols = 1; cols <= 3; cols++) {
			List<WgtFreeJoin.ClipParams> grid = new ArrayList<WgtFreeJoin.ClipParams>();
			for (int i = 0; i < 6; i++)
				grid.add(new WgtFreeJoin.ClipParams((i % cols) / (float) cols, (i / cols) * (1f / ((6 + cols - 1) / cols)),
						1f / cols, 1f / ((6 + cols - 1) / cols)));
			list.add(grid);
		}
		List<WgtFreeJoin.ClipParams> diag = new ArrayList<WgtFreeJoin.ClipParams>();
		for (int i = 0; i < 6; i++)
			diag.add(new WgtFreeJoin.ClipParams(i * 0.1f, i * 0.12f, 0.5f, 0.4f));
		list.add(diag);
		return list;
	}
}
