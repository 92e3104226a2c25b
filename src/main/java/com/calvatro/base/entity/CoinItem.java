/*
 * Carries one coin record (id, tag, time and count) as strings and exposes it as a JSON object
 * through IJSON; the count is kept as text, not as a number.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;

public class CoinItem implements Serializable, IJSON {
    private static final long serialVersionUID = 48618405473822872L;

    private String coin_id;

    private String coin_tag;

    private String coin_time;

    private String coin_count;

    //getter, setter
    public String getCoinId() {
        return coin_id;
    }

    public void setCoinId(String coin_id) {
        this.coin_id = coin_id;
    }

    public String getCoinTag() {
        return coin_tag;
    }

    public void setCoinTag(String coin_tag) {
        this.coin_tag = coin_tag;
    }

    public String getCoinTime() {
        return coin_time;
    }

    public void setCoinTime(String coin_time) {
        this.coin_time = coin_time;
    }

    public String getCoinCount() {
        return coin_count;
    }

    public void setCoinCount(String coin_count) {
        this.coin_count = coin_count;
    }

    @Override
    public String toJson() {
        return "{"
                + "\"coin_id\":\"" + coin_id + "\""
                + ",\"coin_tag\":\"" + coin_tag + "\""
                + ",\"coin_time\":\"" + coin_time + "\""
                + ",\"coin_count\":\"" + coin_count + "\""
                + "}";
    }
}
