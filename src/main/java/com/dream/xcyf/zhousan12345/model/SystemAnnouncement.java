/*
 * Holds one announcement as five string fields, filled through setters after the no-argument
 * constructor. Unlike Statistical it is not Serializable, so it cannot travel in an Intent as a
 * Serializable extra.
 */
package com.dream.xcyf.zhousan12345.model;

/** A system announcement. */
public class SystemAnnouncement {
    /**
     * Kept as the raw string it was set with; nothing here parses it as a time.
     */
    private String fstime;
    private String gcontent;
    private String id;
    private String status;
    private String title;

    public SystemAnnouncement() {
    }

    public String getFstime() {
        return fstime;
    }

    public void setFstime(String fstime) {
        this.fstime = fstime;
    }

    public String getGcontent() {
        return gcontent;
    }

    public void setGcontent(String gcontent) {
        this.gcontent = gcontent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
