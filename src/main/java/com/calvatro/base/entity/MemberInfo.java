/*
 * Parses a request response into a list of members, picking which entries to read by the key list
 * given to the constructor. parse reads the root object and walks the keys in order under "data".
 * For each key present, it builds a MemberItem from uid, user_name and avatar. It then records the
 * success flag on the inherited result and returns itself in every case.
 */
package com.calvatro.base.entity;

import com.calvatro.base.net.RequestResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfo extends RequestResult {
    private List<MemberItem> memberItemList;
    private List<String> page;

    /**
     * Stores the caller's key list by reference; parse reads it later, so it must be non-null
     * whenever the response has a "data" object.
     */
    public MemberInfo(List<String> pageIn){
        page = pageIn;
    }

    public List<MemberItem> getMemberItemList() {
        return memberItemList;
    }

    public void setMemberItemList(List<MemberItem> memberItemList) {
        this.memberItemList = memberItemList;
    }

    @Override
    protected RequestResult parse(String jsonStr) {
        try {
            JSONObject jsonObjectRoot = new JSONObject(jsonStr);

            if (jsonObjectRoot.has("data")) {
                memberItemList = new ArrayList<MemberItem>();
                JSONObject jsonObject = jsonObjectRoot.getJSONObject("data");
                // Keys absent from data are skipped, so the list can be shorter than page: for
                // page [a, c] and data holding a and b, only a yields an item, and a key repeated
                // in page yields a repeated item.
                for(int i = 0; i<page.size(); i++){
                    if (jsonObject.has(page.get(i))) {
                        JSONObject jsonObjectItem = jsonObject.getJSONObject(page.get(i));
                        MemberItem memberItemV = new MemberItem();
                        if (jsonObjectItem.has("uid")) {
                            memberItemV.setUid(jsonObjectItem.getString("uid"));
                        }
                        if (jsonObjectItem.has("user_name")) {
                            memberItemV.setUser_name(jsonObjectItem.getString("user_name"));
                        }
                        if (jsonObjectItem.has("avatar")) {
                            memberItemV.setAvatar(jsonObjectItem.getString("avatar"));
                        }
                        memberItemList.add(memberItemV);
                    }
                }

            }
            // If "success" is missing, or an earlier entry was not an object, the JSONException is
            // printed and this is still returned with whatever list was built; without "data", the
            // list keeps its previous value.
            this.setIsSuccessed(jsonObjectRoot.getBoolean("success"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public static class MemberItem implements Serializable {
        private String uid;
        private String avatar;
        private String user_name;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
