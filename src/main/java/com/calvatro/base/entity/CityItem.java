/*
 * Describes one city entry by its ids, hot flag, first letter, sort key and name, all held as
 * strings, so any numeric ordering or flag test needs parsing by the caller.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on the value the JVM computes
 * for the current set of fields.
 */
public class CityItem implements Serializable {
	private String scity_id;
	private String district_id;
	private String is_hot;
	private String first_letter;
	private String sort;
	private String name;

	public String getScityId() {
		return scity_id;
	}

	public void setScityId(String scity_id) {
		this.scity_id = scity_id;
	}

	public String getDistrictId() {
		return district_id;
	}

	public void setDistrictId(String district_id) {
		this.district_id = district_id;
	}

	public String getIsHot() {
		return is_hot;
	}

	public void setIsHot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getFirstLetter() {
		return first_letter;
	}

	public void setFirstLetter(String first_letter) {
		this.first_letter = first_letter;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
