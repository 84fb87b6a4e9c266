/*
 * Holds either an eventcount row (id, event, iconId) or a per-event summary (event, size, money),
 * depending on the constructor used. Fields a constructor does not set keep 0 or null.
 */
package com.lordavia.myreceivedgift.model;

/**
 * EventCount:用于存储礼金事件对应的图标
 */
public final class EventCount {
    private int id;
    private String event;
    private int iconId;

    public final int getId() {
        return id;
    }

    public final int getIconId() {
        return iconId;
    }
    //用来展示事件中人数和总金额
    private int size;

    public final int getSize() {
        return size;
    }

    public final int getMoney() {
        return money;
    }

    private int money;


    public EventCount() {
    }

    /**
     * Summary form; id and iconId stay 0.
     */
    public EventCount(String event, int size, int money) {
        this.event = event;
        this.size = size;
        this.money = money;
    }

    /**
     * Row form, as built by EventCountDao.getAll.
     */
    public EventCount(int id, String event, int iconId) {
        this.id = id;
        this.event = event;
        this.iconId = iconId;
    }

    public final String getEvent() {
        return event;
    }

    /**
     * Same value as getMoney, boxed as an Integer.
     */
    public final Integer getMoneyObject() {
        return money;
    }

    public EventCount(String event) {
        this.event = event;
    }

    /**
     * Only the icon is set; event stays null.
     */
    public EventCount(int iconId) {
        this.iconId = iconId;
    }
    @Override
    public final String toString() {
        return "EventCount{id="
                + this.id + ", Event='"
                + this.event + '\'' + ", drawable_icon="
                + this.iconId + ", size="
                + this.size + ", money="
                + this.money + '}';
    }
}
