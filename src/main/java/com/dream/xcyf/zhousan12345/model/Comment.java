/*
 * Holds six mutable String properties with plain getters and setters, and is Serializable; each
 * starts null and no value is checked.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** An evaluation of a consultant's answer. */
public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String add_time;
    /**
     * consult_id is a String with no link to any other object; matching it to a record is left to
     * the caller.
     */
    private String consult_id;
    private String content;
    /**
     * score is text, so comparing or averaging needs parsing first; for example "10" sorts before
     * "9" as a String, and a null score makes Integer.parseInt throw.
     */
    private String score;
    private String send_user_name;
    /**
     * send_user_photo holds text only; nothing here loads or checks what it refers to.
     */
    private String send_user_photo;

    public Comment() {
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getConsult_id() {
        return consult_id;
    }

    public void setConsult_id(String consult_id) {
        this.consult_id = consult_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getSend_user_photo() {
        return send_user_photo;
    }

    public void setSend_user_photo(String send_user_photo) {
        this.send_user_photo = send_user_photo;
    }
}
