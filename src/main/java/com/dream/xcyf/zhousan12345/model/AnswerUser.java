/*
 * Holds one reply's strings (cnt, consult_id, is_accept and the replier's id, name, photo and
 * type) plus a nested Comment, with a getter and setter for each. Answer keeps a list of these,
 * and serializing the Answer writes each of them too.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** One consultant's answer to a question. */
public class AnswerUser implements Serializable {
    /**
     * A fixed version id, so stored replies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String cnt;
    /**
     * Serializing an AnswerUser also writes this Comment, so a non-null Comment that is not
     * Serializable makes the write fail with NotSerializableException.
     */
    private Comment consult_comment;
    private String consult_id;
    /**
     * Held as text, like the field of the same name in Answer.
     */
    private String is_accept;
    private String user_id;
    private String user_name;
    private String user_photo;
    private String user_type;

    public AnswerUser() {
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public Comment getConsult_comment() {
        return consult_comment;
    }

    public void setConsult_comment(Comment consult_comment) {
        this.consult_comment = consult_comment;
    }

    public String getConsult_id() {
        return consult_id;
    }

    public void setConsult_id(String consult_id) {
        this.consult_id = consult_id;
    }

    public String getIs_accept() {
        return is_accept;
    }

    public void setIs_accept(String is_accept) {
        this.is_accept = is_accept;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
