package com.calvatro.base.net;

import android.support.v4.app.FragmentActivity;

import com.calvatro.client.widget.LoadingFragment;

import external.feiyangweilai.volley.manager.LoadControler;
import external.feiyangweilai.volley.manager.RequestManager;
import external.feiyangweilai.volley.manager.RequestMap;

import java.util.Map;

/**
 * GetRequest基类
 * <p/>
 * 一般可以直接使用内部提供的异步方法，来异步执行请求
 * 
 * @param <R>
 * @see RequestFinishCallback
 */
public abstract class RequestGet<R extends RequestResult> implements
		IRequest<R> {

	/**
	 * Set through setActionId before request(). All get overloads forward it.
	 */
	protected int actionId;

	/**
	 * This field is shadowed by the maps parameter of the parameterised get, so only what the
	 * caller passes is sent.
	 */
	protected RequestMap maps = new RequestMap();

	// 获取子类Tag名称

	protected final String getTag() {
		// Uses the simple name of the runtime subclass, so each concrete request gets its own tag.
		return getClass().getSimpleName();
	}

	/**
	 * Get异步请求
	 * 
	 * @param url
	 *            {@code String}请求地址
	 * @param shouldCache
	 *            {@code boolean}是否缓存
	 * @param requestResult
	 *            {@code RequestResult}请求结果体
	 * @param callback
	 *            {@code RequestFinishCallback}请求回调接口
	 * @return LoadControler 请求加载控制
	 */

	public LoadControler get(final String url, final boolean shouldCache,
			final R requestResult, final RequestFinishCallback<R> callback) {
		// The same requestResult instance is filled in place and handed to the callback on both
		// success and error.
		LoadControler control = RequestManager.getInstance().get(url,
				new RequestManager.RequestListener() {

					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String data,
							Map<String, String> headers, String url,
							int actionId) {
						// url and request code are set before parse, so parse and the callback can
						// already read them.
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.parse(data);
						callback.onFinish(requestResult);
					}

					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						// parse is never called on error, so data fields keep whatever they held
						// before. Only the success flag and description report the failure.
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.setIsSuccessed(false);
						requestResult.setDescription(errorMsg);
						callback.onFinish(requestResult);
					}
				}, shouldCache, actionId);
		return control;
	}

	/**
	 * Get异步请求
	 * 
	 * @param url
	 *            {@code String}请求地址
	 * @param tag
	 *            {@code Object}tag上下文
	 * @param loadingMsg
	 *            {@code String} Loading消息
	 * @param shouldCache
	 *            {@code boolean}是否缓存
	 * @param requestResult
	 *            {@code RequestResult}请求结果体
	 * @param callback
	 *            {@code RequestFinishCallback}请求回调接口
	 * @return LoadControler 请求加载控制
	 */

	public LoadControler get(final String url, final Object tag,
			final String loadingMsg, final boolean shouldCache,
			final R requestResult, final RequestFinishCallback<R> callback) {
		// tag must be a FragmentActivity, otherwise the cast throws ClassCastException before any
		// request is sent.
		final LoadingFragment dialog = new LoadingFragment();
		dialog.show(((FragmentActivity) tag).getSupportFragmentManager(),
				"Loading");
		dialog.setMsg(loadingMsg);
		LoadControler control = RequestManager.getInstance().get(url,
				new RequestManager.RequestListener() {

					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String data,
							Map<String, String> headers, String url,
							int actionId) {
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.parse(data);
						callback.onFinish(requestResult);
						// Dismissed only after the callback returns, so the dialog is still
						// visible while the callback runs.
						if (dialog.getShowsDialog()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.setIsSuccessed(false);
						requestResult.setDescription(errorMsg);
						callback.onFinish(requestResult);
						if (dialog.getShowsDialog()) {
							dialog.dismiss();
						}
					}
				}, shouldCache, actionId);
		return control;
	}

	/**
	 * 带参数的Get异步请求
	 * 
	 * @param url
	 *            {@code String}请求地址
	 * @param maps
	 *            {@code RequestMap}请求参数
	 * @param headers
	 *            {@code Map<String, String>}请求Headers
	 * @param shouldCache
	 *            {@code boolean}是否缓存
	 * @param requestResult
	 *            {@code RequestResult}请求结果体
	 * @param callback
	 *            {@code RequestFinishCallback}请求回调接口
	 * @return {@code LoadControler}请求加载控制
	 */

	public LoadControler get(String url, RequestMap maps,
			Map<String, String> headers, final boolean shouldCache,
			final R requestResult, final RequestFinishCallback<R> callback) {
		// The maps parameter shadows the field, so only the caller's map is sent.
		LoadControler control = RequestManager.getInstance().get(url, maps,
				headers, new RequestManager.RequestListener() {

					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String data,
							Map<String, String> headers, String url,
							int actionId) {
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.parse(data);
						callback.onFinish(requestResult);
					}

					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.setIsSuccessed(false);
						requestResult.setDescription(errorMsg);
						callback.onFinish(requestResult);
					}
				}, shouldCache, actionId);
		return control;
	}
}
