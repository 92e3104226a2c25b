package com.mirodor.aimeishow.listener;

/**
 * Callback for a weibo SDK result. Check isSuccess before treating descr as a name.
 */
public interface OnWeiboReturn {

	/**
	 * 微博sdk成功返回时触发
	 * @param weiboType
	 * @param isSuccess
	 * @param descr 如果成功,为微博name,否则描述失败原因
	 */
	public void onComplete(int weiboType,boolean isSuccess,String descr);
}
