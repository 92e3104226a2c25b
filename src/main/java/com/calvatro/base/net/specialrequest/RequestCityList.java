/*
 * Loads one page of the supported city list, posting the page number and an optional hot-city
 * filter.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.CityListResult;

public class RequestCityList extends RequestPost<CityListResult> {

	Context context;
	private String page;
	private String is_hot;
	private RequestFinishCallback<CityListResult> callback;
	public RequestCityList(Context context,String page,String is_hot,RequestFinishCallback<CityListResult> callback) {
		this.context = context;
		this.page = page;
		this.is_hot = is_hot;
		this.callback = callback;
	}

	@Override
	public CityListResult request() {
		CityListResult result = new CityListResult();
		maps.put("page", page);
		// The filter chooses the overload. A non-empty is_hot is sent, and the post carries no
		// context or loading message. A null or empty is_hot sends only the page and shows the
		// loading message through the context. For example, is_hot "1" gives a silent post with
		// both page and is_hot.
		if(!TextUtils.isEmpty(is_hot)){
			maps.put("is_hot", is_hot);
			post("http://api.example/index.php?s=/app/supportCity/cityList", maps, false, result,
					callback, actionId);
		}else{
			post("http://api.example/index.php?s=/app/supportCity/cityList", context,"城市列表加载中",
					maps, false, result, callback,actionId);
		}
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
