/*
 * Adds no fields; success, message and error code come from RequestResult.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

/**
 * 扫码成为合作伙伴的结果
 */
public class QrcodeToPartnerResult extends RequestResult {
	private static final long serialVersionUID = 1L;

}
