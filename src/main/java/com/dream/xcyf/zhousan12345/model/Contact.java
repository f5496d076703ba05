/*
 * Holds a name and a phone as mutable Strings; it is not Serializable, so Java object
 * serialization of it throws NotSerializableException.
 */
package com.dream.xcyf.zhousan12345.model;

/** A contact with name and phone. */
public class Contact {
    private String name;
    private String phone;

    public Contact() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
