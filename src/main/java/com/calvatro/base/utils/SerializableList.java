/*
 * Serializable holder that lets a list of SortModel2 friend entries travel in a Bundle;
 * serializing succeeds only if the list and its elements are serializable.
 */
package com.calvatro.base.utils;

import java.io.Serializable;
import java.util.List;

import external.feiyangweilai.chinesesort.SortModel2;

/**
 * 放入Bundle传递的好友列表（批量转账）
 */
public class SerializableList implements Serializable {

	/**
	 * Fixed version id so the serialized form stays compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private List<SortModel2> list;

	public List<SortModel2> getList() {
		return list;
	}

	public void setList(List<SortModel2> list) {
		this.list = list;
	}
}
