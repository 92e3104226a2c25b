package com.mirodor.aimeishow.utils;

import com.mirodor.aimeishow.bean.AddressBean;
import com.mirodor.aimeishow.bean.AdsKeywordsBean;
import com.mirodor.aimeishow.bean.ProvinceBean;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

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
}
