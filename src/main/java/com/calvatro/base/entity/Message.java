package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 消息中心的一条消息，由 Gson 按 JSON 键填充
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 1L;
}
