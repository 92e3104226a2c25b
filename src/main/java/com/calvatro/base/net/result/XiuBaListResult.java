/*
 * Parses a list of XiuBaItem entries from the "data" array of a reply, copying each present key as
 * a string. RequestResult.parse runs first, but its success flag is not checked, so items are read
 * from any reply that has "data". dynamics is set to an empty list as soon as the reply text
 * parses as JSON, so after such a parse getDynamics never returns null, though the list may be
 * empty.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.XiuBaItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秀吧列表
 */
public class XiuBaListResult extends RequestResult {
	private static final long serialVersionUID = -8823455655573222282L;

	private static final String TAG = XiuBaListResult.class.getSimpleName();
	
	private List<XiuBaItem> dynamics;
	
	public List<XiuBaItem> getDynamics() {
		return dynamics;
	}


	@Override
	protected RequestResult parse(String jsonStr) {
		super.parse(jsonStr);
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Set before the "data" check, so a reply without "data" yields an empty list rather
			// than null.
			dynamics = new ArrayList<XiuBaItem>();
			if(jsonObject.has("data")){
				JSONArray dynamicArray = jsonObject.getJSONArray("data");
				dynamics = new ArrayList<XiuBaItem>();
				// Entries keep the server's order; a non-object element throws and stops the loop,
				// keeping the earlier entries.
				for(int i=0;i<dynamicArray.length();i++){
					JSONObject dynamicItemObject = dynamicArray.getJSONObject(i);
					XiuBaItem item = new XiuBaItem();
					if(dynamicItemObject.has("id"))
						item.setId(dynamicItemObject.getString("id"));
					if(dynamicItemObject.has("avatar"))
						item.setAvatar(dynamicItemObject.getString("avatar"));
					if(dynamicItemObject.has("pic"))
						item.setPic(dynamicItemObject.getString("pic"));
					if(dynamicItemObject.has("name"))
						item.setName(dynamicItemObject.getString("name"));
					if(dynamicItemObject.has("user_name"))
						item.setUser_name(dynamicItemObject.getString("user_name"));
					if(dynamicItemObject.has("uid"))
						item.setUid(dynamicItemObject.getString("uid"));
					if(dynamicItemObject.has("vid"))
						item.setVid(dynamicItemObject.getString("vid"));
					// Counts such as rewardRowCount and viewRowCount are kept as strings, so any
					// arithmetic on them must convert them first.
					if(dynamicItemObject.has("rewardRowCount"))
						item.setRewardRowCount(dynamicItemObject.getString("rewardRowCount"));
					if(dynamicItemObject.has("viewRowCount"))
						item.setViewRowCount(dynamicItemObject.getString("viewRowCount"));
					if(dynamicItemObject.has("permission"))
						item.setPermission(dynamicItemObject.getString("permission"));
					if(dynamicItemObject.has("money"))
						item.setMoney(dynamicItemObject.getString("money"));
					if(dynamicItemObject.has("is_permission"))
						item.setIs_permission(dynamicItemObject.getString("is_permission"));
					if(dynamicItemObject.has("url"))
						item.setUrl(dynamicItemObject.getString("url"));
					if(dynamicItemObject.has("supportRowCount"))
						item.setSupportRowCount(dynamicItemObject.getString("supportRowCount"));
					if(dynamicItemObject.has("chatroom_id"))
						item.setChatroom_id(dynamicItemObject.getString("chatroom_id"));
					if(dynamicItemObject.has("online_count"))
						item.setOnline_count(dynamicItemObject.getString("online_count"));
					if(dynamicItemObject.has("support"))
						item.setSupport(dynamicItemObject.getString("support"));
					if(dynamicItemObject.has("length_str"))
						item.setLength_str(dynamicItemObject.getString("length_str"));
					if(dynamicItemObject.has("des"))
						item.setDes(dynamicItemObject.getString("des"));
					if(dynamicItemObject.has("view_count"))
						item.setView_count(dynamicItemObject.getString("view_count"));
					if(dynamicItemObject.has("online_users"))
						item.setOnline_users(dynamicItemObject.getString("online_users"));
					dynamics.add(item);
				}
			}
		} catch (JSONException e) {
			// Logged without the exception object and not rethrown; the method still returns this
			// with the list as far as it got.
			DebugLog.e(TAG,"ZoneDynamicListResult parse()");
		}
		
		return this;
	}

}
