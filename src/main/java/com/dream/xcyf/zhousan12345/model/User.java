/*
 * Holds the logged-in user's profile as plain fields with a getter and setter for each. Every
 * value is a string except good_at, which is a list of GoodAt. The accessor names keep the
 * underscores of the fields, such as getGood_at and getUser_type, so any code that matches
 * properties by name sees those exact names. The class is not Serializable, so it cannot be put
 * into an Intent as a Serializable extra.
 */
package com.dream.xcyf.zhousan12345.model;

import java.util.List;

/** The logged-in user. */
public class User {
    private String address;
    private String bm;
    /**
     * Null until setGood_at is called. The setter stores the list reference it is given and the
     * getter returns that same list, so changes made through either side show in the user.
     */
    private List<GoodAt> good_at;
    private String high_school;
    private String id;
    /**
     * is_consult and isqy are strings, not booleans, so callers compare their text.
     */
    private String is_consult;
    private String isqy;
    private String major_name;
    private String nick_name;
    private String phone;
    private String photo;
    private String pwd;
    private String school_name;
    /**
     * Also a string, so any check of user types is a string comparison.
     */
    private String user_type;
    private String username;

    public User() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public List<GoodAt> getGood_at() {
        return good_at;
    }

    public void setGood_at(List<GoodAt> good_at) {
        this.good_at = good_at;
    }

    public String getHigh_school() {
        return high_school;
    }

    public void setHigh_school(String high_school) {
        this.high_school = high_school;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_consult() {
        return is_consult;
    }

    public void setIs_consult(String is_consult) {
        this.is_consult = is_consult;
    }

    public String getIsqy() {
        return isqy;
    }

    public void setIsqy(String isqy) {
        this.isqy = isqy;
    }

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
