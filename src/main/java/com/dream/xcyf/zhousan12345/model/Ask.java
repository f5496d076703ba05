/*
 * Holds one record as 24 mutable String properties with plain getters and setters and no other
 * logic; equality is object identity because equals and hashCode are not overridden. Instances
 * start empty and are filled by setters in any order, and any property never set reads as null. It
 * is Serializable and holds only Strings, so Java object serialization of an instance always
 * succeeds.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A citizen's question to the hotline with its reply and rating. */
public class Ask implements Serializable {
    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields accept any text, including empty strings and null; no length, format or
     * allowed-value check is made anywhere in the class.
     */
    private String address;
    private String area;
    private String bjqk;
    private String bjsx;
    private String dfbm;
    private String dfcontent;
    /**
     * dfdate, pjtime, time and tjdate are plain text, so sorting them compares characters rather
     * than dates, and any parsing belongs to the caller.
     */
    private String dfdate;
    /**
     * gcmyd, gcpj, jgmyd and jgpj are separate Strings; nothing here links a value in one to a
     * value in another.
     */
    private String gcmyd;
    private String gcpj;
    private String hcontent;
    private String jgmyd;
    private String jgpj;
    private String name;
    private String phones;
    private String pjkz;
    private String pjtime;
    private String time;
    private String tjcontent;
    private String tjdate;
    /**
     * tranid carries no uniqueness or non-null guarantee from this class.
     */
    private String tranid;
    private String type;
    private String xj;
    private String zbdw;
    private String zt;

    /**
     * The only constructor; it sets nothing, so every getter returns null until the matching
     * setter runs.
     */
    public Ask() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBjqk() {
        return bjqk;
    }

    public void setBjqk(String bjqk) {
        this.bjqk = bjqk;
    }

    public String getBjsx() {
        return bjsx;
    }

    public void setBjsx(String bjsx) {
        this.bjsx = bjsx;
    }

    public String getDfbm() {
        return dfbm;
    }

    public void setDfbm(String dfbm) {
        this.dfbm = dfbm;
    }

    public String getDfcontent() {
        return dfcontent;
    }

    public void setDfcontent(String dfcontent) {
        this.dfcontent = dfcontent;
    }

    public String getDfdate() {
        return dfdate;
    }

    public void setDfdate(String dfdate) {
        this.dfdate = dfdate;
    }

    public String getGcmyd() {
        return gcmyd;
    }

    public void setGcmyd(String gcmyd) {
        this.gcmyd = gcmyd;
    }

    public String getGcpj() {
        return gcpj;
    }

    public void setGcpj(String gcpj) {
        this.gcpj = gcpj;
    }

    public String getHcontent() {
        return hcontent;
    }

    public void setHcontent(String hcontent) {
        this.hcontent = hcontent;
    }

    public String getJgmyd() {
        return jgmyd;
    }

    public void setJgmyd(String jgmyd) {
        this.jgmyd = jgmyd;
    }

    public String getJgpj() {
        return jgpj;
    }

    public void setJgpj(String jgpj) {
        this.jgpj = jgpj;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getPjkz() {
        return pjkz;
    }

    public void setPjkz(String pjkz) {
        this.pjkz = pjkz;
    }

    public String getPjtime() {
        return pjtime;
    }

    public void setPjtime(String pjtime) {
        this.pjtime = pjtime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getXj() {
        return xj;
    }

    public void setXj(String xj) {
        this.xj = xj;
    }

    public String getZbdw() {
        return zbdw;
    }

    public void setZbdw(String zbdw) {
        this.zbdw = zbdw;
    }

    public String getZt() {
        return zt;
    }

    /**
     * Like every setter here, it stores the given reference unchanged and overwrites any earlier
     * value.
     */
    public void setZt(String zt) {
        this.zt = zt;
    }
}
