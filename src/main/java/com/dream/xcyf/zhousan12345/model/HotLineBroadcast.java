/*
 * Holds eight mutable String properties with plain getters and setters and is Serializable; each
 * starts null and equality is object identity.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A hotline broadcast item with its reply. */
public class HotLineBroadcast implements Serializable {
    /**
     * Fixed at 1L; changing it stops previously serialized instances from loading.
     */
    private static final long serialVersionUID = 1L;

    private String bm;
    /**
     * dfcontent and tjcontent are independent; nothing requires one to be set when the other is.
     */
    private String dfcontent;
    private String name;
    private String tjcontent;
    /**
     * tjdate is plain text with no format check, so sorting by it compares characters.
     */
    private String tjdate;
    private String tranid;
    private String type;
    /**
     * zt accepts any String; no allowed values are defined here.
     */
    private String zt;

    public HotLineBroadcast() {
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getDfcontent() {
        return dfcontent;
    }

    public void setDfcontent(String dfcontent) {
        this.dfcontent = dfcontent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
