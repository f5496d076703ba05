/*
 * Holds two mutable Strings, dwbm and dwmc, with plain accessors; it is Serializable and neither
 * field is checked, so either may be null or empty.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A unit that a case can be handed to. */
public class DealCompany implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dwbm;
    private String dwmc;

    public DealCompany() {
    }

    public String getDwbm() {
        return dwbm;
    }

    public void setDwbm(String dwbm) {
        this.dwbm = dwbm;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }
}
