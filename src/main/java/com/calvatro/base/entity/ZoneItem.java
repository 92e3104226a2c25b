/*
 * Holds one zone record of six strings and renders it as a flat JSON object through toJson,
 * escaping each value with escape. This class has no parsing counterpart, and its setters store
 * values unchecked.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;

import org.json.JSONObject;

public class ZoneItem implements Serializable, IJSON {
    private static final long serialVersionUID = 7629164609269865619L;

    private String zone_id;
    private String avatar_url;
    private String user_name;
    private String detail_word;
    private String detail_img_url;
    private String publish_time;

    public String getPublishTime() {
        return publish_time;
    }

    public void setPublishTime(String publishTime) {
        publish_time = publishTime;
    }

    public String getZoneId() {
        return zone_id;
    }

    public void setZoneId(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public void setAvatarUrl(String avatarUrl) {
        avatar_url = avatarUrl;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getDetailWord() {
        return detail_word;
    }

    public void setDetailWord(String detail_word) {
        this.detail_word = detail_word;
    }

    public String getDetailImgUrl() {
        return detail_img_url;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        detail_img_url = detailImgUrl;
    }

    /**
     * Writes the keys in the fixed order zone_id, avatar_url, user_name, detail_word,
     * detail_img_url, publish_time, with every value quoted as a string. Example: zone_id 3 and a
     * null avatar_url give {"zone_id":"3","avatar_url":"null", and so on.
     */
    @Override
    public String toJson() {
        StringBuilder jsonObject = new StringBuilder();
        jsonObject.append("{\"zone_id\":\"");
        jsonObject.append(escape(zone_id));
        jsonObject.append("\",\"avatar_url\":\"");
        jsonObject.append(escape(avatar_url));
        jsonObject.append("\",\"user_name\":\"");
        jsonObject.append(escape(user_name));
        jsonObject.append("\",\"detail_word\":\"");
        jsonObject.append(escape(detail_word));
        jsonObject.append("\",\"detail_img_url\":\"");
        jsonObject.append(escape(detail_img_url));
        jsonObject.append("\",\"publish_time\":\"");
        jsonObject.append(escape(publish_time));
        jsonObject.append("\"}");
        return jsonObject.toString();
    }

    /**
     * Same scheme as UserInfo.esc. JSONObject.quote escapes the value and wraps it in quotes, and
     * substring strips those quotes because toJson writes its own. A null value becomes the text
     * null.
     */
    private static String escape(String value) {
        if (value == null) {
            return "null";
        }
        String q = JSONObject.quote(value);
        return q.substring(1, q.length() - 1);
    }

}
