package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

/**
 * 发红包、转账的结果，红包或转账的 id 由 getId 返回
 */
public class RedPackageResult extends RequestResult {
	private static final long serialVersionUID = 1L;

}
