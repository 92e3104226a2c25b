/*
 * Adds no fields; any payload is read through the inherited getResultData.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

/**
 * 生成我的付款码的结果
 */
public class MyPaymentQRResult extends RequestResult {
	private static final long serialVersionUID = 1L;

}
