/*
 * Wraps a serializable list of Message objects, held in a field named date, with only a getter and
 * setter.
 */
package com.calvatro.base.entity;

import java.io.Serializable;
import java.util.List;

public class MessageList implements Serializable {
    private static final long serialVersionUID = 4405232168650092299L;

    private List<Message> date;

    public List<Message> getDate() {
        return date;
    }

    public void setDate(List<Message> date) {
        this.date = date;
    }
}
