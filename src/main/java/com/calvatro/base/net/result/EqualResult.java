/*
 * Parses a paged exchange-record response. It reads the top-level "page" and "money" strings, then
 * builds one EqualItem for each element of the "data" array. JSON errors are printed and
 * swallowed, and the fields filled before the error are kept.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.EqualItem;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换类返回的解析
 */
public class EqualResult extends RequestResult{
	private static final long serialVersionUID = -1072948579112077239L;
	private List<EqualItem> equals;
	private String page;
	/**
	 * The top-level money total, separate from the per-item money stored in each EqualItem's
	 * count.
	 */
	private String money;
	
	public List<EqualItem> getEquals() {
		return equals;
	}
	public String getPage() {
		return page;
	}
	
	public String getMoney() {
		return money;
	}

	@Override
	protected EqualResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			if(jsonObject.has("page")){
				page = jsonObject.getString("page");
			}
			
			if(jsonObject.has("money")){
				money = jsonObject.getString("money");
			}
			
			if(jsonObject.has("data")){
				JSONArray equalArray = jsonObject.getJSONArray("data");
				// Null when there is no "data"; an empty array gives an empty list.
				equals = new ArrayList<EqualItem>();
				for(int i = 0; i < equalArray.length(); i++){
					JSONObject equalObject = equalArray.getJSONObject(i);
					EqualItem item = new EqualItem();
					
					// The keys map as follows: id to equalId, title to equalTag, desc to
					// equalDetail, money to equalCount and create_time to equalTime.
					if(equalObject.has("id"))
						item.setEqualId(equalObject.getString("id"));
					
					if(equalObject.has("title"))
						item.setEqualTag(equalObject.getString("title"));
					
					if(equalObject.has("desc"))
						item.setEqualDetail(equalObject.getString("desc"));
					
					if(equalObject.has("money"))
						item.setEqualCount(equalObject.getString("money"));
					
					if(equalObject.has("create_time"))
						item.setEqualTime(equalObject.getString("create_time"));
					
					// Appended after its keys are read; an element that throws is never added and
					// stops the loop.
					equals.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}
}
