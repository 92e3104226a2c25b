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

public class ZoneDynamicListResult extends RequestResult {

	private static final long serialVersionUID = -8823455655573222282L;

	private static final String TAG = ZoneDynamicListResult.class
			.getSimpleName();

	/**
	 * Parsed posts, in the order of the "data" array. The field is null before parse and becomes
	 * an empty list when the reply has no "data" key.
	 */
	private List<ZoneDynamicItem> dynamics;
	/**
	 * The summary counts are filled only from a first-page reply. For any other page they keep
	 * their earlier values, which are null on a new instance.
	 */
	private String weiboCount;
	private String supportCount;
	private String rewardCount;
	private String viewCount;

	public String getWeiboCount() {
		return weiboCount;
	}

	public void setWeiboCount(String weiboCount) {
		this.weiboCount = weiboCount;
	}

	public String getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(String supportCount) {
		this.supportCount = supportCount;
	}

	public String getRewardCount() {
		return rewardCount;
	}

	public void setRewardCount(String rewardCount) {
		this.rewardCount = rewardCount;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public List<ZoneDynamicItem> getDynamics() {
		return dynamics;
	}

	@Override
	protected RequestResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// This list is set before the page check, so getDynamics returns a list rather than
			// null even when "data" is missing or a later read throws.
			dynamics = new ArrayList<ZoneDynamicItem>();
			// The counts are read only when "page" exists and its string form equals "1". A reply
			// with page "2" skips this block entirely.
			if (jsonObject.has("page")
					&& jsonObject.getString("page").equals("1")) {
				if (jsonObject.has("weiboCount")) {
					setWeiboCount(jsonObject.getString("weiboCount"));
				}
				if (jsonObject.has("supportCount")) {
					setSupportCount(jsonObject.getString("supportCount"));
				}
				if (jsonObject.has("rewardCount")) {
					setRewardCount(jsonObject.getString("rewardCount"));
				}
				if (jsonObject.has("viewCount")) {
					setViewCount(jsonObject.getString("viewCount"));
				}
			}
			if (jsonObject.has("data")) {
				JSONArray dynamicArray = jsonObject.getJSONArray("data");
				// This fresh list replaces the one made above. Items already added stay in it if
				// an exception stops the loop. For example, a failure while reading the third
				// element leaves the first two items in dynamics, and the partly filled third item
				// is dropped.
				dynamics = new ArrayList<ZoneDynamicItem>();
				for (int i = 0; i < dynamicArray.length(); i++) {
					JSONObject dynamicItemObject = dynamicArray
							.getJSONObject(i);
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
						item.setUserName(dynamicItemObject
								.getString("user_name"));
					}

					if (dynamicItemObject.has("create_time")) {
						item.setCreateTime(dynamicItemObject
								.getString("create_time"));
					}

					// If "support" is present but is not an array, getJSONArray throws and aborts
					// the whole parse. Each element still becomes a UserInfo when uid or user_name
					// is missing, so the list size equals the JSON array size.
					if (dynamicItemObject.has("support")) {
						JSONArray supports = dynamicItemObject
								.getJSONArray("support");
						List<UserInfo> supportLists = new ArrayList<UserInfo>();
						for (int j = 0; j < supports.length(); j++) {
							JSONObject supportObject = supports
									.getJSONObject(j);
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
						List<ReplyItem> replyLists = new ArrayList<ReplyItem>();
						// List replies read no create_time or avatar keys, so those fields stay
						// unset on items parsed here.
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
								reply.setContent(replyObject
										.getString("content"));
							}

							if (replyObject.has("to_comment_id")) {
								reply.setToCommentId(replyObject
										.getString("to_comment_id"));
							}
							if (replyObject.has("to_uid")) {
								reply.setToUid(replyObject.getString("to_uid"));
							}

							if (replyObject.has("user_name")) {
								reply.setUserName(replyObject
										.getString("user_name"));
							}

							if (replyObject.has("to_user_name")) {
								reply.setToUserName(replyObject
										.getString("to_user_name"));
							}

							replyLists.add(reply);
						}
						item.setReplies(replyLists);

					}

					// Every reward element yields a Reward, including one with neither uid nor
					// user_name. As a result, the list size equals the JSON array size.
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
						// Sized from the JSON length and filled by index. For example,
						// ["a.jpg","b.jpg"] gives a String[2] holding both values, and an empty
						// JSON array gives a zero-length array.
						String[] pictureList = new String[pictures.length()];
						for (int j = 0; j < pictures.length(); j++) {
							String picture = pictures.getString(j);
							pictureList[j] = picture;
						}
						item.setPicture(pictureList);

					}

					if (dynamicItemObject.has("is_suport")) {
						item.setIs_support(dynamicItemObject
								.getString("is_suport"));
					}

					if (dynamicItemObject.has("is_reward")) {
						item.setIs_reward(dynamicItemObject
								.getString("is_reward"));
					}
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
					// These five keys are read only for list items; the single-post parse in
					// ZoneDetailResult leaves them unset.
					if (dynamicItemObject.has("content_url")) {
						item.setContent_url(dynamicItemObject
								.getString("content_url"));
					}
					if (dynamicItemObject.has("kind")) {
						item.setKind(dynamicItemObject
								.getString("kind"));
					}
					if (dynamicItemObject.has("share_num")) {
						item.setShare_num(dynamicItemObject
								.getString("share_num"));
					}
					if (dynamicItemObject.has("shared_times")) {
						item.setShared_times(dynamicItemObject
								.getString("shared_times"));
					}
					if (dynamicItemObject.has("share_money")) {
						item.setShare_money(dynamicItemObject
								.getString("share_money"));
					}
					dynamics.add(item);
				}
			}
		} catch (JSONException e) {
			// The failure is only logged. Items finished before the error remain in dynamics, and
			// any counts already read keep their values.
			DebugLog.e(TAG, "ZoneDynamicListResult parse()");
		}

		return this;
	}
}
