/*
 * Holds one statistics row as five string fields, each with a getter and setter. The class is
 * Serializable, so a row or a list of rows can be put into an Intent or Bundle as a Serializable
 * extra.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** One row of the statistics. */
public class Statistical implements Serializable {
    /**
     * A fixed version number; if it changes, rows serialized under the other number fail to read.
     */
    private static final long serialVersionUID = 1L;

    private String count;
    private String name;
    private String num;
    private String per;
    private String type;

    public Statistical() {
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
