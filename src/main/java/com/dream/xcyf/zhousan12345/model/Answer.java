/*
 * Carries one question record as strings: its text, follow-up text, counts, times, the asker's
 * details and the to_uid details. It also holds a list of AnswerUser replies and one AnswerOperate
 * block. Numbers and flags such as is_accept arrive as text, so callers must parse them. The
 * snake_case field names give property names such as add_time, which a name-based mapper matches.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;
import java.util.List;

/** A question with its answers, as the consult api returns it. */
public class Answer implements Serializable {
    /**
     * A fixed version id, so records serialized earlier still read after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String add_time;
    /**
     * Left null unless set; nothing here defaults it to an empty list.
     */
    private List<AnswerUser> answer_user;
    private String cat;
    private String cnt;
    private String id;
    /**
     * Kept as text; the class gives its values no meaning.
     */
    private String is_accept;
    /**
     * Null unless set; serializing the record also serializes this block.
     */
    private AnswerOperate operate_info;
    private String question;
    private String question_add;
    private String question_id;
    private String rate_cnt;
    private String rate_time;
    private String to_uid;
    private String to_uid_name;
    private String to_uid_photo;
    private String user_id;
    private String user_name;
    private String user_photo;
    private String user_type;

    /**
     * The explicit no-arg constructor lets a mapper create the instance before calling the
     * setters.
     */
    public Answer() {
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this record.
     */
    public List<AnswerUser> getAnswer_user() {
        return answer_user;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setAnswer_user(List<AnswerUser> answer_user) {
        this.answer_user = answer_user;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_accept() {
        return is_accept;
    }

    public void setIs_accept(String is_accept) {
        this.is_accept = is_accept;
    }

    public AnswerOperate getOperate_info() {
        return operate_info;
    }

    public void setOperate_info(AnswerOperate operate_info) {
        this.operate_info = operate_info;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_add() {
        return question_add;
    }

    public void setQuestion_add(String question_add) {
        this.question_add = question_add;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getRate_cnt() {
        return rate_cnt;
    }

    public void setRate_cnt(String rate_cnt) {
        this.rate_cnt = rate_cnt;
    }

    public String getRate_time() {
        return rate_time;
    }

    public void setRate_time(String rate_time) {
        this.rate_time = rate_time;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_uid_name() {
        return to_uid_name;
    }

    public void setTo_uid_name(String to_uid_name) {
        this.to_uid_name = to_uid_name;
    }

    public String getTo_uid_photo() {
        return to_uid_photo;
    }

    public void setTo_uid_photo(String to_uid_photo) {
        this.to_uid_photo = to_uid_photo;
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
