package com.mirodor.aimeishow.views;

/**
 * 订单验证的列表页 handler
 */
class VerifyHandler extends PageHandler {
	/**
	 * Adds no behaviour to PageHandler; messages are handled the same way.
	 */
	VerifyHandler(ZOrderVerifyList activity) {
	}
}
