/*
 * Holds a name, a path and a type as mutable Strings with plain accessors; it is Serializable and
 * holds only Strings.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** A local file chosen as an attachment. */
public class Attachment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * path is only text: nothing here checks that a file exists at it or that it matches name or
     * type.
     */
    private String path;
    private String type;

    public Attachment() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
