/*
 * Parses a paged list of viewed items into HistoryItem objects, reading the "page" value and the
 * "data" array regardless of the success flag set by RequestResult.parse. Both fields stay null
 * when their keys are missing.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.HistoryItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewHistoryListResult extends RequestResult {
	
	private static final long serialVersionUID = 6476182239793018155L;

	private static final String TAG = ViewHistoryListResult.class.getSimpleName();
	
	/**
	 * Kept as the raw string from the reply; no number conversion is done here.
	 */
	private String page;
	private List<HistoryItem> histories;
	
	public String getPage() {
		return page;
	}

	public List<HistoryItem> getHistories() {
		return histories;
	}

	@Override
	protected ViewHistoryListResult parse(String jsonStr) {
		super.parse(jsonStr);
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Read before "data", so a later failure inside the array still leaves page set.
			if(jsonObject.has("page"))
				page = jsonObject.getString("page");
			if(jsonObject.has("data")){
				// Created before the array is fetched, so if "data" is not an array, histories
				// ends up empty rather than null.
				histories = new ArrayList<HistoryItem>();
				JSONArray historyArray = jsonObject.getJSONArray("data");
				for(int i=0; i<historyArray.length(); i++){
					JSONObject historyObject = historyArray.getJSONObject(i);
					HistoryItem item = new HistoryItem();
					if(historyObject.has("share_id"))
						item.setHistoryId(historyObject.getString("share_id"));
					if(historyObject.has("name"))
						item.setHistoryPackageName(historyObject.getString("name"));
					if(historyObject.has("pic"))
						item.setHistoryPackageImgUrl(historyObject.getString("pic"));
					if(historyObject.has("shop_price"))
						item.setHistoryPackagePrice(historyObject.getString("shop_price"));
					if(historyObject.has("share_price"))
						item.setHistorySharePrice(historyObject.getString("share_price"));
					if(historyObject.has("collect_count"))
						item.setHistoryPackagePraisedNum(historyObject.getString("collect_count"));
					histories.add(item);
				}
			}
		} catch (JSONException e) {
			// Logged and swallowed; entries parsed before the bad element remain in histories.
			DebugLog.e(TAG,"ViewHistoryListResult parse()",e);
		}
		
		return this;
	}

	
}
