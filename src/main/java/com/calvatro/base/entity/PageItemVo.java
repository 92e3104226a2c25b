/*
 * An empty serializable class whose only member is a no-argument constructor that calls super.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 分页实体vo
 */
public class PageItemVo implements Serializable {


	public PageItemVo() {
		super();
	}

}
