/*
 * Holds seven mutable String properties with plain getters and setters and is Serializable; every
 * property starts null and no value is checked or converted.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A message to a connected department with its reply. */
public class ConnectionDepart implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * dcontent and hcontent are separate fields; nothing here requires one to be set before the
     * other.
     */
    private String dcontent;
    private String hcontent;
    /**
     * htime is plain text, so no date format is enforced and ordering by it compares characters.
     */
    private String htime;
    private String name;
    private String phone;
    private String type;
    /**
     * zt accepts any String; no set of allowed values is defined in this class.
     */
    private String zt;

    public ConnectionDepart() {
    }

    public String getDcontent() {
        return dcontent;
    }

    public void setDcontent(String dcontent) {
        this.dcontent = dcontent;
    }

    public String getHcontent() {
        return hcontent;
    }

    public void setHcontent(String hcontent) {
        this.hcontent = hcontent;
    }

    public String getHtime() {
        return htime;
    }

    public void setHtime(String htime) {
        this.htime = htime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
