/*
 * Holds one row of the gift table, with its fields in the same order as the table's columns. The
 * twelve-argument constructor fills all of them. id, name, group and recordtime have no setter, so
 * they keep their constructed values; the rest can be changed.
 */
package com.lordavia.myreceivedgift.model;

import java.sql.Timestamp;

/**
 * 该类对应的是gift表
 * */

public final class Gift{

    private int id;
    private String name;
    /**
     * Maps to the AdminGroup column.
     */
    private String group;

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getGroup() {
        return group;
    }

    /**
     * Kept as an int, like the INTEGER type column.
     */
    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored Timestamp object itself, so changing it through the result changes this
     * Gift.
     */
    public final Timestamp getRecordtime() {
        return recordtime;
    }

    public final Timestamp getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Held as an int, matching the INTEGER money column.
     */
    public final int getMoney() {
        return money;
    }

    public final void setMoney(int money) {
        this.money = money;
    }

    public final String getEvent() {
        return event;
    }

    public final void setEvent(String event) {
        this.event = event;
    }

    /**
     * The inverse of the gift_boolean column (1 = a gift): true for a record of money.
     */
    public final boolean isGift() {
        return gift;
    }

    public final void setGift(boolean gift) {
        this.gift = gift;
    }

    public final String getGiftDetail() {
        return giftDetail;
    }

    public final void setGiftDetail(String giftDetail) {
        this.giftDetail = giftDetail;
    }

    public final String getGiftAddress() {
        return giftAddress;
    }

    public final void setGiftAddress(String giftAddress) {
        this.giftAddress = giftAddress;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    private int type;
    private Timestamp recordtime;

    private Timestamp timestamp;

    private int money;
    private String event;

    private boolean gift;
    private String giftDetail;
    private String giftAddress;

    private String note;

    /**
     * Arguments follow the gift table's column order, from _id through note, so a cursor row can
     * be passed across in sequence.
     */
    public Gift(int id, String name, String group, int type, Timestamp recordtime, Timestamp timestamp, int money, String event, boolean gift, String giftDetail, String giftAddress, String note) {
        this.id = id;
        this.name = name;
        this.group = group;
        this.type = type;
        this.recordtime = recordtime;
        this.timestamp = timestamp;
        this.money = money;
        this.event = event;
        this.gift = gift;
        this.giftDetail = giftDetail;
        this.giftAddress = giftAddress;
        this.note = note;
    }

    @Override
    public final String toString() {
        // Prints every field, showing null ones as "null", and labels gift_detail and gift_address
        // with the table's column names.
        return "Gift{id="
                + this.id + ", name='"
                + this.name + '\'' + ", group='"
                + this.group + '\'' + ", type="
                + this.type + ", recordtime="
                + this.recordtime + ", timestamp="
                + this.timestamp + ", money="
                + this.money + ", Event='"
                + this.event + '\'' + ", gift="
                + this.gift + ", gift_detail='"
                + this.giftDetail + '\'' + ", gift_address='"
                + this.giftAddress + '\'' + ", note='"
                + this.note + '\'' + '}';
    }
}
