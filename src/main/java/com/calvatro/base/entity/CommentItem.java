/*
 * Holds one review: its id, shop name, integer star count, text and time, plus avatar and desUrl
 * strings that only have accessors. toJson emits the first five as a JSON object and sends each
 * string through escapeJson, so quotes, backslashes or control characters in the text still give
 * valid JSON.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论
 *
 */
public class CommentItem implements Serializable, IJSON {
    private static final long serialVersionUID = 1092159396687993533L;

    private String comment_id;

    private String shop_name;

    private int star_num;

    private String comment_detail;

    private String comment_time;
    private String avatarUrl;

    public String getDesUrl() {
        return desUrl;
    }

    public void setDesUrl(String desUrl) {
        this.desUrl = desUrl;
    }

    private String desUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    //getter, setter
    public String getCommentId() {
        return comment_id;
    }

    public void setCommentId(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getShopName() {
        return shop_name;
    }

    public void setShopName(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getStarNum() {
        return star_num;
    }

    public void setStarNum(int star_num) {
        this.star_num = star_num;
    }

    public String getCommentDetail() {
        return comment_detail;
    }

    public void setCommentDetail(String comment_detail) {
        this.comment_detail = comment_detail;
    }

    public String getCommentTime() {
        return comment_time;
    }

    public void setCommentTime(String comment_time) {
        this.comment_time = comment_time;
    }

    @Override
    public String toJson() {
        return "{"
                + "\"comment_id\":\"" + escapeJson(comment_id) + "\""
                + ",\"shop_name\":\"" + escapeJson(shop_name) + "\""
                + ",\"star_num\":\"" + star_num + "\""
                + ",\"comment_detail\":\"" + escapeJson(comment_detail) + "\""
                + ",\"comment_time\":\"" + escapeJson(comment_time) + "\""
                + "}";
    }

    /**
     * JSONObject.quote returns the value wrapped in double quotes with special characters escaped,
     * and substring drops those two outer quotes because toJson adds its own; a"b gives a\"b. A
     * null value becomes the text null, which toJson then quotes.
     */
    private static String escapeJson(String s) {
        if (s == null) {
            return "null";
        }
        String q = JSONObject.quote(s);
        return q.substring(1, q.length() - 1);
    }
}
