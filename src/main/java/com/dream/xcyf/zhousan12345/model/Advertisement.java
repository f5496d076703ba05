/*
 * Holds an image URL, a message id and a title as strings, with a no-arg constructor and a getter
 * and setter for each.
 */
package com.dream.xcyf.zhousan12345.model;

/** An advertisement banner of a list screen. */
public class Advertisement {
    private String imgurl;
    private String msgid;
    private String title;

    public Advertisement() {
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
