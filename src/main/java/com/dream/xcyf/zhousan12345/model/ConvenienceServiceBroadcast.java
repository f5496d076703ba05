/*
 * Holds nine mutable String properties with plain getters and setters and is Serializable; each
 * starts null, and nothing is validated or converted.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A convenience service report with its evaluation. */
public class ConvenienceServiceBroadcast implements Serializable {
    /**
     * Fixed at 1L so saved instances stay readable; changing it makes loading them throw
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * bjdate and tjdate are plain text, so no order between them is checked and sorting compares
     * characters, not dates.
     */
    private String bjdate;
    private String pjxq;
    private String qy;
    private String tjcontent;
    private String tjdate;
    private String tranid;
    private String type;
    /**
     * zhpj and pjxq are separate Strings; nothing ties one to the other.
     */
    private String zhpj;
    /**
     * zt accepts any String, with no allowed set of values defined here.
     */
    private String zt;

    public ConvenienceServiceBroadcast() {
    }

    public String getBjdate() {
        return bjdate;
    }

    public void setBjdate(String bjdate) {
        this.bjdate = bjdate;
    }

    public String getPjxq() {
        return pjxq;
    }

    public void setPjxq(String pjxq) {
        this.pjxq = pjxq;
    }

    public String getQy() {
        return qy;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public String getTjcontent() {
        return tjcontent;
    }

    public void setTjcontent(String tjcontent) {
        this.tjcontent = tjcontent;
    }

    public String getTjdate() {
        return tjdate;
    }

    public void setTjdate(String tjdate) {
        this.tjdate = tjdate;
    }

    public String getTranid() {
        return tranid;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZhpj() {
        return zhpj;
    }

    public void setZhpj(String zhpj) {
        this.zhpj = zhpj;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
