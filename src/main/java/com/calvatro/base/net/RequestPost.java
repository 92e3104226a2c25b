package com.calvatro.base.net;

import android.support.v4.app.FragmentActivity;

import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.utils.Logger;
import com.calvatro.client.widget.LoadingFragment;

import external.feiyangweilai.volley.manager.LoadControler;
import external.feiyangweilai.volley.manager.RequestManager;
import external.feiyangweilai.volley.manager.RequestMap;

import java.util.Map;

/**
 * PostRequest基类
 * 
 * 一般可以直接使用内部提供的异步方法，来异步执行请求
 * 
 * @param <R>
 * 
 * @see RequestFinishCallback
 */
public abstract class RequestPost<R extends RequestResult> implements IRequest<R> {

	/**
	 * Set by RequestServerManager before request() and passed to post as the request ID.
	 */
	protected int actionId;

	protected RequestMap maps;

	/**
	 * api_version goes only into the field map. The post overloads take their own maps parameter,
	 * so it is sent only when a subclass passes this.maps.
	 */
	public RequestPost() {
		maps = new RequestMap();
		maps.put("api_version", "4.0.3");
	}

	/**
	 * POST异步请求 *
	 * 
	 * @param url
	 *            {@code String}请求地址
	 * @param maps
	 *            {@code RequestMap}请求参数
	 * @param isNeedAccess
	 *            {@code boolean}是否需要权限验证
	 * @param requestResult
	 *            {@code RequestResult}请求结果体
	 * @param callback
	 *            {@code RequestFinishCallback}请求回调接口
	 * @param actionId
	 *            {@code int} 请求ID
	 * @return {@code LoadControler}请求加载控制
	 */

