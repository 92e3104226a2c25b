/*
 * Adds no behaviour to PageHandler; all message handling is inherited.
 */
package com.mirodor.aimeishow.views;

/**
 * 我的订单的列表页 handler
 */
class OrderHandler extends PageHandler {
	OrderHandler(ZOrderList activity) {
	}
}
