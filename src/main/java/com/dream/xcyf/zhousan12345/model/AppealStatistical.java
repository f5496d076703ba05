/*
 * Holds six String counts with plain getters and setters; it does not implement Serializable, so
 * Java object serialization of an instance throws NotSerializableException.
 */
package com.dream.xcyf.zhousan12345.model;

/** Case counts of a sub-center by state. */
public class AppealStatistical {
    /**
     * The counts are text, so totals need parsing first: "3" + "4" as Strings gives "34", while
     * parsing each gives 7; a null count makes Integer.parseInt throw.
     */
    private String bj;
    private String db;
    private String dsh;
    private String tb;
    private String wjs;
    private String xb;

    public AppealStatistical() {
    }

    public String getBj() {
        return bj;
    }

    public void setBj(String bj) {
        this.bj = bj;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getDsh() {
        return dsh;
    }

    public void setDsh(String dsh) {
        this.dsh = dsh;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getWjs() {
        return wjs;
    }

    public void setWjs(String wjs) {
        this.wjs = wjs;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }
}
