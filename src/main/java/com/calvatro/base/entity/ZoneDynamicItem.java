/*
 * Holds one dynamic entry: author id, name and avatar, creation time, text and link, an array of
 * pictures, and three lists (supporting users as UserInfo, replies as ReplyItem, rewards as
 * Reward). It also holds row counts and share fields, all kept as strings. Accessors store and
 * return values exactly as given, with no checks or copies. Several accessors differ from their
 * field names: getSupporters for support, getReplies for comment and getRewardList for reward.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;
import java.util.List;

public class ZoneDynamicItem implements Serializable, IJSON {
    private static final long serialVersionUID = -2605263264241463671L;

    private String id;
    private String uid;
    private String user_name;
    private String avatar;
    private String create_time;
    private String content;
    private String content_url;
    private String is_support;
    private String[] picture;
    /**
     * Java serialization writes these lists along with the item. UserInfo is Serializable, and
     * ReplyItem, Reward and the List implementations must be too, or writeObject throws
     * NotSerializableException.
     */
    private List<UserInfo> support;
    private List<ReplyItem> comment;
    private String type;
    private List<Reward> reward;
    
    private String is_reward;
    /**
     * The counts are strings, so callers must parse them before doing arithmetic. Nothing here
     * checks that they agree with the sizes of the lists above.
     */
    private String supportRowCount;
    private String commentRowCount;
    private String rewardRowCount;
    private String shareRowCount;
    private String share_url;
    /**
     * share_num, shareRowCount and shared_times are separate fields with separate accessors, and
     * nothing here keeps them in step.
     */
    private String share_num;
    
    private String kind;
    private String shared_times;
    private String share_money;


    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String isSupport) {
        this.is_support = isSupport;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIs_reward() {
        return is_reward;
    }

    /**
     * Stores its argument in is_reward, the field that getIs_reward returns.
     */
    public void setIs_reward(String is_sneers) {
        this.is_reward = is_sneers;
    }

    public String getSupportRowCount() {
        return supportRowCount;
    }

    public void setSupportRowCount(String supportRowCount) {
        this.supportRowCount = supportRowCount;
    }

    public String getCommentRowCount() {
        return commentRowCount;
    }

    public void setCommentRowCount(String commentRowCount) {
        this.commentRowCount = commentRowCount;
    }

    public String getRewardRowCount() {
        return rewardRowCount;
    }

    public void setRewardRowCount(String rewardRowCount) {
        this.rewardRowCount = rewardRowCount;
    }

    public String getShareRowCount() {
        return shareRowCount;
    }

    public void setShareRowCount(String shareRowCount) {
        this.shareRowCount = shareRowCount;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Reward> getRewardList() {
        return reward;
    }

    public void setRewardList(List<Reward> rewardList) {
        this.reward = rewardList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String[] getPicture() {
        return picture;
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes into that array also change
     * this item. getPicture hands out the same array.
     */
    public void setPicture(String[] picture) {
        this.picture = picture;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getCreateTime() {
        return create_time;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the support list directly. It stays null until setSupporters assigns one.
     */
    public List<UserInfo> getSupporters() {
        return support;
    }

    public void setSupporters(List<UserInfo> support) {
        this.support = support;
    }

    public List<ReplyItem> getReplies() {
        return comment;
    }

    public void setReplies(List<ReplyItem> comment) {
        this.comment = comment;
    }
    
    
    public String getKind() {
        return kind;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getShared_times() {
        return shared_times;
    }

    public String getShare_money() {
        return share_money;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setShared_times(String shared_times) {
        this.shared_times = shared_times;
    }

    public void setShare_money(String share_money) {
        this.share_money = share_money;
    }

    @Override
    public String toJson() {
        return null;
    }

}
