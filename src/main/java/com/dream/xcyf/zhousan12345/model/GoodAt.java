/*
 * Holds three mutable Strings with plain accessors; being Serializable lets a Consultant holding a
 * list of these be serialized with its elements.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A good-at (consult) category. */
public class GoodAt implements Serializable {
    private static final long serialVersionUID = 1L;

    private String good_id;
    private String name;
    /**
     * value is text like the other fields; nothing here parses it.
     */
    private String value;

    public GoodAt() {
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
