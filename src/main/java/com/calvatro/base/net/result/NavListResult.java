/*
 * Builds a list of NavItem entries from the "data" array of a response, copying id, name, url,
 * sort and path when each key is present. parse does not check isSucceed(), so any response with a
 * "data" array yields items.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.NavItem;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavListResult extends RequestResult {
	private static final long serialVersionUID = -5207487920049086797L;
	private List<NavItem> navs;

	public List<NavItem> getNavs() {
		return navs;
	}

	@Override
	protected NavListResult parse(final String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(!jsonObject.has("data")){
				return this;
			}
			JSONArray navArray = jsonObject.getJSONArray("data");
			// navs stays null when "data" is missing. Items are appended one at a time, so an
			// element that is not a JSON object ends the loop with the earlier items kept.
			navs = new ArrayList<NavItem>();
			for (int i = 0; i < navArray.length(); i++) {
				JSONObject navObject = navArray.getJSONObject(i);
				NavItem item = new NavItem();
				if(navObject.has("id")){
					item.setId(navObject.getString("id"));
				}
				
				if(navObject.has("name")){
					item.setName(navObject.getString("name"));
				}
				
				if(navObject.has("url")){
					item.setUrl(navObject.getString("url"));
				}
				
				if(navObject.has("sort")){
					item.setSort(navObject.getString("sort"));
				}
				
				if(navObject.has("path")){
					item.setPath(navObject.getString("path"));
				}
				
				navs.add(item);
			}

		} catch (JSONException e) {
			// The error is only printed; parse still returns this.
			e.printStackTrace();
		}
		return this;
	}

}
