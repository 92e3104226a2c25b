/*
 * Province holding a list of CityBean entries; ids and names are fixed by the constructors, while
 * the city list is filled afterwards.
 */
package com.mirodor.aimeishow.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceBean {
	private String id;
	private String name;
	private List<CityBean> cities = new ArrayList<CityBean>();

	public ProvinceBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<CityBean> getCities() {
		// Returns the stored list, not a copy, so callers add cities through it; it starts empty
		// and has no setter.
		return cities;
	}

	public static class CityBean {
		private String id;
		private String name;

		public CityBean(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
