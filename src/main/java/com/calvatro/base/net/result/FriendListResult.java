/*
 * Parses a paged friend-list response. The top-level "page" is read as an int, and each "data"
 * element becomes a FriendItem with its name, id, avatar, signature and four status flags. Errors
 * are logged and swallowed, keeping the page and any friends parsed before the failure.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.FriendItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名人好友/好友结果解析
 *
 */
public class FriendListResult extends RequestResult {
	private static final long serialVersionUID = 6753918308559512441L;
	private static final String TAG = FriendListResult.class.getSimpleName();

	/** 分页，当前页 */
	private int page;

	/** 名人好友数据列表 */
	private List<FriendItem> friends;

	public List<FriendItem> getFriends() {
		return friends;
	}

	public int getPage() {
		return page;
	}

	@Override
	protected RequestResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			if (jsonObject.has("page")) {
				// getInt is used here, unlike the string page in the other list results, so
				// getPage returns a number.
				page = jsonObject.getInt("page");
			}

			if (jsonObject.has("data")) {
				JSONArray friendArray = jsonObject.getJSONArray("data");
				friends = new ArrayList<FriendItem>();
				for (int i = 0; i < friendArray.length(); i++) {
					JSONObject friendObject = friendArray.getJSONObject(i);
					FriendItem item = new FriendItem();

					if (friendObject.has("user_name")) {
						// The server's user_name becomes friendName, uid becomes friendId and
						// avatar becomes friendAvatarUrl.
						item.setFriendName(friendObject.getString("user_name"));
					}

					if (friendObject.has("uid")) {
						item.setFriendId(friendObject.getString("uid"));
					}

					if (friendObject.has("avatar")) {
						item.setFriendAvatarUrl(friendObject.getString("avatar"));
					}
					
					if (friendObject.has("signature")) {
						item.setSignature(friendObject.getString("signature"));
					}
					
					if (friendObject.has("is_staff")) {
						// The four is_ flags are stored as strings exactly as received, not as
						// booleans.
						item.setIs_staff(friendObject.getString("is_staff"));
					}
					
					if (friendObject.has("is_partner")) {
						item.setIs_partner(friendObject.getString("is_partner"));
					}
					
					if (friendObject.has("is_customer")) {
						item.setIs_customer(friendObject.getString("is_customer"));
					}
					
					if (friendObject.has("is_friend")) {
						item.setIs_friend(friendObject.getString("is_friend"));
					}

					// Each friend is appended only after all of its keys are read without error.
					friends.add(item);
				}
			}
		} catch (JSONException e) {
			// Only the message is logged, without the exception object, and parse still returns
			// this.
			DebugLog.e(TAG, "FriendListResult parse()");
		}

		return this;
	}
}
