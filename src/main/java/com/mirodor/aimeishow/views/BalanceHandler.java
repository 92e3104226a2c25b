/*
 * Handler for the balance detail list screen; all behaviour comes from PageHandler.
 */
package com.mirodor.aimeishow.views;

/**
 * 余额详情的列表页 handler
 */
class BalanceHandler extends PageHandler {
	BalanceHandler(ZOrderBalanceList activity) {
	}
}
