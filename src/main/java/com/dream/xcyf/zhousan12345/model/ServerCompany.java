/*
 * Holds eight mutable String properties with plain getters and setters and is Serializable; every
 * property starts null and equality is object identity.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A service company with its message and reply. */
public class ServerCompany implements Serializable {
    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String address;
    /**
     * hcontent and replycontent are separate fields; nothing requires a reply to exist, so
     * replycontent and replytime may stay null.
     */
    private String hcontent;
    private String id;
    private String name;
    private String phone;
    private String replycontent;
    /**
     * replytime is plain text with no format check.
     */
    private String replytime;
    /**
     * sex accepts any String; no allowed set of values is defined here.
     */
    private String sex;

    public ServerCompany() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHcontent() {
        return hcontent;
    }

    public void setHcontent(String hcontent) {
        this.hcontent = hcontent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
