/*
 * Adds no fields; the payload stays as raw JSON text in getResultData.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

/**
 * 获取群拍卖用户的结果
 */
public class QunyinResult extends RequestResult {
	private static final long serialVersionUID = 1L;

}
