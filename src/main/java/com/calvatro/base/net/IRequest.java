package com.calvatro.base.net;

/**
 * Action对象接口定义
 * 
 * @param <R>
 */
public interface IRequest<R extends RequestResult> {

	/**
	 * 执行请求操作
	 * 
	 * @return
	 */
	public abstract R request();

	/**
	 * 设置ActionId
	 * 
	 * @param actionId
	 */
	public void setActionId(int actionId);
}
