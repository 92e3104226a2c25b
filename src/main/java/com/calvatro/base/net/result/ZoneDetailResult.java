/*
 * Turns a server JSON reply describing one zone post into a single ZoneDynamicItem that callers
 * read through getDynamics. parse first hands the raw text to the base RequestResult, then reads
 * the "data" object key by key, building lists of supporters, replies and rewards plus a picture
 * array. Every key is optional, and an absent key leaves the matching field unset. A JSONException
 * stops parsing and is only logged, and parse returns this in every case.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.entity.ReplyItem;
import com.calvatro.base.entity.Reward;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.entity.ZoneDynamicItem;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneDetailResult extends RequestResult {

	private static final long serialVersionUID = -8823455655573222282L;

	private static final String TAG = ZoneDetailResult.class.getSimpleName();

	/**
	 * Holds the parsed post. It is null until parse runs, and it holds an empty item when the
	 * reply has no "data" object or when parsing fails after the JSON text itself was read.
	 */
	private ZoneDynamicItem dynamics;

	public ZoneDynamicItem getDynamics() {
		return dynamics;
	}

	@Override
	protected RequestResult parse(String jsonStr) {
		// The base class receives the same raw text before any field here is filled.
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			dynamics = new ZoneDynamicItem();
			if (jsonObject.has("data")) {
				JSONObject dynamicItemObject = jsonObject.getJSONObject("data");
				dynamics = new ZoneDynamicItem();
				// Fields go into this local item, which is published to dynamics only at the end.
				// A JSONException part way through therefore leaves dynamics as the empty item
				// made above, not a half-filled one.
				ZoneDynamicItem item = new ZoneDynamicItem();
				if (dynamicItemObject.has("id")) {
					item.setId(dynamicItemObject.getString("id"));
				}

				if (dynamicItemObject.has("content")) {
					item.setContent(dynamicItemObject.getString("content"));
				}

				if (dynamicItemObject.has("avatar")) {
					item.setAvatar(dynamicItemObject.getString("avatar"));
				}

				if (dynamicItemObject.has("uid")) {
					item.setUid(dynamicItemObject.getString("uid"));
				}

				if (dynamicItemObject.has("user_name")) {
					item.setUserName(dynamicItemObject.getString("user_name"));
				}

				if (dynamicItemObject.has("create_time")) {
					item.setCreateTime(dynamicItemObject
							.getString("create_time"));
				}

				// getJSONArray throws if "support" is present but is not an array, and that aborts
				// the whole parse through the catch below. Each element becomes a UserInfo even
				// when it lacks uid or user_name, so the list length matches the JSON array
				// length.
				if (dynamicItemObject.has("support")) {
					JSONArray supports = dynamicItemObject
							.getJSONArray("support");
					List<UserInfo> supportLists = new ArrayList<UserInfo>();
					for (int j = 0; j < supports.length(); j++) {
						JSONObject supportObject = supports.getJSONObject(j);
						UserInfo currentSupporter = new UserInfo();
						if (supportObject.has("uid")) {
							currentSupporter.setUid(supportObject
									.getString("uid"));
						}
						if (supportObject.has("user_name")) {
							currentSupporter.setUserName(supportObject
									.getString("user_name"));
						}
						supportLists.add(currentSupporter);
					}
					item.setSupporters(supportLists);

				}
				if (dynamicItemObject.has("comment")) {
					JSONArray comments = dynamicItemObject
							.getJSONArray("comment");
					// Each reply reads up to ten optional keys, including create_time and avatar;
					// every element is added even if all of them are absent.
					List<ReplyItem> replyLists = new ArrayList<ReplyItem>();
					for (int j = 0; j < comments.length(); j++) {
						JSONObject replyObject = comments.getJSONObject(j);
						ReplyItem reply = new ReplyItem();
						if (replyObject.has("id")) {
							reply.setId(replyObject.getString("id"));
						}

						if (replyObject.has("uid")) {
							reply.setUid(replyObject.getString("uid"));
						}

						if (replyObject.has("status")) {
							reply.setStatus(replyObject.getString("status"));
						}

						if (replyObject.has("content")) {
							reply.setContent(replyObject.getString("content"));
						}

						if (replyObject.has("to_comment_id")) {
							reply.setToCommentId(replyObject
									.getString("to_comment_id"));
						}
						if (replyObject.has("to_uid")) {
							reply.setToUid(replyObject.getString("to_uid"));
						}

						if (replyObject.has("user_name")) {
							reply.setUserName(replyObject.getString("user_name"));
						}

						if (replyObject.has("to_user_name")) {
							reply.setToUserName(replyObject
									.getString("to_user_name"));
						}
						if (replyObject.has("create_time")) {
							reply.setCreate_time(replyObject.getString("create_time"));
						}
						if (replyObject.has("avatar")) {
							reply.setAvatar(replyObject.getString("avatar"));
						}
						replyLists.add(reply);
					}
					item.setReplies(replyLists);

				}

				if (dynamicItemObject.has("reward")) {
					JSONArray rewards = dynamicItemObject.getJSONArray("reward");
					List<Reward> rewardLists = new ArrayList<Reward>();
					for (int j = 0; j < rewards.length(); j++) {
						JSONObject rewardObject = rewards.getJSONObject(j);
						Reward tmpReward = new Reward();
						if (rewardObject.has("uid")) {
							tmpReward.setUid(rewardObject.getString("uid"));
						}
						if (rewardObject.has("user_name")) {
							tmpReward.setUser_name(rewardObject.getString("user_name"));
						}

						rewardLists.add(tmpReward);
					}
					item.setRewardList(rewardLists);
				}

				if (dynamicItemObject.has("picture")) {
					JSONArray pictures = dynamicItemObject
							.getJSONArray("picture");
					// The array is sized from the JSON length and filled in order. For example,
					// ["a.jpg","b.jpg"] becomes a String[2] holding those two values, and an empty
					// JSON array gives a zero-length array rather than null.
					String[] pictureList = new String[pictures.length()];
					for (int j = 0; j < pictures.length(); j++) {
						String picture = pictures.getString(j);
						pictureList[j] = picture;
					}
					item.setPicture(pictureList);

				}

				if (dynamicItemObject.has("is_suport")) {
					item.setIs_support(dynamicItemObject.getString("is_suport"));
				}

				if (dynamicItemObject.has("is_reward")) {
					item.setIs_reward(dynamicItemObject.getString("is_reward"));
				}
				// The row counts are stored as the strings read from the reply; nothing here
				// parses them as numbers.
				if (dynamicItemObject.has("supportRowCount")) {
					item.setSupportRowCount(dynamicItemObject
							.getString("supportRowCount"));
				}
				if (dynamicItemObject.has("commentRowCount")) {
					item.setCommentRowCount(dynamicItemObject
							.getString("commentRowCount"));
				}
				if (dynamicItemObject.has("rewardRowCount")) {
					item.setRewardRowCount(dynamicItemObject
							.getString("rewardRowCount"));
				}
				if (dynamicItemObject.has("shareRowCount")) {
					item.setShareRowCount(dynamicItemObject
							.getString("shareRowCount"));
				}
				if (dynamicItemObject.has("share_url")) {
					item.setShare_url(dynamicItemObject
							.getString("share_url"));
				}
				if (dynamicItemObject.has("type")) {
					item.setType(dynamicItemObject
							.getString("type"));
				}
				dynamics = item;
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "ZoneDynamicListResult parse()");
		}

		return this;
	}
}
