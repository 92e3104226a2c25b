/*
 * Holds one contact entry: its id, avatar URL, name and signature, plus four relationship flags
 * (is_friend, is_staff, is_partner and is_customer). The flags are strings that nothing here
 * interprets. toJson covers only the identity fields.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;

/**
 * 好友
 */
public class FriendItem implements Serializable, IJSON {
    private static final long serialVersionUID = 4916665488832034403L;

    private String friend_id;

    private String friend_avatar_url;

    private String friend_name;

    /**
     * The flag accessors use underscore names such as getIs_friend, unlike the camelCase accessors
     * for id, avatar and name, so callers have to use these exact names.
     */
    private String is_friend;

    private String is_staff;

    private String is_partner;

    private String is_customer;
	private String signature;
    //getter, setter

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getIs_staff() {
        return is_staff;
    }

    public String getIs_partner() {
        return is_partner;
    }

	public String getIs_customer() {
		return is_customer;
	}

	public void setIs_staff(String is_staff) {
        this.is_staff = is_staff;
    }

    public void setIs_partner(String is_partner) {
        this.is_partner = is_partner;
    }

	public void setIs_customer(String is_customer) {
		this.is_customer = is_customer;
	}

    public String getFriendId() {
        return friend_id;
    }

    public void setFriendId(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriendAvatarUrl() {
        return friend_avatar_url;
    }

    public void setFriendAvatarUrl(String friend_avatar_url) {
        this.friend_avatar_url = friend_avatar_url;
    }

    public String getFriendName() {
        return friend_name;
    }

    public void setFriendName(String friend_name) {
        this.friend_name = friend_name;
    }

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
	
    @Override
    public String toJson() {
        return "{"
                + "\"friend_id\":\"" + friend_id + "\""
                + ",\"friend_avatar_url\":\"" + friend_avatar_url + "\""
                + ",\"friend_name\":\"" + friend_name + "\""
                + "}";
    }
}
