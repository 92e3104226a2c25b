package com.calvatro.base.net;

/**
 * 请求服务
 * 
 * 如果不知道应该用那个请求类来异步调用，则都可以直接使用此类
 * 
 * @see IRequest
 */
public final class RequestServerManager {

	private RequestServerManager() {
	}

	/**
	 * 异步请求处理
	 * 
	 * @param requestCode
	 *            请求序号
	 * @param request
	 *            请求对象
	 */
	public static <R extends RequestResult> void asyncRequest(int requestCode,
			IRequest<R> request) {
		// A null request is ignored. The code is set before request() so the request uses it.
		if (request != null) {
			request.setActionId(requestCode);
			request.request();
		}

	}
}
