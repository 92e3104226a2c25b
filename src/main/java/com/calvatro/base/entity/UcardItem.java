/*
 * Holds one card record for a user: ids, card and shop names, state, icon, display color, QR text,
 * expiry values, money fields, a nearby shop and a list of bill entries. Every value is a String
 * except near_shop (a Shop) and billList (a list of Card). Each field is read and written only
 * through its plain getter and setter, with no checks or conversions. Accessor names mix two
 * forms, such as getExpiry_date beside getCardNumber, so search by field name when changing one.
 */
package com.calvatro.base.entity;

import com.calvatro.base.IJSON;

import java.io.Serializable;
import java.util.List;

public class UcardItem implements Serializable, IJSON {
    /**
     * Fixed stream version. Java serialization refuses to read back bytes written under a
     * different value, so change it only when older serialized copies may be discarded.
     */
    private static final long serialVersionUID = -6408630518173605556L;
    
    private String id;
    private String uid;
    private String card_number;
    private String shop_id;
    private String ucard_state;
    private String ucard_icon;
    private String ucard_name;
    private String shop_name;
    private String region_name;
    private String card_brief;
    private String shop_info;
    private String color;
    private String qr_code;
    private String expiry_time;
    /**
     * Serializing this item also writes near_shop and every Card in billList. Shop, Card and the
     * List implementation must therefore be Serializable, or writeObject throws
     * NotSerializableException.
     */
    private Shop near_shop;
    private String expiry_date;
    private String fh_money;
    private String more_shop_url;
    private String fh_type;
    private String fh_init_money;
    private List<Card> billList;
    
    
    
    /**
     * A second QR field, separate from qr_code. getQrcode and setQrcode use this field, while
     * getQrCode and setQrCode use qr_code, so the two can hold different values.
     */
    private String qrcode;
     
      public String getQrcode() {
        return qrcode;
    }
    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
    
    public String getExpiry_date() {
        return expiry_date;
    }

    public String getFh_money() {
        return fh_money;
    }

    public String getMore_shop_url() {
        return more_shop_url;
    }

    public String getFh_type() {
        return fh_type;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this item. It stays null until a list is assigned.
     */
    public List<Card> getBillList() {
        return billList;
    }

    public String getFh_init_money() {
        return fh_init_money;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setFh_money(String fh_money) {
        this.fh_money = fh_money;
    }

    public void setMore_shop_url(String more_shop_url) {
        this.more_shop_url = more_shop_url;
    }

    public void setFh_type(String fh_type) {
        this.fh_type = fh_type;
    }

    public void setBillList(List<Card> billList) {
        this.billList = billList;
    }

    public void setFh_init_money(String fh_init_money) {
        this.fh_init_money = fh_init_money;
    }

    public Shop getNear_shop() {
        return near_shop;
    }

    public void setNear_shop(Shop near_shop) {
        this.near_shop = near_shop;
    }

    public String getExpiry_time() {
        return expiry_time;
    }

    public void setExpiry_time(String expiry_time) {
        this.expiry_time = expiry_time;
    }

    public String getQrCode() {
        return qr_code;
    }

    public void setQrCode(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShopInfo() {
        return shop_info;
    }

    public void setShopInfo(String shop_info) {
        this.shop_info = shop_info;
    }

    public String getCardBrief() {
        return card_brief;
    }

    public void setCardBrief(String card_brief) {
        this.card_brief = card_brief;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCardNumber() {
        return card_number;
    }

    public void setCardNumber(String card_number) {
        this.card_number = card_number;
    }

    public String getShopId() {
        return shop_id;
    }

    public void setShopId(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getUcardState() {
        return ucard_state;
    }

    public void setUcardState(String ucard_state) {
        this.ucard_state = ucard_state;
    }

    public String getUcardName() {
        return ucard_name;
    }

    public void setUcardName(String ucard_name) {
        this.ucard_name = ucard_name;
    }

    public String getUcardIcon() {
        return ucard_icon;
    }

    public void setUcardIcon(String ucard_icon) {
        this.ucard_icon = ucard_icon;
    }

    public String getShopName() {
        return shop_name;
    }

    public void setShopName(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getRegionName() {
        return region_name;
    }

    public void setRegionName(String region_name) {
        this.region_name = region_name;
    }

    @Override
    public String toJson() {
        return null;
    }
}
