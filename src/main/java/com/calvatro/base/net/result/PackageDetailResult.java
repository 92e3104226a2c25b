/*
 * Holds the detail of one package: a DataEntity with its summary fields, plus one DataItemEntity
 * record for each element of "packets". parse fills data from the response's "data" object and
 * builds the records into the dataItemEntities field. It then attaches that same list to data, so
 * getData().getPackets() and the field refer to one list. There is no isSucceed() check. JSON
 * errors are caught without any logging, leaving whatever had been filled before the failure.
 */
package com.calvatro.base.net.result;

import com.calvatro.base.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageDetailResult extends RequestResult {
	/**
	 * Null until parse finds "data"; setData lets callers replace it.
	 */
	private DataEntity data;
	/**
	 * Filled only by parse, and reachable from outside only through data's packets because it has
	 * no getter.
	 */
	private List<DataItemEntity> dataItemEntities;
	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}

	/**
	 * Holds the summary fields of the "data" object, all kept as the strings read from JSON, with
	 * field names matching the keys, e.g. create_time and remain_money. packets holds the
	 * per-entry records.
	 */
	public static class DataEntity {

		private String uid;
		private String id;
		private String num;
		private String title;
		private String status;
		private String create_time;
		private String money;
		private List<DataItemEntity> packets;
		private String type;
		private String remain_money;

		private String received_num;
		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setPackets(List<DataItemEntity> packets) {
			this.packets = packets;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setRemain_money(String remain_money) {
			this.remain_money = remain_money;
		}

		public void setReceived_num(String received_num) {
			this.received_num = received_num;
		}

		public String getUid() {
			return uid;
		}

		public String getId() {
			return id;
		}

		public String getNum() {
			return num;
		}

		public String getTitle() {
			return title;
		}

		public String getStatus() {
			return status;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getMoney() {
			return money;
		}

		public List<DataItemEntity> getPackets() {
			return packets;
		}

		public String getType() {
			return type;
		}

		public String getRemain_money() {
			return remain_money;
		}

		public String getReceived_num() {
			return received_num;
		}
	}

	/**
	 * One element of the "packets" array: uid, user_name, avatar, create_time and money, each left
	 * null when its key is missing.
	 */
	public static class DataItemEntity {

		private String avatar;
		private String uid;
		private String user_name;
		private String create_time;
		private String money;

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}
	}

	@Override
	protected RequestResult parse(String jsonStr) {
		super.parse(jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(jsonObject.has("data")){
				// jsonObject is rebound to the inner object, so every key below is looked up
				// inside "data", not at the top level.
				jsonObject = jsonObject.getJSONObject("data");
				// data is assigned before its fields are set, so a failure part-way still leaves
				// getData returning a partly filled entity.
				data = new DataEntity();
				if(jsonObject.has("id")){
					data.setId(jsonObject.getString("id"));
				}
				if(jsonObject.has("uid")){
					data.setUid(jsonObject.getString("uid"));
				}
				if(jsonObject.has("money")){
					data.setMoney(jsonObject.getString("money"));
				}
				if(jsonObject.has("title")){
					data.setTitle(jsonObject.getString("title"));
				}
				if(jsonObject.has("type")){
					data.setType(jsonObject.getString("type"));
				}
				if(jsonObject.has("num")){
					data.setNum(jsonObject.getString("num"));
				}
				if(jsonObject.has("received_num")){
					data.setReceived_num(jsonObject.getString("received_num"));
				}
				if(jsonObject.has("remain_money")){
					data.setRemain_money(jsonObject.getString("remain_money"));
				}
				if(jsonObject.has("status")){
					data.setStatus(jsonObject.getString("status"));
				}
				if(jsonObject.has("create_time")){
					data.setCreate_time(jsonObject.getString("create_time"));
				}

				if(jsonObject.has("packets")){
					JSONArray jsonArray = jsonObject.getJSONArray("packets");
					// The list is attached to data only after the loop. If an element is not a
					// JSON object, parse ends before setPackets runs, and data's packets stays
					// null.
					dataItemEntities = new ArrayList<DataItemEntity>();
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject friendObject = jsonArray.getJSONObject(i);
						DataItemEntity dataItemEntity = new DataItemEntity();
						if(friendObject.has("uid")){
							dataItemEntity.setUid(friendObject.getString("uid"));
						}
						if(friendObject.has("user_name")){
							dataItemEntity.setUser_name(friendObject.getString("user_name"));
						}
						if(friendObject.has("avatar")){
							dataItemEntity.setAvatar(friendObject.getString("avatar"));
						}
						if(friendObject.has("create_time")){
							dataItemEntity.setCreate_time(friendObject.getString("create_time"));
						}
						if(friendObject.has("money")){
							dataItemEntity.setMoney(friendObject.getString("money"));
						}
						dataItemEntities.add(dataItemEntity);
					}
				}
				// This also runs when "packets" is absent. It then passes the current
				// dataItemEntities, which is null unless an earlier parse on this same object
				// created a list.
				data.setPackets(dataItemEntities);
			}
		} catch (JSONException e) {
		}
		return this;
	}
}
