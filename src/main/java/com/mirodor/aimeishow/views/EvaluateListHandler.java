/*
 * Handler for the evaluation list screen; all behaviour comes from PageHandler.
 */
package com.mirodor.aimeishow.views;

/**
 * 评价列表的列表页 handler
 */
class EvaluateListHandler extends PageHandler {
	EvaluateListHandler(ZEvaluateList activity) {
	}
}
