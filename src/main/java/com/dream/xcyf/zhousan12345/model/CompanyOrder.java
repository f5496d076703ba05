/*
 * Holds four mutable String properties with plain accessors and is Serializable; nothing is
 * validated.
 */
package com.dream.xcyf.zhousan12345.model;

import java.io.Serializable;

/** An order item of a company. */
public class CompanyOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * price stays text: "12.50" and "3" must each be parsed, for example with new BigDecimal,
     * before adding to 15.50, and a null price makes that parse throw.
     */
    private String price;
    private String time;

    public CompanyOrder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
