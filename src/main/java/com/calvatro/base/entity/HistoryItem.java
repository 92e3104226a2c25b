/*
 * Describes one history entry for a package: its id, name, image URL, price, praised count and
 * share price, all held as strings. toJson turns the first five into a JSON object for IJSON
 * users. The share price has accessors but is left out of that output. Prices and counts are kept
 * as text, so any arithmetic needs parsing by the caller.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;

public class HistoryItem implements Serializable, IJSON {
    private static final long serialVersionUID = 3940857861951740136L;

    private String history_id;

    private String history_package_name;

    private String history_package_img_url;

    private String history_package_price;

    private String history_package_praised_num;
    private String	history_share_price;

   

	public String getHistorySharePrice() {
		return history_share_price;
	}

	public void setHistorySharePrice(String history_share_price) {
		this.history_share_price = history_share_price;
	}

	//getter, setter
    public String getHistoryId() {
        return history_id;
    }

    public void setHistoryId(String history_id) {
        this.history_id = history_id;
    }

    public String getHistoryPackageName() {
        return history_package_name;
    }

    public void setHistoryPackageName(String history_package_name) {
        this.history_package_name = history_package_name;
    }

    public String getHistoryPackageImgUrl() {
        return history_package_img_url;
    }

    public void setHistoryPackageImgUrl(String history_package_img_url) {
        this.history_package_img_url = history_package_img_url;
    }

    public String getHistoryPackagePrice() {
        return history_package_price;
    }

    public void setHistoryPackagePrice(String history_package_price) {
        this.history_package_price = history_package_price;
    }

    public String getHistoryPackagePraisedNum() {
        return history_package_praised_num;
    }

    public void setHistoryPackagePraisedNum(String history_package_praised_num) {
        this.history_package_praised_num = history_package_praised_num;
    }


    @Override
    public String toJson() {
        return	"{"
                + "\"history_id\":\"" + history_id + "\""
                + ",\"history_package_name\":\"" + history_package_name + "\""
                + ",\"history_package_img_url\":\"" + history_package_img_url + "\""
                + ",\"history_package_price\":\"" + history_package_price + "\""
                + ",\"history_package_praised_num\":\"" + history_package_praised_num + "\""
                + "}";
    }
}
