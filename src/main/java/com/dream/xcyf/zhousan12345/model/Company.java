/*
 * Holds ten mutable String properties with plain getters and setters and no other logic; it is
 * Serializable, each field starts null, and equality is object identity.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A company of the livelihood supermarket. */
public class Company implements Serializable {
    /**
     * Fixed at 1L; changing it makes reading previously serialized instances throw
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String address;
    private String fwjs;
    private String fwxm;
    /**
     * id is a String, not a number, and nothing here enforces that it is present or unique.
     */
    private String id;
    private String linkname;
    private String lsdd;
    private String name;
    /**
     * opentime is free text; no time format is parsed, so checking it against the current time is
     * up to the caller.
     */
    private String opentime;
    /**
     * phone holds a single String with no format check.
     */
    private String phone;
    private String qyjs;

    public Company() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFwjs() {
        return fwjs;
    }

    public void setFwjs(String fwjs) {
        this.fwjs = fwjs;
    }

    public String getFwxm() {
        return fwxm;
    }

    public void setFwxm(String fwxm) {
        this.fwxm = fwxm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getLsdd() {
        return lsdd;
    }

    public void setLsdd(String lsdd) {
        this.lsdd = lsdd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQyjs() {
        return qyjs;
    }

    public void setQyjs(String qyjs) {
        this.qyjs = qyjs;
    }
}
