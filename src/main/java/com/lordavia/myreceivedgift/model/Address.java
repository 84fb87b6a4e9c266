/*
 * Carries an entry from the address table or a summary of it, and being Serializable it can be
 * written with Java serialization. Each constructor fills a different subset of fields; the rest
 * keep their defaults, 0 or null.
 */
package com.lordavia.myreceivedgift.model;

import java.io.Serializable;

/**
 * 该类对应的是address表
 * */

public final class Address implements Serializable{
    private int id;
    private String name;
    private String type;
    private String income;

    public final String getExpend() {
        return expend;
    }

    public final String getIncome() {
        return income;
    }

    public final void setIncome(String income) {
        this.income = income;
    }

    /**
     * Summary form: sets name, income and expend, leaving id 0 and type null.
     */
    public Address(String name, String income, String expend) {
        this.name = name;
        this.income = income;
        this.expend = expend;
    }

    private String expend;

    public final int getId() {
        return id;
    }

    /**
     * Row form used by AddressDao.getAll; income and expend stay null.
     */
    public Address(int id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }
    @Override
    public final String toString() {
        return "Address{id="
                + this.id + ", name='"
                + this.name + '\'' + ", income='"
                + this.income + '\'' + ", expend='"
                + this.expend + '\'' + ", type='"
                + this.type + '\'' + '}';
    }
}
