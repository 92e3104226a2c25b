/*
 * A Serializable holder for three strings, app_id, mch_id and notify_url, each stored unchecked.
 * The app_id accessors are named getApp_id for reading and setAppId for writing.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

public class WxOrderItem  implements Serializable {
    private static final long serialVersionUID = 326113160825166616L;
    
    private String app_id;
    private String mch_id;
    private String notify_url;
    public String getApp_id() {
        return app_id;
    }
    public void setAppId(String app_id) {
        this.app_id = app_id;
    }
    public String getMchId() {
        return mch_id;
    }
    public void setMchId(String mch_id) {
        this.mch_id = mch_id;
    }
    public String getNotifyUrl() {
        return notify_url;
    }
    public void setNotifyUrl(String notify_url) {
        this.notify_url = notify_url;
    }

}
