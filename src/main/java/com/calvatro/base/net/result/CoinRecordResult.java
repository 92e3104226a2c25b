/*
 * Parses a coin record page: the top-level "page" string and a "data" array whose objects become
 * CoinItem entries, with id, coin, create_time and title mapped to coin id, count, time and tag.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.CoinItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinRecordResult extends RequestResult {

	private static final long serialVersionUID = 966084503697810027L;

	private static final String TAG = CoinRecordResult.class.getSimpleName();
	
	private String page;
	
	private List<CoinItem> coins;
	
	public String getPage() {
		return page;
	}

	public List<CoinItem> getCoins() {
		return coins;
	}

	@Override
	protected CoinRecordResult parse(String jsonStr) {
		super.parse(jsonStr);

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			
			// Read before "data", so a page value survives even if the array later fails to parse.
			if (jsonObject.has("page")) {
				page = jsonObject.getString("page");
			}
			
			if (jsonObject.has("data")) {
				JSONArray coinArray = jsonObject.getJSONArray("data");
				// Null when "data" is absent; on a JSONException partway through, the items
				// already added remain and the error is logged under this class's simple name.
				coins = new ArrayList<CoinItem>();
				for (int i = 0; i < coinArray.length(); i++) {
					CoinItem item = new CoinItem();
					JSONObject coinObject = (JSONObject) coinArray.getJSONObject(i);
					if (coinObject.has("id")) {
						item.setCoinId(coinObject.getString("id"));
					}
					if (coinObject.has("coin")) {
						item.setCoinCount(coinObject.getString("coin"));
					}
					if (coinObject.has("create_time")) {
						item.setCoinTime(coinObject.getString("create_time"));
					}									
					if (coinObject.has("title")) {
						item.setCoinTag(coinObject.getString("title"));
					}
					coins.add(item);
				}
			}

		} catch (JSONException e) {
			DebugLog.e(TAG, "CoinRecordResult parse()", e);
		}

		return this;
	}

}
