/*
 * Holds one record as 32 mutable String properties, each with a plain getter and setter and no
 * other logic. Nothing validates or converts values, and equals and hashCode are not overridden,
 * so two instances are equal only when they are the same object. Callers create it empty and fill
 * it through setters in any order; any property never set reads back as null. It is Serializable,
 * and since every field is a String, an instance can always be written and read with Java object
 * serialization.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A case (appeal) handled by the office. */
public class Appeal implements Serializable {
    /**
     * Kept fixed at 1L so Java serialization matches saved bytes to this class across compatible
     * edits; changing it makes reading data written under the old value throw
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as null and accepts any text, including empty strings; renaming one means
     * renaming its getter and setter too, since each pair repeats the field's spelling.
     */
    private String address;
    private String area;
    private String bjqk;
    private String bjsx;
    private String bjtime;
    private String blls;
    private String cbdw;
    private String cbkz;
    private String hcontent;
    private String hfnr;
    /**
     * Fields ending in time, such as bjtime, htime and jstime, are plain text: no date format is
     * parsed or checked, so ordering them or doing date arithmetic is up to the caller.
     */
    private String htime;
    private String jbr;
    private String jjcd;
    private String jstime;
    private String name;
    /**
     * phones is one String; if it carries several numbers, splitting them is left to the caller.
     */
    private String phones;
    private String shkz;
    private String sqlx;
    /**
     * status1, status2 and status3 are independent fields; nothing here restricts their values or
     * keeps them consistent with each other.
     */
    private String status1;
    private String status2;
    private String status3;
    private String tbsj;
    private String thkz;
    private String thtx;
    /**
     * No uniqueness or non-null rule holds for tranid; two instances with the same tranid still
     * compare unequal.
     */
    private String tranid;
    private String xbdw;
    private String yjsj;
    private String ypkyj;
    private String yqkz;
    private String zbdw;
    private String zbkz;
    private String zbyj;

    /**
     * Leaves all fields null; this public no-argument constructor is the only one, so every
     * property must be filled through setters.
     */
    public Appeal() {
    }

    /**
     * Getters return the stored reference directly, so a caller must check for null before calling
     * methods on the result.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Setters store the argument as is, with no trimming, null check or length limit; this holds
     * for every setter in the class.
     */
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

    public String getBjtime() {
        return bjtime;
    }

    public void setBjtime(String bjtime) {
        this.bjtime = bjtime;
    }

    public String getBlls() {
        return blls;
    }

    public void setBlls(String blls) {
        this.blls = blls;
    }

    public String getCbdw() {
        return cbdw;
    }

    public void setCbdw(String cbdw) {
        this.cbdw = cbdw;
    }

    public String getCbkz() {
        return cbkz;
    }

    public void setCbkz(String cbkz) {
        this.cbkz = cbkz;
    }

    public String getHcontent() {
        return hcontent;
    }

    public void setHcontent(String hcontent) {
        this.hcontent = hcontent;
    }

    public String getHfnr() {
        return hfnr;
    }

    public void setHfnr(String hfnr) {
        this.hfnr = hfnr;
    }

    public String getHtime() {
        return htime;
    }

    public void setHtime(String htime) {
        this.htime = htime;
    }

    public String getJbr() {
        return jbr;
    }

    public void setJbr(String jbr) {
        this.jbr = jbr;
    }

    public String getJjcd() {
        return jjcd;
    }

    public void setJjcd(String jjcd) {
        this.jjcd = jjcd;
    }

    public String getJstime() {
        return jstime;
    }

    public void setJstime(String jstime) {
        this.jstime = jstime;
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

    public String getShkz() {
        return shkz;
    }

    public void setShkz(String shkz) {
        this.shkz = shkz;
    }

    public String getSqlx() {
        return sqlx;
    }

    public void setSqlx(String sqlx) {
        this.sqlx = sqlx;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus3() {
        return status3;
    }

    public void setStatus3(String status3) {
        this.status3 = status3;
    }

    public String getTbsj() {
        return tbsj;
    }

    public void setTbsj(String tbsj) {
        this.tbsj = tbsj;
    }

    public String getThkz() {
        return thkz;
    }

    public void setThkz(String thkz) {
        this.thkz = thkz;
    }

    public String getThtx() {
        return thtx;
    }

    public void setThtx(String thtx) {
        this.thtx = thtx;
    }

    public String getTranid() {
        return tranid;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public String getXbdw() {
        return xbdw;
    }

    public void setXbdw(String xbdw) {
        this.xbdw = xbdw;
    }

    public String getYjsj() {
        return yjsj;
    }

    public void setYjsj(String yjsj) {
        this.yjsj = yjsj;
    }

    public String getYpkyj() {
        return ypkyj;
    }

    public void setYpkyj(String ypkyj) {
        this.ypkyj = ypkyj;
    }

    public String getYqkz() {
        return yqkz;
    }

    public void setYqkz(String yqkz) {
        this.yqkz = yqkz;
    }

    public String getZbdw() {
        return zbdw;
    }

    public void setZbdw(String zbdw) {
        this.zbdw = zbdw;
    }

    public String getZbkz() {
        return zbkz;
    }

    public void setZbkz(String zbkz) {
        this.zbkz = zbkz;
    }

    public String getZbyj() {
        return zbyj;
    }

    public void setZbyj(String zbyj) {
        this.zbyj = zbyj;
    }
}
