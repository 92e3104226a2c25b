/*
 * Adds nothing to RequestResult; callers read only the parsed envelope.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

/**
 * 删除动态/视频的结果
 */
public class DeleteItemResult extends RequestResult {
	private static final long serialVersionUID = 1L;

}
