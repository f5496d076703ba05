/*
 * Holds two strings, add_cnt and answer, with a getter and setter each. It is Serializable so that
 * it can be written along with the Answer that holds it.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** The asker's follow-up on a question (added text and answer). */
public class AnswerOperate implements Serializable {
    /**
     * A fixed version id, as in Answer.
     */
    private static final long serialVersionUID = 1L;

    private String add_cnt;
    private String answer;

    public AnswerOperate() {
    }

    public String getAdd_cnt() {
        return add_cnt;
    }

    public void setAdd_cnt(String add_cnt) {
        this.add_cnt = add_cnt;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
