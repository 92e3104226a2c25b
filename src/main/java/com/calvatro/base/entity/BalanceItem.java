/*
 * Carries one balance record as three strings (id, detail and time) and can render itself as a
 * JSON object through the IJSON contract.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;

public class BalanceItem implements Serializable, IJSON {

    private static final long serialVersionUID = 7239582611663091126L;

    private String balance_id;

    private String balance_detail;

    private String balance_time;

    //getter, setter
    public String getBalanceId() {
        return balance_id;
    }

    public void setBalanceId(String balance_id) {
        this.balance_id = balance_id;
    }

    public String getBalanceDetail() {
        return balance_detail;
    }

    public void setBalanceDetail(String balance_detail) {
        this.balance_detail = balance_detail;
    }

    public String getBalanceTime() {
        return balance_time;
    }

    public void setBalanceTime(String balance_time) {
        this.balance_time = balance_time;
    }

    @Override
    public String toJson() {
        return "{"
                + "\"balance_id\":\"" + balance_id + "\""
                + ",\"balance_detail\":\"" + balance_detail + "\""
                + ",\"balance_time\":\"" + balance_time + "\""
                + "}";
    }
}
