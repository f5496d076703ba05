package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A school or project picked in a search. */
public class School implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public School() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
