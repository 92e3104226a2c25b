/*
 * Holds a name plus time and money values that are already formatted as strings; the fields have
 * no modifier, so code in the same package can use them without the setters.
 */
package com.calvatro.base.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape and it changes
 * when fields change.
 */
@SuppressWarnings("serial")
public class Card implements Serializable {
    String name;
    String time_str;
    String money_str;

    public String getMoney_str() {
        return money_str;
    }

    public String getName() {
        return name;
    }

    public String getTime_str() {
        return time_str;
    }

    public void setMoney_str(String money_str) {
        this.money_str = money_str;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setTime_str(String time_str) {

        this.time_str = time_str;
    }
}
