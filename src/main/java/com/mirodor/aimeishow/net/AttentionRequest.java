/*
 * Holds one follow or unfollow request for a shop, with the server's answer filled in afterwards
 * by AttentionApi.create.
 */
package com.mirodor.aimeishow.net;

/**
 * 关注/取消关注店铺的一次请求及其回答
 */
public class AttentionRequest {
	public final boolean attention;
	public final long uid;
	public final long shopId;
	/** 服务器是否接受 */
	public boolean ok;
	/** 服务器的提示 */
	public String msg;

	public AttentionRequest(boolean attention, long uid, long shopId) {
		this.attention = attention;
		this.uid = uid;
		this.shopId = shopId;
	}
}
