package com.dream.xcyf.zhousan12345.model;

/** A return of a case: unit and reason. */
public class Reject {
    private String dw;
    private String yy;

    public Reject() {
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getYy() {
        return yy;
    }

    public void setYy(String yy) {
        this.yy = yy;
    }
}
