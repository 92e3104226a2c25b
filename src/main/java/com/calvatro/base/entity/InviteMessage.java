package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * 好友或群的邀请消息
 */
public class InviteMessage implements Serializable {
	private static final long serialVersionUID = 1L;
}
