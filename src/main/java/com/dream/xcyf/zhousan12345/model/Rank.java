/*
 * Holds four mutable String properties with plain accessors and is not Serializable.
 */
package com.dream.xcyf.zhousan12345.model;

/** A ranking entry of a unit. */
public class Rank {
    private String day;
    private String month;
    private String name;
    /**
     * rank is text, so sorting by it as Strings puts "10" before "2"; parse it first to get
     * numeric order, and a null rank makes the parse throw.
     */
    private String rank;

    public Rank() {
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
