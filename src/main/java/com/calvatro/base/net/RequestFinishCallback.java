package com.calvatro.base.net;

/**
 * 异步消息结果回调定义
 * 
 * @param <R>
 */
public interface RequestFinishCallback<R extends RequestResult> {

	/**
	 * 结果回调处理方法
	 * 
	 * @param result
	 */
	public void onFinish(final R result);
}
