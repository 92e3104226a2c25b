/*
 * Exposes title, content and create_time through getters only; there are no setters, so values
 * can't be changed through its methods.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 消息中心的一条消息，由 Gson 按 JSON 键填充
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String create_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
