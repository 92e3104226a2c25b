/*
 * Parses a successful list of verification classes into three lists that run side by side: the
 * HairCutterVerifyClass items, their names and their ids. Each "data" element adds one entry to
 * every list at the same index. Nothing is read unless isSucceed is true after the base parse, and
 * errors are logged.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.HairCutterVerifyClass;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美者认证信息
 */
public class HairCutterVerifyClassResult extends RequestResult {

	private static final long serialVersionUID = -3867151384278854408L;
	private static final String TAG = HairCutterVerifyClassResult.class
			.getSimpleName();

	/**
	 * These three lists always have the same length and order; index i in each refers to the same
	 * "data" element.
	 */
	private List<HairCutterVerifyClass> verifyClass;
	private List<String> verifyClassNames;
	private List<String> ids;

	public List<HairCutterVerifyClass> getVerifyClass() {
		return verifyClass;
	}
	public List<String> getVerifyClassNames() {
		return verifyClassNames;
	}
	public List<String> getIds() {
		return ids;
	}

	@Override
	protected HairCutterVerifyClassResult parse(String jsonStr) {
		super.parse(jsonStr);

		boolean succeed = isSucceed();
		try {
			if (succeed) {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.has("data")) {
					JSONArray hairCutterArray = jsonObject.getJSONArray("data");
					verifyClass = new ArrayList<HairCutterVerifyClass>();
					verifyClassNames = new ArrayList<String>();
					// All three lists are created together, so they are either all null (no
					// success or no "data") or all non-null.
					ids = new ArrayList<String>();

					for (int i = 0; i < hairCutterArray.length(); i++) {
						HairCutterVerifyClass item = new HairCutterVerifyClass();
						JSONObject hairCutterObject = hairCutterArray
								.getJSONObject(i);

						if (hairCutterObject != null) {
							if (hairCutterObject.has("id")) {
								item.setId(hairCutterObject.getString("id"));
							}

							if (hairCutterObject.has("name")) {
								item.setName(hairCutterObject.getString("name"));
							}
						}
						
						// Whatever getName and getId return is added, including unset values, so a
						// missing key still takes a slot and keeps the indices aligned. For
						// example, an element with only "id" adds that id and an unset name at the
						// same index.
						verifyClassNames.add(item.getName());
						ids.add(item.getId());
						// All three adds come after every call that can throw, so a failing
						// element adds to none of the lists and they stay the same length.
						verifyClass.add(item);
					}
				}
			}
		} catch (JSONException e) {
			// Logged and swallowed; the lists keep the entries added before the failure.
			DebugLog.e(TAG, "HairCutterVerifyClassResult parse()", e);
		}

		return this;
	}

}
