/*
 * Holds a gift item's name, plus a quantity and a value when built through the three-argument
 * constructor. The two-argument form that ObjectGiftDao uses sets the name only, so quantity and
 * value stay 0.
 */
package com.lordavia.myreceivedgift.model;

public final class ObjectGift {
    private String name;
    private int quantity;
    private int value;
    public final int getQuantity() {
        return quantity;
    }

    public final int getValue() {
        return value;
    }

    public ObjectGift(String name, int quantity, int value) {
        this.name = name;
        this.quantity = quantity;
        this.value = value;
    }

    public ObjectGift(int id, String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
