package com.mirodor.aimeishow.bean;

/**
 * 未读消息和评论
 */
public class UnreadBean {
}
