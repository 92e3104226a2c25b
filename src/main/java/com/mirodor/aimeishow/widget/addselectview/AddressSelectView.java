/*
 * Builds two side-by-side wheels from the province list in ShowData: a cyclic province wheel and a
 * city wheel. initData copies the names into matching arrays, provinces[i] and cities[i]. The
 * province wheel's change listener gives the city wheel an adapter over cities[newValue] and
 * resets it to the first city. The getters read both wheels' indexes back into those arrays.
 */
package com.mirodor.aimeishow.widget.addselectview;

import android.content.Context;
import android.widget.LinearLayout;

import com.mirodor.aimeishow.bean.ProvinceBean;
import com.mirodor.aimeishow.utils.ShowData;

import java.util.List;

/**
 * Two wheels for picking a province and one of its cities
 */
public class AddressSelectView extends LinearLayout {

	/**
	 * -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
	 */
	private static final int MC = -1;
	private static final int WC = -2;

	private WheelView provincesView;
	private WheelView citiesView;

	public AddressSelectView(Context context) {
		super(context);

		setLayoutParams(new LinearLayout.LayoutParams(MC, MC));
		setOrientation(LinearLayout.HORIZONTAL);
		
		// The data must be loaded before the views, because initView passes the arrays to the
		// adapters. ShowData.listProvinces must already be filled.
		initData();
		initView(context);		
	}
	

	/** 省*/
	private String provinces[];
	/** 市*/
	private String cities[][];
	
	
	/** 初始化数据*/
	void initData(){
		List<ProvinceBean> listP = ShowData.listProvinces;
		int proCount = listP.size();
		
		provinces = new String[proCount];
		cities = new String[proCount][];
		for(int i=0;i<proCount;i++){
			provinces[i] = listP.get(i).getName();
			List<ProvinceBean.CityBean> listC = listP.get(i).getCities();
			int cityCount = listC.size();
			String [] citys = new String[cityCount];
			for(int j=0;j<cityCount;j++){
				citys[j] = listC.get(j).getName();
			}
			cities[i] = citys;
		}

	}

	/** 初始化视图*/
	void initView(Context context) {
		provincesView = new WheelView(context);
		provincesView.setVisibleItems(5);
		provincesView.setCyclic(true);
		provincesView.setAdapter(new ArrayWheelAdapter<String>(provinces));

		citiesView = new WheelView(context);
		citiesView.setVisibleItems(5);

		
		provincesView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				citiesView.setAdapter(new ArrayWheelAdapter<String>(cities[newValue]));
				citiesView.setCurrentItem(0);
			}
		});

		// The listener is registered before this call. OnWheelChangedListener is documented to
		// fire when a new position is set, so setting the first province also loads its cities
		// into the city wheel.
		provincesView.setCurrentItem(14);

		// Both wheels have weight 1, so they split the width evenly.
		LinearLayout.LayoutParams paramsP = new LinearLayout.LayoutParams(MC, WC, 1);
		paramsP.setMargins(5, 0, 5, 0);
		addView(provincesView, paramsP);
		LinearLayout.LayoutParams paramsC = new LinearLayout.LayoutParams(MC, WC, 1);
		paramsC.setMargins(5, 0, 5, 0);
		addView(citiesView, paramsC);

	}

	/** Returns selected province index */
	public int getProvinceItem() {
		return provincesView.getCurrentItem();
	}

	/** Returns selected city index */
	public int getCitiesItem() {
		return citiesView.getCurrentItem();
	}
	
	/** Returns selected province and city */
	public String getSelectAddress() {
		// Joins the two names with a space. For example, province index 2 and city index 0 give
		// provinces[2] + " " + cities[2][0].
		return provinces[getProvinceItem()] + " " + cities[getProvinceItem()][getCitiesItem()];
	}
	
	public String getSelectCity() {
		
		// Appends the character 市 to the chosen city name.
		return cities[getProvinceItem()][getCitiesItem()] + "市";
	}

	/**
	 * The province must be set first. Its change listener resets the city wheel to the new
	 * province's list at index 0, and the second call then overrides that index.
	 */
	public void initSelected(int proID,int cityID){
		provincesView.setCurrentItem(proID);
		citiesView.setCurrentItem(cityID);
	}
}
