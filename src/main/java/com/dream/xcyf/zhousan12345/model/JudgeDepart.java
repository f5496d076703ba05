/*
 * Holds five String counts with plain accessors; it is not Serializable, so Java object
 * serialization of an instance throws NotSerializableException.
 */
package com.dream.xcyf.zhousan12345.model;

/** Assessment counts of a department. */
public class JudgeDepart {
    /**
     * Counts are text: sorting "10" and "9" as Strings puts "10" first, so parse them to compare,
     * and expect a parse of null to throw.
     */
    private String dcl;
    private String fksh;
    private String sqyq;
    private String tb;
    private String yjb;

    public JudgeDepart() {
    }

    public String getDcl() {
        return dcl;
    }

    public void setDcl(String dcl) {
        this.dcl = dcl;
    }

    public String getFksh() {
        return fksh;
    }

    public void setFksh(String fksh) {
        this.fksh = fksh;
    }

    public String getSqyq() {
        return sqyq;
    }

    public void setSqyq(String sqyq) {
        this.sqyq = sqyq;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getYjb() {
        return yjb;
    }

    public void setYjb(String yjb) {
        this.yjb = yjb;
    }
}
