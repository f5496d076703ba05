/*
 * Holds four mutable String properties with plain accessors and is not Serializable, so Java
 * object serialization of one throws NotSerializableException.
 */
package com.dream.xcyf.zhousan12345.model;

/** A pushed notification. */
public class PushNotification {
    /**
     * add_time is plain text, so sorting by it compares characters, not times.
     */
    private String add_time;
    private String content;
    private String from_id;
    /**
     * type accepts any String; no allowed values are defined here.
     */
    private String type;

    public PushNotification() {
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
