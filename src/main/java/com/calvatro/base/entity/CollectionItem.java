/*
 * Models one saved shop entry: when it was saved, plus the shop's id, name, star count, distance,
 * average price and picture. toJson turns part of it into a flat JSON object for IJSON users. Only
 * the price is numeric; the rest are strings passed through unchanged.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;

/**
 * 收藏条目
 *
 */
public class CollectionItem implements Serializable, IJSON {
    private static final long serialVersionUID = 3943329849078564963L;

    private String create_time;

    private String shop_id;

    private String shop_name;

    private String shop_star_num;

    private String shop_distance;

    /**
     * Kept as an int, so a price that was never set reads as 0 rather than null.
     */
    private int shop_price;

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    //getter, setter
    public String getCreateTime() {
        return create_time;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public String getShopId() {
        return shop_id;
    }

    public void setShopId(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShopName() {
        return shop_name;
    }

    public void setShopName(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShopStarNum() {
        return shop_star_num;
    }

    public void setShopStarNum(String shop_star_num) {
        this.shop_star_num = shop_star_num;
    }

    /**
     * 获取店铺人均消费
     */
    public int getShopPrice() {
        return shop_price;
    }

    /**
     * 设置店铺人均消费
     */
    public void setShopPrice(int shop_price) {
        this.shop_price = shop_price;
    }

    public String getShopDistance() {
        return shop_distance;
    }

    public void setShopDistance(String shop_distance) {
        this.shop_distance = shop_distance;
    }

    @Override
    public String toJson() {
        return "{"
                + "\"shop_id\":\"" + shop_id + "\""
                + ",\"shop_name\":\"" + shop_name + "\""
                + ",\"shop_star_num\":\"" + shop_star_num + "\""
                + ",\"shop_price\":\"" + shop_price + "\""
                + ",\"shop_distance\":\"" + shop_distance + "\""
                + "}";
    }
}