	protected final LoadControler post(final String url, final RequestMap maps,
			final boolean isNeedAccess, final R requestResult,
			final RequestFinishCallback<R> callback, int actionId) {
		// The token is written into the caller's map, so it stays there if the map is reused. It
		// must be added before post so it is part of the request body.
		if (isNeedAccess) {
			maps.put("token", UserManager.getInstance().getAppKey());
		}
		LoadControler control = RequestManager.getInstance().post(url, maps,
				new RequestManager.RequestListener() {

					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String data,
							Map<String, String> headers, String url,
							int actionId) {
						// Logs the raw response body on every success.
						Logger.i("RequestPost", data);
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.parse(data);
						callback.onFinish(requestResult);
					}

					@Override
					public void onError(String errorMsg, String url,
							int actionId) {
						// The error callback fills the same result object as success, with
						// isSuccessed false and the message as description.
						Logger.i("RequestPost", "errorMsg" + errorMsg);
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.setIsSuccessed(false);
						requestResult.setDescription(errorMsg);
						callback.onFinish(requestResult);
					}
				}, actionId);
		return control;
	}

	/**
	 * POST异步请求
	 * 
	 * @param url
	 *            {@code String}请求地址
	 * @param tag
	 *            {@code Object}tag上下文
	 * @param maps
	 *            {@code RequestMap}请求参数
	 * @param isNeedAccess
	 *            {@code boolean}是否需要权限验证
	 * @param requestResult
	 *            {@code RequestResult}请求结果体
	 * @param callback
	 *            {@code RequestFinishCallback}请求回调接口
	 * @param actionId
	 *            {@code int}请求ID
	 * @return {@code LoadControler} 请求加载控制
	 */
	protected final LoadControler post(final String url, final Object tag,
			final RequestMap maps, final boolean isNeedAccess,
			final R requestResult, final RequestFinishCallback<R> callback,
			int actionId) {
		// Same as the first overload but without logging. tag is not read here and no dialog is
		// shown.
		if (isNeedAccess) {
			maps.put("token", UserManager.getInstance().getAppKey());
		}
		LoadControler control = RequestManager.getInstance().post(url, maps,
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
				}, actionId);
		return control;
	}

	/**
	 * POST异步请求
	 * 
	 * 
	 * @param url
	 *            {@code String}请求地址
	 * @param tag
	 *            {@code Object}tag上下文
	 * @param loadingMsg
	 *            {@code String} Loading消息
	 * @param maps
	 *            {@code RequestMap}请求参数
	 * @param isNeedAccess
	 *            {@code boolean}是否需要权限验证
	 * @param requestResult
	 *            {@code RequestResult}请求结果体
	 * @param callback
	 *            {@code RequestFinishCallback}请求回调接口
	 * @param actionId
	 *            {@code int}请求ID
	 * @return {@code LoadControler} 请求加载控制
	 */

	protected final LoadControler post(final String url, final Object tag,
			final String loadingMsg, final RequestMap maps,
			final boolean isNeedAccess, final R requestResult,
			final RequestFinishCallback<R> callback, int actionId) {
		// tag must be a FragmentActivity, otherwise the cast throws before the request is sent.
		// The dialog is shown before the request starts so it covers the whole load.
		final LoadingFragment dialog = new LoadingFragment();
		dialog.show(((FragmentActivity) tag).getSupportFragmentManager(),
				"Loading");
		dialog.setMsg(loadingMsg);
		if (isNeedAccess) {
			maps.put("token", UserManager.getInstance().getAppKey());
		}
		LoadControler control = RequestManager.getInstance().post(url, maps,
				new RequestManager.RequestListener() {

					@Override
					public void onRequest() {
					}

					@Override
					public void onSuccess(String data,
							Map<String, String> headers, String url,
							int actionId) {
						DebugLog.i("RequestPost", data);
						requestResult.setUrl(url);
						requestResult.setRequestCode(actionId);
						requestResult.parse(data);
						callback.onFinish(requestResult);
						// Dismissed after the callback, so the callback runs while the dialog is
						// still shown.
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
				}, actionId);
		return control;
	}

	/**
	 * POST异步请求
	 * 
	 * @param url
	 *            {@code String}请求地址
	 * @param tag
	 *            {@code Object}tag上下文
	 * @param loadingMsg
	 *            {@code String} Loading消息
	 * @param maps
	 *            {@code RequestMap}请求参数
	 * @param isNeedAccess
	 *            {@code boolean} 是否需要权限验证
	 * @param requestResult
	 *            {@code RequestResult}
	 * @param callback
	 *            {@code RequestFinishCallback} 请求回调接口
	 * @param dialog
	 *            {@code LoadingFragment} 加载控制器
	 * @param needFinish
	 *            {@code boolean} 是否隐藏加载控制器
	 * @param actionId
	 *            {@code int}请求ID
	 * @return {@code LoadControler} 请求加载控制
	 */
	protected final LoadControler post(final String url, final Object tag,
			final String loadingMsg, final RequestMap maps,
			final boolean isNeedAccess, final R requestResult,
			final RequestFinishCallback<R> callback,
			final LoadingFragment dialog, final boolean needFinish,
			int actionId) {
		// When needFinish is false, the dialog is shown here and stays open after success. When
		// true, it is not shown here, and a success dismisses it.
		if (!needFinish) {
			dialog.show(((FragmentActivity) tag).getSupportFragmentManager(),
					"Loading");
		}
		// The message is updated in both cases, so a dialog already on screen shows the new text.
		dialog.setMsg(loadingMsg);
		if (isNeedAccess) {
			maps.put("token", UserManager.getInstance().getAppKey());
		}
		LoadControler control = RequestManager.getInstance().post(url, maps,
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
						// Success closes the dialog only when needFinish is true. The error branch
						// below always closes it.
						if (dialog.getShowsDialog() && needFinish) {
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
				}, actionId);
		return control;
	}

	// 获取子类Tag名称

	protected final String getTag() {
		// Simple name of the runtime subclass.
		return getClass().getSimpleName();

	}

}
