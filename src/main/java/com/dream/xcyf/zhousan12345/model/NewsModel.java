/*
 * Holds ten mutable String properties with plain getters and setters and no other logic; it is not
 * Serializable, so Java object serialization of an instance throws NotSerializableException.
 */
package com.dream.xcyf.zhousan12345.model;

/** A news item of a news list. */
public class NewsModel {
    private String gzs;
    /**
     * imgcount is text and independent of the three URL fields; nothing keeps it equal to how many
     * of imgurl1, imgurl2 and imgurl3 are set, so a count of "3" can sit beside a null imgurl3.
     */
    private String imgcount;
    private String imgurl1;
    private String imgurl2;
    private String imgurl3;
    /**
     * msgid has no uniqueness or non-null guarantee from this class.
     */
    private String msgid;
    private String sfdt;
    private String sfrd;
    private String title;
    /**
     * update is plain text; no date format is parsed or checked.
     */
    private String update;

    public NewsModel() {
    }

    public String getGzs() {
        return gzs;
    }

    public void setGzs(String gzs) {
        this.gzs = gzs;
    }

    public String getImgcount() {
        return imgcount;
    }

    public void setImgcount(String imgcount) {
        this.imgcount = imgcount;
    }

    public String getImgurl1() {
        return imgurl1;
    }

    public void setImgurl1(String imgurl1) {
        this.imgurl1 = imgurl1;
    }

    public String getImgurl2() {
        return imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }

    public String getImgurl3() {
        return imgurl3;
    }

    public void setImgurl3(String imgurl3) {
        this.imgurl3 = imgurl3;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getSfdt() {
        return sfdt;
    }

    public void setSfdt(String sfdt) {
        this.sfdt = sfdt;
    }

    public String getSfrd() {
        return sfrd;
    }

    public void setSfrd(String sfrd) {
        this.sfrd = sfrd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
