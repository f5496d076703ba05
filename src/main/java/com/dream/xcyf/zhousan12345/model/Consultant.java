/*
 * Holds one profile as 19 String properties plus a list of GoodAt entries, each with a plain
 * getter and setter and no other logic. It is Serializable; writing an instance also writes the
 * list and its GoodAt elements, which are Serializable too, so it succeeds as long as the list
 * object itself is serializable, as ArrayList is. Equality is object identity.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;
import java.util.List;

/** A consultant with profile and statistics. */
public class Consultant implements Serializable {
    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Counts such as answer_num, comment_num and score_num are text, so "12" + "3" concatenates to
     * "123"; parse each to get 15, and expect a parse of null to throw.
     */
    private String answer_num;
    private String comment_num;
    private String consult_name;
    /**
     * consult_price is text as well; arithmetic on it needs parsing first.
     */
    private String consult_price;
    private String contact;
    private String flower;
    /**
     * goodAtLabel and good_at are independent; nothing here rebuilds the label when the list
     * changes or the reverse.
     */
    private String goodAtLabel;
    /**
     * Starts null, not empty, so callers must check for null before iterating.
     */
    private List<GoodAt> good_at;
    private String id;
    private String level;
    private String level_name;
    private String major_id;
    private String major_name;
    private String nick_name;
    private String photo;
    private String school_id;
    private String school_name;
    private String score_num;
    private String sign;
    private String user_type;

    public Consultant() {
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getConsult_name() {
        return consult_name;
    }

    public void setConsult_name(String consult_name) {
        this.consult_name = consult_name;
    }

    public String getConsult_price() {
        return consult_price;
    }

    public void setConsult_price(String consult_price) {
        this.consult_price = consult_price;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public String getGoodAtLabel() {
        return goodAtLabel;
    }

    public void setGoodAtLabel(String goodAtLabel) {
        this.goodAtLabel = goodAtLabel;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<GoodAt> getGood_at() {
        return good_at;
    }

    /**
     * Stores the given list reference without copying, so later changes by the caller to that list
     * are seen here too.
     */
    public void setGood_at(List<GoodAt> good_at) {
        this.good_at = good_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getMajor_id() {
        return major_id;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getScore_num() {
        return score_num;
    }

    public void setScore_num(String score_num) {
        this.score_num = score_num;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
