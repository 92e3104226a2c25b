/*
 * Carries one record of tag, detail, time and count strings, keyed by equal_id, and serializes
 * them as a flat JSON object through IJSON. No field is parsed or checked, and the setters store
 * whatever they receive, including null.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;

public class EqualItem implements Serializable, IJSON {
    private static final long serialVersionUID = 3730250558420487674L;

    /**
     * 同类表ID
     */
    private String equal_id;

    private String equal_tag;

    private String equal_detail;

    private String equal_time;

    private String equal_count;

    //getter, setter
    public String getEqualId() {
        return equal_id;
    }

    public void setEqualId(String equal_id) {
        this.equal_id = equal_id;
    }

    public String getEqualTag() {
        return equal_tag;
    }

    public void setEqualTag(String equal_tag) {
        this.equal_tag = equal_tag;
    }

    public String getEqualDetail() {
        return equal_detail;
    }

    public void setEqualDetail(String equal_detail) {
        this.equal_detail = equal_detail;
    }

    public String getEqualTime() {
        return equal_time;
    }

    public void setEqualTime(String equal_time) {
        this.equal_time = equal_time;
    }

    public String getEqualCount() {
        return equal_count;
    }

    public void setEqualCount(String equal_count) {
        this.equal_count = equal_count;
    }

    @Override
    public String toJson() {
        return "{"
                + "\"equal_id\":\"" + equal_id + "\""
                + ",\"equal_tag\":\"" + equal_tag + "\""
                + ",\"equal_detail\":\"" + equal_detail + "\""
                + ",\"equal_time\":\"" + equal_time + "\""
                + ",\"equal_count\":\"" + equal_count + "\""
                + "}";
    }
}
